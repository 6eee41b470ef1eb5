/*
 * Immutable answer of one request; a null body is stored as empty, so bodyString never returns
 * null.
 */
package com.bririrex.sdk.net;

// 一次请求的应答：HTTP 状态和正文（请求失败时正文为空）
public class SGResponseJson {
	private final int status;
	private final String body;

	public SGResponseJson(int status, String body) {
		this.status = status;
		this.body = body == null ? "" : body;
	}

	public int getStatus() {
		return status;
	}

	public String bodyString() {
		return body;
	}
}
