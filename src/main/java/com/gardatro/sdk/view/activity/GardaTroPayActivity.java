/*
 * Runs the payment flow. onCreate chooses the first pay fragment from the payChannel extra, and
 * fragments are swapped into ly_main_view with a private list for back navigation, as in the main
 * activity. Every outcome reaches the game through the static callBack and then finishes the
 * activity: payCallBack from the fragments, a back press on the first screen (reported as a
 * cancel), or onActivityResult. onActivityResult turns the result extras of an external payment
 * activity into SDK status codes. A success for a logged-in user whose flag is not 1 also opens
 * the main activity in bind mode.
 */
package com.gardatro.sdk.view.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.utils.GardaTroLog;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.GardaTroBaseActivity;
import com.gardatro.sdk.view.fragment.pay.GardaTroPayFragment;
import com.gardatro.sdk.view.fragment.pay.GardaTroPayLoadFragment;
import com.gardatro.sdk.view.fragment.pay.GardaTroPaySwitchFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuestBindFragment;

import java.util.ArrayList;

public class GardaTroPayActivity extends GardaTroBaseActivity {

    /**
     * Reset to an empty string in every onCreate, so a value from an earlier payment does not
     * carry over.
     */
    public static String mLastLyOrderId = "";
    public static IGardaTroListener callBack;
    public static GardaTroPayInfo payInfo;
    View mainView;

