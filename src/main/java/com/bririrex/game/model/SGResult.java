/*
 * Immutable code and message pair passed to the init, pay, report, role and user callbacks; the
 * two factories and three constructors differ only in which messages they fill.
 */
package com.bririrex.game.model;

// 接口结果：code 1000 为成功
public class SGResult {
	/**
	 * One shared instance; being immutable, it can go to any callback.
	 */
	public static final SGResult unknown = new SGResult(-990000, "未知错误");

	private final int code;
	private final String msg;
	private final String msgLocal;

	/**
	 * Both messages become empty strings, never null.
	 */
	public SGResult(int code) {
		this(code, "", "");
	}

	public SGResult(int code, String msg) {
		// msgLocal copies msg: (1000, "ok") gives "ok" for both.
		this(code, msg, msg);
	}

	public SGResult(int code, String msg, String msgLocal) {
		this.code = code;
		this.msg = msg;
		this.msgLocal = msgLocal;
	}

	public static SGResult withCode(int code) {
		return new SGResult(code);
	}

	public static SGResult withCodeMsg(int code, String msg) {
		return new SGResult(code, msg);
	}

	public boolean isOK() {
		return code == 1000;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}

	public String getMsgLocal() {
		return msgLocal;
	}

	@Override
	public String toString() {
		// Gives "1000:ok" for that pair; msgLocal is left out.
		return code + ":" + msg;
	}
}
