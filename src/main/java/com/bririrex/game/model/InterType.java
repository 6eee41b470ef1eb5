/*
 * Immutable wrapper of a name string that identifies an SGQQInter.handle function.
 */
package com.bririrex.game.model;

// 渠道扩展功能的类型（SGQQInter.handle）
public class InterType {
	private final String name;

	public InterType(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
