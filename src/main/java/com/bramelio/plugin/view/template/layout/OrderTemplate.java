/*
 * Builds an order-details screen on top of the base template. Inside the body it stacks a shadowed
 * white card showing a title, the amount and three labelled rows. Below that comes an empty frame
 * that stretches over the remaining height, then an optional phone-tip footer. All of it is built
 * by the two-argument addBody, so callers use generateUiTemplate with the footer flag. The card
 * needs a fixed build order: the outer row layout first, then the shadow frame inside it, then the
 * card inside the frame.
 */
package com.bramelio.plugin.view.template.layout;

import android.app.Activity;
import android.graphics.Color;
import android.view.ViewGroup.LayoutParams;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.bramelio.plugin.view.TitleView;
import com.bramelio.plugin.view.shadow.ShadowDepthType;
import com.bramelio.plugin.view.shadow.ShadowLayout;
import com.bramelio.plugin.view.shadow.ShadowLevel;
import com.bramelio.plugin.view.shadow.ShadowShape;
import com.bramelio.plugin.view.template.component.list.OrderInfoList;
import com.bramelio.plugin.view.template.component.model.OrderItem;

import java.util.ArrayList;

public class OrderTemplate extends BaseTemplate {

	private LinearLayout bodyTopLayout = null;

	private LinearLayout bodyTopTopLayout = null;

	private FrameLayout bodyTopBottomLayout = null;

	private LinearLayout bodyBottomLayout = null;

	private LinearLayout bodyFootLayout = null;

	/**
	 * Order values given at construction and shown unchanged: the amount goes to the title view
	 * and the other three to the info rows.
	 */
	private String merchantName = null;

	private String mhtOrderNo = null;

	private String mhtOrderName = null;

	private String mhtOrderAmt = null;

	public OrderTemplate(Activity activity, String merchantName, String mhtOrderNo,
						 String orderName, String orderAmt) {
		super(activity);
		this.merchantName = merchantName;
		this.mhtOrderNo = mhtOrderNo;
		this.mhtOrderName = orderName;
		this.mhtOrderAmt = orderAmt;
	}

	/**
	 * Height 0 with weight 1 makes this frame take whatever body height the card and footer leave.
	 * Side margins are 4% of screen width and the top margin is 3.6% of bodyHeight, e.g. 1080 → 43
	 * px and 1748 → 62 px.
	 */
	private void addBodyTopBottomLayout(LinearLayout body) {
		bodyTopBottomLayout = new FrameLayout(activity);
		bodyTopBottomLayout.setBackgroundColor(Color.parseColor("#FFF9FAFF"));
		LinearLayout.LayoutParams bodyTopBottomLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1f);
		bodyTopBottomLayoutParams.setMargins((int) (screenWidth * 0.04),
				(int) (bodyHeight * 0.036), (int) (screenWidth * 0.04), 0);
		body.addView(bodyTopBottomLayout, bodyTopBottomLayoutParams);
	}

	/**
	 * bodyTopTopLayout must be assigned before createShadowFrame runs, because that method adds
	 * the frame into it; the row joins the body only after the card is inside.
	 */
	private void addBodyTopTopLayout(LinearLayout body) {

		bodyTopTopLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams bodyTopTopLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyTopTopLayoutParams.setMargins((int) (screenWidth * 0.04),
				(int) (bodyHeight * 0.036), (int) (screenWidth * 0.04), 0);

		addOrderCard(createShadowFrame());
		body.addView(bodyTopTopLayout, bodyTopTopLayoutParams);
	}

	/**
	 * Rows come out as merchant name, order name, order number, which is the display order rather
	 * than the parameter order.
	 */
	private ArrayList generateOrderShowData(String merchantName, String orderNo,
											String orderName) {
		ArrayList<OrderItem> orderInfoArray = new ArrayList<OrderItem>();
		OrderItem orderItemName = new OrderItem("商户名称", merchantName);
		OrderItem orderItemInfo = new OrderItem("订单名称", orderName);
		OrderItem orderItemNumber = new OrderItem("订单编号", orderNo);
		orderInfoArray.add(orderItemName);
		orderInfoArray.add(orderItemInfo);
		orderInfoArray.add(orderItemNumber);
		return orderInfoArray;
	}

	private void addOrderCard(FrameLayout shadowFrame) {

		LinearLayout orderCard = new LinearLayout(activity);
		orderCard.setBackgroundColor(Color.WHITE);
		orderCard.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams bodyTopParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TitleView title = new TitleView(activity, "订单详情", mhtOrderAmt);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = screen.scaleSize(8);
		ArrayList<OrderItem> orderItems = generateOrderShowData(merchantName, mhtOrderNo,
				mhtOrderName);
		OrderInfoList orderInfoList = new OrderInfoList(activity, orderItems);
		LinearLayout.LayoutParams orderInfoListParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		orderInfoListParams.setMargins(screen.scaleSize(24), 0,
				screen.scaleSize(24), 0);
		orderCard.addView(title, titleParams);
		LinearLayout orderInfoLayout = orderInfoList.getLayout();
		orderInfoLayout.setPadding(0, 0, 0,
				screen.scaleSize(8));
		orderCard.addView(orderInfoLayout, orderInfoListParams);
		shadowFrame.addView(orderCard, bodyTopParams);
	}

	/**
	 * Does nothing; the screen is built by the two-argument hook, which generateUiTemplate(type,
	 * isAddfooter) calls right after this one.
	 */
	@Override
	protected void addBody(LinearLayout body) {

	}

	@Override
	protected void addBody(LinearLayout body, boolean isAddfooter) {

		body.setBackgroundColor(Color.parseColor("#FFF9FAFF"));
		// Replaces the params set by generateUiTemplate with LinearLayout params that fill the
		// parent.
		body.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		// LinearLayout stacks children in insertion order, so the card row comes first, then the
		// stretching frame, then the footer if requested.
		addBodyTopTopLayout(body);
		addBodyTopBottomLayout(body);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerParams.topMargin = (int) (bodyHeight * 0.01);
		footerParams.bottomMargin = 1;
		if (isAddfooter) {
			body.addView(addFoot(), footerParams);
		}
	}

	public LinearLayout getBodyBottomLayout() {
		return bodyBottomLayout;
	}

	public LinearLayout getBodyFoot() {
		return bodyFootLayout;
	}

	public FrameLayout getBodyTopBottomLayout() {
		return bodyTopBottomLayout;
	}

	public LinearLayout getBodyTopLayout() {
		return bodyTopLayout;
	}

	public LinearLayout getBodyTopTopLayout() {
		return bodyTopTopLayout;
	}

	public LinearLayout getRootLayout() {
		return rootLayout;
	}

	/**
	 * Attaches a rectangular shadow container to bodyTopTopLayout, which therefore must not be
	 * null here. buildShadow is called before applyShadow, and the returned frame is where the
	 * card goes.
	 */
	protected FrameLayout createShadowFrame() {

		ShadowLayout shadowFrame = new ShadowLayout(activity);
		LinearLayout.LayoutParams shadowParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shadowFrame.setShape(ShadowShape.rect);
		shadowFrame.setDepthType(ShadowDepthType.z_depth2);
		shadowFrame.setLevel(ShadowLevel.z_depth2);
		shadowFrame.buildShadow();
		shadowFrame.applyShadow();

		bodyTopTopLayout.addView(shadowFrame, shadowParams);
		return shadowFrame;
	}
}
