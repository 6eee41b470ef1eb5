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

	private void addBodyBottomLout(LinearLayout mRoot_bodytopLayout) {
		bodyTopBottomLayout = new FrameLayout(activity);
		bodyTopBottomLayout.setBackgroundColor(Color.parseColor("#FFF9FAFF"));
		LinearLayout.LayoutParams bodyTopBottomLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, 0, 1f);
		bodyTopBottomLayoutParams.setMargins((int) (screenWidth * 0.04),
				(int) (bodyHeight * 0.036), (int) (screenWidth * 0.04), 0);
		mRoot_bodytopLayout.addView(bodyTopBottomLayout, bodyTopBottomLayoutParams);
	}

	private void addBodyTopLout(LinearLayout mRoot_body) {

		bodyTopTopLayout = new LinearLayout(activity);
		LinearLayout.LayoutParams bodyTopTopLayoutParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		bodyTopTopLayoutParams.setMargins((int) (screenWidth * 0.04),
				(int) (bodyHeight * 0.036), (int) (screenWidth * 0.04), 0);

		setBody1Item(setShodow_body1());
		mRoot_body.addView(bodyTopTopLayout, bodyTopTopLayoutParams);
	}

	private ArrayList generateOrderShowData(String merchant_name, String merchant_ordernumber,
											String merchant_orderinfo) {
		ArrayList<OrderItem> orderInfoArray = new ArrayList<OrderItem>();
		OrderItem orderItemName = new OrderItem("商户名称", merchant_name);
		OrderItem orderItemInfo = new OrderItem("订单名称", merchant_orderinfo);
		OrderItem orderItemPrice = new OrderItem("订单编号", merchant_ordernumber);
		orderInfoArray.add(orderItemName);
		orderInfoArray.add(orderItemInfo);
		orderInfoArray.add(orderItemPrice);
		return orderInfoArray;
	}

	private void setBody1Item(FrameLayout parentshodow_body1) {

		LinearLayout body1_en = new LinearLayout(activity);
		body1_en.setBackgroundColor(Color.WHITE);
		body1_en.setOrientation(LinearLayout.VERTICAL);
		FrameLayout.LayoutParams bodyTopParams = new FrameLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		TitleView title = new TitleView(activity, "订单详情", mhtOrderAmt);
		LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		titleParams.topMargin = screen.scaleSize(8);
		ArrayList<OrderItem> titleArray = generateOrderShowData(merchantName, mhtOrderNo,
				mhtOrderName);
		OrderInfoList orderInfoList = new OrderInfoList(activity, titleArray);
		LinearLayout.LayoutParams orderInfoListParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		orderInfoListParams.setMargins(screen.scaleSize(24), 0,
				screen.scaleSize(24), 0);
		body1_en.addView(title, titleParams);
		LinearLayout root_orderinfo = orderInfoList.getLayout();
		root_orderinfo.setPadding(0, 0, 0,
				screen.scaleSize(8));
		body1_en.addView(root_orderinfo, orderInfoListParams);
		parentshodow_body1.addView(body1_en, bodyTopParams);
	}

	@Override
	protected void addBody(LinearLayout mRoot_body) {

	}

	@Override
	protected void addBody(LinearLayout mRoot_body, boolean isAddfooter) {

		mRoot_body.setBackgroundColor(Color.parseColor("#FFF9FAFF"));
		mRoot_body.setLayoutParams(new LinearLayout.LayoutParams(
				android.view.ViewGroup.LayoutParams.MATCH_PARENT,
				android.view.ViewGroup.LayoutParams.MATCH_PARENT));
		addBodyTopLout(mRoot_body);
		addBodyBottomLout(mRoot_body);
		LinearLayout.LayoutParams footerParams = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		footerParams.topMargin = (int) (bodyHeight * 0.01);
		footerParams.bottomMargin = 1;
		if (isAddfooter) {
			mRoot_body.addView(addFoot(), footerParams);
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

	protected FrameLayout setShodow_body1() {

		ShadowLayout shodowbody1 = new ShadowLayout(activity);
		LinearLayout.LayoutParams ll = new LinearLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
		shodowbody1.setShape(ShadowShape.rect);
		shodowbody1.setDepthType(ShadowDepthType.z_depth2);
		shodowbody1.setLevel(ShadowLevel.z_depth2);
		shodowbody1.buildShadow();
		shodowbody1.applyShadow();

		bodyTopTopLayout.addView(shodowbody1, ll);
		return shodowbody1;
	}
}
