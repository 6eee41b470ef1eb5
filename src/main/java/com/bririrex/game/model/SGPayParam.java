/*
 * Mutable bean describing one purchase: item id, name and count, the price as an SGMoney, the
 * order id, a callback URL with its info string, free extra info, and the SGPayCallBackInf that
 * hears the result. Every field stays null or 0 until its setter runs, and nothing here checks the
 * values.
 */
package com.bririrex.game.model;

import com.bririrex.game.interf.SGPayCallBackInf;

// 支付参数
public class SGPayParam {
	private String itemId;
	private String itemName;
	private int itemCount;
	/**
	 * Price in fen, so 6 yuan is SGMoney.withRMBFen(600).
	 */
	private SGMoney money;
	private String orderId;
	private String callbackUrl;
	private String callbackInfo;
	private String otherInfo;
	/**
	 * Its onPay receives the payment's SGResult.
	 */
	private SGPayCallBackInf payCallback;

	public String getItemId() {
		return itemId;
	}

	public void setItemId(String itemId) {
		this.itemId = itemId;
	}

	public String getItemName() {
		return itemName;
	}

	public void setItemName(String itemName) {
		this.itemName = itemName;
	}

	public int getItemCount() {
		return itemCount;
	}

	public void setItemCount(int itemCount) {
		this.itemCount = itemCount;
	}

	public SGMoney getMoney() {
		return money;
	}

	public void setMoney(SGMoney money) {
		this.money = money;
	}

	public String getOrderId() {
		return orderId;
	}

	public void setOrderId(String orderId) {
		this.orderId = orderId;
	}

	public String getCallbackUrl() {
		return callbackUrl;
	}

	public void setCallbackUrl(String callbackUrl) {
		this.callbackUrl = callbackUrl;
	}

	public String getCallbackInfo() {
		return callbackInfo;
	}

	public void setCallbackInfo(String callbackInfo) {
		this.callbackInfo = callbackInfo;
	}

	public String getOtherInfo() {
		return otherInfo;
	}

	public void setOtherInfo(String otherInfo) {
		this.otherInfo = otherInfo;
	}

	public SGPayCallBackInf getPayCallback() {
		return payCallback;
	}

	public void setPayCallback(SGPayCallBackInf payCallback) {
		this.payCallback = payCallback;
	}
}
