/*
 * Builds, all in the constructor, a vertical block centred horizontally: a 14sp title in the
 * secondary colour above a 24sp amount in the amount colour, both shown exactly as given.
 */
package com.bramelio.plugin.view;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.view.util.ScreenAdapter;

/**
 * A page's title with the amount to pay below it.
 */
public class TitleView extends LinearLayout {

	public TitleView(Activity activity, String title, String amount) {
		super(activity);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER_HORIZONTAL);
		// Padding is 12 design pixels scaled by the screen's shorter side, e.g. 18 px when that
		// side is 1080 px (12 × 1080 / 720), while text sizes stay in sp.
		int padding = ScreenAdapter.getInstance().scaleSize(12);
		setPadding(padding, padding, padding, padding);
		TextView titleView = new TextView(activity);
		titleView.setText(title);
		titleView.setTextColor(ThemeColors.textSecondary);
		titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		TextView amountView = new TextView(activity);
		amountView.setText(amount);
		amountView.setTextColor(ThemeColors.amount);
		amountView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
		addView(titleView);
		addView(amountView);
	}
}
