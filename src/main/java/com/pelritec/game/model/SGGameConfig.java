/*
 * A plain holder: SGGameProxy.initWithConfig copies productId, signKey and orientation into SGVar,
 * while debugState and location only have setters here.
 */
package com.pelritec.game.model;

/** The game's settings given to SGGameProxy.initWithConfig. */
public class SGGameConfig {
	private boolean debugState;
	private String location;
	/**
	 * Stays 0 unless setorientation is called.
	 */
	private int orientation;
	/**
	 * Stays null if never set, and that null then replaces SGVar.productId.
	 */
	private String productId;
	private String signKey;

	public void setDebugState(boolean debugState) {
		this.debugState = debugState;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setorientation(int orientation) {
		this.orientation = orientation;
	}

	public int getOrientation() {
		return orientation;
	}

	public void setProductId(String productId) {
		this.productId = productId;
	}

	public String getProductId() {
		return productId;
	}

	public void setSignKey(String signKey) {
		this.signKey = signKey;
	}

	public String getSignKey() {
		return signKey;
	}
}
