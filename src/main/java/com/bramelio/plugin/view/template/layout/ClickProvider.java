package com.bramelio.plugin.view.template.layout;

import android.view.View;

/**
 * What a template page's controls do, given by whoever shows the page.
 */
public interface ClickProvider {
	View.OnClickListener getBackClickListener();
}
