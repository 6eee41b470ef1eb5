/*
 * Builds an activity's full-screen view tree: a vertical root holding a fixed-height header strip
 * with a body below it, which subclasses then fill. A caller sets the click provider with
 * setAdaper and then calls generateUiTemplate. That method creates the root, header and body,
 * fills the header with the design picked by HeaderType, and then runs the subclass's addBody
 * hooks. Header and body heights are static values split from the screen height, and subclasses
 * read bodyHeight and screenWidth to size their own views.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramelio.plugin.conf.ThemeColors;
import com.bramelio.plugin.view.util.IconType;
import com.bramelio.plugin.view.util.ImageResourceManager;
import com.bramelio.plugin.view.util.ScreenAdapter;
import com.bramelio.plugin.view.util.ViewIds;

public abstract class BaseTemplate {
	/**
	 * Computed once when the class is initialised, so ScreenAdapter must already know the screen
	 * size by then, and later size changes are not seen. Example: a height of 1920 gives 1920 ×
	 * 0.09 = 172.8, truncated to 172.
	 */
	private static int headerHeight = (int) (ScreenAdapter.getInstance().getScreenHeight() * 0.09);

	/**
	 * What the header leaves over, e.g. 1920 − 172 = 1748; subclasses size their margins as
	 * fractions of it.
	 */
	protected static int bodyHeight = ScreenAdapter.getInstance().getScreenHeight() - headerHeight;

	protected static int screenWidth = ScreenAdapter.getInstance().getScreenWidth();

	public Activity activity = null;

	protected LinearLayout rootLayout = null;

	protected LinearLayout headerLayout = null;

	protected LinearLayout bodyLayout = null;

	protected LinearLayout footLayout = null;

	protected ScreenAdapter screen = null;

	protected ImageResourceManager resources = null;

	/**
	 * Both header designs attach its getBackClickListener to the back icon, so setAdaper must run
	 * before generateUiTemplate.
	 */
	private ClickProvider listener = null;

	public BaseTemplate(Activity activity) {
		this.activity = activity;
		screen = ScreenAdapter.getInstance();
		resources = ImageResourceManager.getInstance();
	}

	/**
	 * A HeaderType other than HEADER_DEFAULT or HEADER_BACK leaves the header strip empty.
	 */
	private void addHeader(HeaderType headerType, LinearLayout header) {
		if (headerType == HeaderType.HEADER_DEFAULT) {
			header.addView(createDefaultHeader());
		} else if (headerType == HeaderType.HEADER_BACK) {
			header.addView(createBackHeader());
		}
	}

	private RelativeLayout createDefaultHeader() {
		RelativeLayout header_content = new RelativeLayout(activity);
		header_content.setBackgroundColor(ThemeColors.headerBackground);
		header_content.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));

		ImageView backIcon = new ImageView(activity);
		backIcon.setBackgroundColor(Color.WHITE);
		backIcon.setImageDrawable(resources.getDrawable(IconType.BACK, 25, 20));
		// The right padding of two scaled steps (24 + 12) shrinks the content area on the right,
		// shifting the centred image left inside its scaled 60-wide box.
		backIcon.setPadding(0, 0, screen.scaleSize(24)
				+ screen.scaleSize(12), 0);
		backIcon.setScaleType(ScaleType.CENTER);
		backIcon.setOnClickListener(listener.getBackClickListener());
		RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams(
				screen.scaleSize(60), android.view.ViewGroup.LayoutParams.MATCH_PARENT);
		backIconParams.leftMargin = screen.scaleSize(24);
		backIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backIconParams.addRule(RelativeLayout.CENTER_VERTICAL);

		ImageView markIcon = new ImageView(activity);
		markIcon.setImageDrawable(resources.getDrawable(IconType.BRAMELIO_LOGO, 45, 45));
		markIcon.setScaleType(ScaleType.CENTER);
		RelativeLayout.LayoutParams markIconParams = new RelativeLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT,
				android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
		markIconParams.rightMargin = screen.scaleSize(24);
		markIconParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		markIconParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);

		header_content.addView(backIcon, backIconParams);
		header_content.addView(markIcon, markIconParams);
		return header_content;
	}

	/**
	 * Sizes everything from headerHeight instead of scaleSize: the back icon sits at the left and
	 * the logo is centred both ways. Both drawables are requested with 0, 0 and take their size
	 * from the ImageView bounds.
	 */
	private RelativeLayout createBackHeader() {
		RelativeLayout header_goback = new RelativeLayout(activity);
		Drawable backIconD = null;
		Drawable markIconD = null;
		header_goback.setBackgroundColor(ThemeColors.headerBackground);
		header_goback.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));


		backIconD = resources.getDrawable(IconType.BACK, 0, 0);
		ImageView backIcon = new ImageView(activity);
		backIcon.setBackgroundColor(ThemeColors.headerBackground);
		backIcon.setImageDrawable(backIconD);
		// With headerHeight 172 the back box is 172 wide and (int) 68.8 = 68 high, and 65 px of
		// padding on each side leaves 42 px for the FIT_CENTER image.
		backIcon.setPadding((int) ((headerHeight) * 0.38), 0, (int) ((headerHeight) * 0.38), 0);
		backIcon.setScaleType(ScaleType.FIT_CENTER);
		RelativeLayout.LayoutParams backIconParams = new RelativeLayout.LayoutParams((int) (headerHeight),
				(int) (headerHeight * 0.4));
		backIconParams.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
		backIconParams.addRule(RelativeLayout.CENTER_VERTICAL);


		markIconD = resources.getDrawable(IconType.BRAMELIO_LOGO, 0, 0);
		ImageView markIcon = new ImageView(activity);
		markIcon.setImageDrawable(markIconD);
		// FIT_XY stretches the logo to exactly 2.5 × and 0.5 × headerHeight, e.g. 430 × 86 for
		// 172, without keeping its aspect ratio.
		markIcon.setScaleType(ScaleType.FIT_XY);
		RelativeLayout.LayoutParams markIconParams = new RelativeLayout.LayoutParams((int) ((headerHeight * 2.5)),
				(int) (headerHeight * 0.5));
		markIconParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
		markIconParams.addRule(RelativeLayout.CENTER_VERTICAL);

		header_goback.addView(backIcon, backIconParams);
		header_goback.addView(markIcon, markIconParams);
		backIcon.setOnClickListener(listener.getBackClickListener());
		return header_goback;
	}

	/**
	 * Called by generateUiTemplate(HeaderType) after the header is built; the two-argument
	 * generateUiTemplate then also calls the second hook on the same body.
	 */
	protected abstract void addBody(LinearLayout body);

	protected abstract void addBody(LinearLayout body, boolean isAddfooter);

	/**
	 * Returns an unattached footer; the caller decides where it goes. The 00 alpha byte in the
	 * colour makes the background fully transparent, so the body colour shows through.
	 */
	protected LinearLayout addFoot() {
		LinearLayout rootfootLayout = new LinearLayout(activity);
		rootfootLayout.setOrientation(LinearLayout.VERTICAL);
		rootfootLayout.setBackgroundColor(Color.parseColor("#00FFFFFF"));
		TextView tipView = new TextView(activity);
		tipView.setText("有任何疑问请拨打\n4001234567");
		tipView.setTextColor(Color.BLACK);
		tipView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		tipView.setGravity(Gravity.CENTER_HORIZONTAL);
		rootfootLayout.addView(tipView, new LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		rootfootLayout.setGravity(Gravity.CENTER_HORIZONTAL);
		return rootfootLayout;
	}

	/**
	 * setTheme runs before any view exists so the no-title theme applies to them. The header gets
	 * a fixed id because the body's BELOW rule refers to it. The returned root is ready for
	 * setContentView.
	 */
	public LinearLayout generateUiTemplate(HeaderType type) {
		activity.setTheme(android.R.style.Theme_NoTitleBar);
		rootLayout = new LinearLayout(activity);
		rootLayout.setOrientation(LinearLayout.VERTICAL);
		rootLayout.setLayoutParams(new ViewGroup.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
		headerLayout = new LinearLayout(activity);
		headerLayout.setId(ViewIds.HEADER_ID);
		RelativeLayout.LayoutParams headerParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, headerHeight);
		bodyLayout = new LinearLayout(activity);
		bodyLayout.setId(ViewIds.BODY_ID);
		bodyLayout.setBackgroundColor(ThemeColors.white);
		bodyLayout.setOrientation(LinearLayout.VERTICAL);
		RelativeLayout.LayoutParams bodyParams = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, bodyHeight);
		bodyParams.addRule(RelativeLayout.BELOW, headerLayout.getId());
		bodyLayout.setLayoutParams(bodyParams);
		rootLayout.addView(headerLayout, headerParams);
		rootLayout.addView(bodyLayout);
		addHeader(type, headerLayout);
		addBody(bodyLayout);
		return rootLayout;
	}

	/**
	 * Runs the whole one-argument build, including its addBody(body) hook, then the two-argument
	 * hook on the same bodyLayout, so a subclass implementing both gets both sets of views.
	 */
	public LinearLayout generateUiTemplate(HeaderType type, boolean isAddfooter) {
		LinearLayout root = generateUiTemplate(type);
		addBody(bodyLayout, isAddfooter);
		return root;
	}

	public LinearLayout getRootBody() {
		return bodyLayout;
	}

	protected LinearLayout getRoot_header() {
		return headerLayout;
	}

	public void releaseViewResource() {
		resources.release();
	}

	public void setAdaper(ClickProvider listener) {
		this.listener = listener;
	}

	/**
	 * Fixes a ListView's height to the sum of its rows plus dividers, capped at maxHeight. Each
	 * row is built fresh through the adapter and measured with unspecified specs (0, 0). Example:
	 * three 100 px rows with a 2 px divider give 300 + 2 × 2 = 304, cut to 250 when maxHeight is
	 * 250.
	 */
	protected void setListViewHeightBasedOnChildren(ListView listView, int maxHeight) {
		ListAdapter listAdapter = listView.getAdapter();
		if (listAdapter == null) {
			// pre-condition
			return;
		}
		int totalHeight = 0;
		for (int i = 0; i < listAdapter.getCount(); i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.getRootView().measure(0, 0);
			totalHeight += listItem.getRootView().getMeasuredHeight();
		}

		// The ListView must already have layout params, because their height is changed in place
		// and then set back.
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight + (listView
				.getDividerHeight() * (listAdapter.getCount() - 1));
		if (params.height > maxHeight) {
			params.height = maxHeight;
		}
		listView.setLayoutParams(params);
	}
}
