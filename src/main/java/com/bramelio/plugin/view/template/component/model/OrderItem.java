package com.bramelio.plugin.view.template.component.model;

/**
 * One line of an order's details: its label and its value.
 */
public class OrderItem {
	public final String label;

	public final String value;

	public OrderItem(String label, String value) {
		this.label = label;
		this.value = value;
	}
}