    private void setOverlayColor(final int color) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                mainView.setBackgroundResource(color);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // fragmentStack is declared at the end of the class, but its initializer runs when the
        // object is built, so it is never null here.
        fragmentStack.clear();
        overridePendingTransition(-1, -1);
    }

    public void goToBindFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroPayActivity.this, "ly_color_cc000000"));
        GardaTroBindFragment fragment = new GardaTroBindFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroPayActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 游客绑定
     */
    public void goToGuestBindFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroPayActivity.this, "ly_color_cc000000"));
        GardaTroGuestBindFragment fragment = new GardaTroGuestBindFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroPayActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void gotoPayFragment() {
        setOverlayColor(android.R.color.white);
        GardaTroPayFragment fragment = new GardaTroPayFragment();
        // The fragment receives the activity's own intent extras as its arguments, and
        // gotoTencentPayFragment does the same. android.R.color.white is a framework resource id,
        // which is what setOverlayColor expects.
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroPayActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * Not added to the list, so back acts as if the last listed fragment were still shown.
     * Example: with [Pay] and this screen open, back reports a cancel and finishes.
     */
    public void gotoPayLoadFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroPayActivity.this, "ly_color_cc000000"));
        GardaTroPayLoadFragment fragment = new GardaTroPayLoadFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroPayActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
    }

    /**
     * Picked in onCreate when the payChannel extra matches; other or missing values lead to
     * gotoPayFragment.
     */
    public void gotoTencentPayFragment() {
        setOverlayColor(android.R.color.white);
        GardaTroPaySwitchFragment fragment = new GardaTroPaySwitchFragment();
        fragment.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroPayActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // ScancodeH5Activity always returns RESULT_OK, so closing that page reports
        // CODE_PAY_SCAN.
        if(requestCode == ScancodeH5Activity.REQUESTCODE && resultCode == Activity.RESULT_OK) {
            if (callBack != null) {
                callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_SCAN, "操作完成");
            }
            finish();
        } else {
            // Defaults used when data is null or no known code is found: an error code with an
            // empty message.
            int payResult = GardaTroGameSDKStatusCode.CODE_PAY_ERR;
            String resultStr = "";
            if (data != null) {
                String ppResult = data.getExtras().getString("pay_result");
                if (!TextUtils.isEmpty(ppResult)) {
                    // pay_result values are matched without regard to case; "fail" keeps the
                    // default error code and only sets the message.
                    if (ppResult.equalsIgnoreCase("success")) {
                        payResult = GardaTroGameSDKStatusCode.CODE_PAY_SUCC;
                        resultStr = "支付成功！";
                    } else if (ppResult.equalsIgnoreCase("fail")) {
                        resultStr = "支付失败！";
                    } else if (ppResult.equalsIgnoreCase("cancel")) {
                        payResult = GardaTroGameSDKStatusCode.CODE_PAY_ERR;
                        resultStr = "用户取消了支付";
                    }
                } else {
                    // Read only when pay_result is empty. Example: respCode "01" keeps
                    // CODE_PAY_ERR, sets the failure message and logs errorCode and respMsg; an
                    // unlisted code such as "04" leaves the defaults.
                    String respCode = data.getExtras().getString("respCode");
                    String errorCode = data.getExtras().getString("errorCode");
                    String respMsg = data.getExtras().getString("respMsg");
                    if (!TextUtils.isEmpty(respCode)) {
                        if (respCode.equalsIgnoreCase("00")) {
                            payResult = GardaTroGameSDKStatusCode.CODE_PAY_SUCC;
                            resultStr = "支付成功！";
                            GardaTroLog.i("支付成功");
                        } else if (respCode.equalsIgnoreCase("01")) {
                            resultStr = "支付失败！";
                            GardaTroLog.e("错误码: " + errorCode);
                            GardaTroLog.e("原因: " + respMsg);
                        } else if (respCode.equalsIgnoreCase("02")) {
                            payResult = GardaTroGameSDKStatusCode.CODE_PAY_ERR;
                            resultStr = "用户取消了支付";
                        } else if (respCode.equalsIgnoreCase("03")) {
                            resultStr = "返回未知状态！";
                            GardaTroLog.e("错误码: " + errorCode);
                            GardaTroLog.e("原因: " + respMsg);
                        }
                    }
                }
            }
            // The bind screen is started before the callback and finish. FLAG_BIND_ACCOUNT makes
            // the main activity choose guest or phone binding.
            if (GardaTroConfig.isLogin && payResult == GardaTroGameSDKStatusCode.CODE_PAY_SUCC && GardaTroConfig.user.getFlag() != 1) {
                Intent intentView = new Intent(GardaTroPayActivity.this, GardaTroMainActivity.class);
                intentView.putExtra(GardaTroMainActivity.ACTION, GardaTroMainActivity.FLAG_BIND_ACCOUNT);
                startActivity(intentView);
            }
            if (callBack != null) {
                callBack.callBack(payResult, resultStr);
            }
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        if (getCurrentFocus() != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }

        // A list of 0 or 1 entries means the first screen is showing, so back reports a cancel as
        // CODE_PAY_ERR and ends the activity.
        if (fragmentStack.size() <= 1) {
            if (callBack != null) {
                callBack.callBack(GardaTroGameSDKStatusCode.CODE_PAY_ERR, "取消支付");
            }
            finish();
        } else {
            // Re-shows the earlier fragment instance; unlike the main activity, the background
            // colour is not changed here.
            Fragment fragment = (Fragment) fragmentStack.get(fragmentStack.size() - 2);

            getSupportFragmentManager().beginTransaction()
                    .replace(GardaTroResourceUtil.getId(GardaTroPayActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();

            fragmentStack.remove(fragmentStack.size() - 1);
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GardaTroResourceUtil.getLayout(GardaTroPayActivity.this, "ly_activity_pay_layout"));
        mLastLyOrderId = "";
        mainView = findViewById(GardaTroResourceUtil.getId(this, "ly_main_view"));
        // A missing extra gives null, which selects the default pay fragment.
        String payChannel = getIntent().getStringExtra("payChannel");
        if (!TextUtils.isEmpty(payChannel) && "tencent".equals(payChannel)) {
            gotoTencentPayFragment();
        } else {
            gotoPayFragment();
        }
    }

    /**
     * May be called from any thread; the callback and finish both run on the UI thread, callback
     * first.
     */
    public void payCallBack(final int code, final Object message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (callBack != null) {
                    callBack.callBack(code, message);
                }
                finish();
            }
        });
    }

    /**
     * Raw list of Fragment objects, oldest first; gotoPayLoadFragment does not add to it.
     */
    private ArrayList fragmentStack = new ArrayList();
}
