package com.bramelio.plugin.manager.route.dto;

/**
 * Stand-in for the payment plugin's answer (see BramelioPlugin): respCode "00" paid, "01" failed
 * (with errorCode), "02" cancelled, "03" unknown; respMsg tells more.
 */
public class ResponseParams {
	public String respCode;

	public String errorCode;

	public String respMsg;

	public ResponseParams(String respCode, String errorCode, String respMsg) {
		this.respCode = respCode;
		this.errorCode = errorCode;
		this.respMsg = respMsg;
	}
}
