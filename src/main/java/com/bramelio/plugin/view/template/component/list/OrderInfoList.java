/*
 * Builds a vertical LinearLayout once, in the constructor, with one horizontal row per OrderItem
 * in list order. The caller takes it from getLayout and places it in its page.
 */
package com.bramelio.plugin.view.template.component.list;

import android.app.Activity;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.view.template.component.model.OrderItem;
import com.bramelio.plugin.view.util.ScreenAdapter;

import java.util.ArrayList;

/**
 * The order's details, one row per item: the label on the left, the value on the right.
 */
public class OrderInfoList {
	private final LinearLayout layout;

	/**
	 * items must not be null; an empty list gives an empty layout with no rows.
	 */
	public OrderInfoList(Activity activity, ArrayList<OrderItem> items) {
		ScreenAdapter screen = ScreenAdapter.getInstance();
		layout = new LinearLayout(activity);
		layout.setOrientation(LinearLayout.VERTICAL);
		for (OrderItem item : items) {
			LinearLayout row = new LinearLayout(activity);
			row.setOrientation(LinearLayout.HORIZONTAL);
			// Ten design pixels above and below each row, scaled to the screen like every size
			// here.
			row.setPadding(0, screen.scaleSize(10), 0, screen.scaleSize(10));
			TextView label = new TextView(activity);
			label.setText(item.label);
			label.setTextColor(ThemeColors.textSecondary);
			label.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			TextView value = new TextView(activity);
			value.setText(item.value);
			value.setTextColor(ThemeColors.textPrimary);
			value.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
			value.setGravity(Gravity.END);
			row.addView(label, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
					LinearLayout.LayoutParams.WRAP_CONTENT));
			// Zero width with weight 1 lets the value take all the width the label leaves, so its
			// END gravity pushes the text to the row's right edge.
			row.addView(value, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1f));
			layout.addView(row);
		}
	}

	/**
	 * Returns the same view every time, so it can be added to only one parent.
	 */
	public LinearLayout getLayout() {
		return layout;
	}
}
