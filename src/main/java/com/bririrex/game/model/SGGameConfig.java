/*
 * Plain holder of a game's setup: debug flag, location, orientation, product id and sign key, with
 * false, null or 0 until set. These match SGVar's productId, signKey, location, orientation and
 * debug, which SGVar's comment says are filled at initWithConfig; the debug flag is the
 * SGVar.debug that gates SGLog.
 */
package com.bririrex.game.model;

// 游戏接入配置
public class SGGameConfig {
	private boolean debugState;
	private String location;
	private int orientation;
	private String productId;
	private String signKey;

	public boolean getDebugState() {
		return debugState;
	}

	public void setDebugState(boolean debugState) {
		this.debugState = debugState;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setorientation(int orientation) {
		this.orientation = orientation;
	}

	public String getProductId() {
		return productId;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getSignKey() {
		return signKey;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}
}
