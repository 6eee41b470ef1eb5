/*
 * Fixed once built; SGGameProxy builds one for each payFixed or payUnFixed call and hands it to
 * the charger.
 */
package com.pelritec.game.model;

import com.pelritec.game.interf.SGPayCallBackInf;

/** One purchase: the item, its price, the count, the game's order id and the callback. */
public class SGPayParam {
	private final String itemName;
	private final String itemId;
	/**
	 * Null for an amount the player picks: payUnFixed passes null money, a null item name and id,
	 * and a count of 0.
	 */
	private final SGMoney money;
	private final int itemCount;
	/**
	 * Holds the game's extension string from SGGameProxy, kept under this name.
	 */
	private final String orderId;
	private final SGPayCallBackInf payCallback;

	public SGPayParam(String itemName, String itemId, SGMoney money, int itemCount, String orderId,
			SGPayCallBackInf payCallback) {
		this.itemName = itemName;
		this.itemId = itemId;
		this.money = money;
		this.itemCount = itemCount;
		this.orderId = orderId;
		this.payCallback = payCallback;
	}

	public String getItemName() {
		return itemName;
	}

	public String getItemId() {
		return itemId;
	}

	public SGMoney getMoney() {
		return money;
	}

	public int getItemCount() {
		return itemCount;
	}

	public String getOrderId() {
		return orderId;
	}

	public SGPayCallBackInf getPayCallback() {
		return payCallback;
	}
}
