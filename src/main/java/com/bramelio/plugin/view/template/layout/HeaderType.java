package com.bramelio.plugin.view.template.layout;

/**
 * The headers a template page can have: the plain one with the mark at the right, or the one with
 * the mark in the middle.
 */
public enum HeaderType {
	HEADER_DEFAULT, HEADER_BACK
}
