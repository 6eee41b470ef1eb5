package com.pelritec.game.model;

import java.math.BigDecimal;

/** An amount of RMB, given in yuan. */
public class SGMoney {
	private final BigDecimal yuan;

	public SGMoney(BigDecimal yuan) {
		this.yuan = yuan;
	}

	/** The amount in fen: 6 yuan is 600. */
	public BigDecimal valueOfRMBFen() {
		return yuan.movePointRight(2);
	}
}
