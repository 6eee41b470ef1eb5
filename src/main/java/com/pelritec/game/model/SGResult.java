/*
 * Codes are compared only with OK. The shared succ and unknown instances cannot change, because
 * every field is final and has no setter.
 */
package com.pelritec.game.model;

/** A result of the framework: code 1000 is success, -990000 a failure with its message. */
public class SGResult {
	public static final int OK = 1000;
	public static final SGResult succ = withCode(OK);
	public static final SGResult unknown = withCodeMsg(-990000, "未知错误");

	private final int code;
	private final String msg;
	private final String msgLocal;

	public SGResult(int code, String msg, String msgLocal) {
		this.code = code;
		this.msg = msg;
		this.msgLocal = msgLocal;
	}

	public static SGResult withCode(int code) {
		// withCode leaves both messages empty, so succ.getMsg() is "" and a success logged as code
		// plus message ends in a space.
		return new SGResult(code, "", "");
	}

	public static SGResult withCodeMsg(int code, String msg) {
		// With a single message, msg and msgLocal get the same text.
		return new SGResult(code, msg, msg);
	}

	public static SGResult withCodeMsg(int code, String msg, String msgLocal) {
		return new SGResult(code, msg, msgLocal);
	}

	public boolean isOK() {
		return code == OK;
	}

	public int getCode() {
		return code;
	}

	public String getMsg() {
		return msg;
	}
}
