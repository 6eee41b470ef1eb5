/*
 * Immutable amount in whole fen built only through withRMBFen: withRMBFen(600) is 6 yuan.
 */
package com.bririrex.game.model;

// 金额，以人民币分为单位
public class SGMoney {
	private final int fen;

	private SGMoney(int fen) {
		this.fen = fen;
	}

	public static SGMoney withRMBFen(int fen) {
		return new SGMoney(fen);
	}

	public Integer valueOfRMBFen() {
		return fen;
	}
}
