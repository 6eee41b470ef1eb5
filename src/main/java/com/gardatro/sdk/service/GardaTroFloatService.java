/*
 * Runs a floating button over other apps for as long as the service lives. onCreate builds a
 * FloatView, fills in the shared window parameters and adds the view through the WindowManager,
 * and onDestroy removes that same view. Tapping the button either shows a message, when the
 * current user has no user name, or opens GardaTroMainActivity with the float-click action.
 */
package com.gardatro.sdk.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.WindowManager.LayoutParams;

import com.gardatro.sdk.GardaTroSdk;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.weight.FloatView;
import com.gardatro.sdk.weight.MessageDialog;

/**
 * @description 悬浮窗服务
 */
public class GardaTroFloatService extends Service implements OnClickListener {

    /**
     * Created in onCreate and removed in onDestroy; both use this one instance, so the removal
     * matches the add.
     */
    private FloatView floatView;
    private WindowManager windowManager = null;
    private LayoutParams layoutParams = null;

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound and is only started and stopped.
        return null;
    }

    @Override
    public void onClick(View v) {
        // A null or empty user name blocks the account screen and shows the message instead.
        if (TextUtils.isEmpty(GardaTroConfig.user.getUserName())) {
            MessageDialog.showMessage(getApplicationContext(), "抱歉，此账号不支持绑定账号");
        } else {
            Intent intent = new Intent(GardaTroFloatService.this, GardaTroMainActivity.class);
            // FLAG_ACTIVITY_NEW_TASK is needed because the activity is started from a service
            // context rather than from an activity.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.putExtra(GardaTroMainActivity.ACTION, GardaTroMainActivity.FLAG_FLOATCLICK);
            startActivity(intent);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        floatView = new FloatView(getApplicationContext());
        floatView.setOnClickListener(this);
        floatView.setImageResource(GardaTroResourceUtil.getDrawable(getApplicationContext(), "ly_user_center_selector"));
        windowManager = (WindowManager) getApplicationContext().getSystemService(Context.WINDOW_SERVICE);
        // This is the same object, not a copy, so every field set below also changes
        // GardaTroSdk.windowParams.
        layoutParams = GardaTroSdk.windowParams;
        // The window type follows the API level: TYPE_TOAST from 19 to 25,
        // TYPE_APPLICATION_OVERLAY from 26 up, and TYPE_PHONE below 19.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && Build.VERSION.SDK_INT <= Build.VERSION_CODES.N_MR1) {
            // 适配android4.4,和android 7.1
            layoutParams.type = LayoutParams.TYPE_TOAST;
        } else if (Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            layoutParams.type = LayoutParams.TYPE_APPLICATION_OVERLAY;
        } else {
            layoutParams.type = LayoutParams.TYPE_PHONE;
        }
        layoutParams.format = PixelFormat.RGBA_8888; // 背景透明
        layoutParams.flags = LayoutParams.FLAG_NOT_TOUCH_MODAL | LayoutParams.FLAG_NOT_FOCUSABLE; // 不可获取焦点，不拦截窗口外的触摸
        layoutParams.gravity = Gravity.LEFT | Gravity.TOP;
        // With LEFT and TOP gravity, x and y are offsets from the top-left corner, so the button
        // starts in that corner.
        layoutParams.x = 0;
        layoutParams.y = 0;
        layoutParams.width = LayoutParams.WRAP_CONTENT;
        layoutParams.height = LayoutParams.WRAP_CONTENT;
        windowManager.addView(floatView, layoutParams);
    }

    @Override
    public void onDestroy() {
        // Removing the view here stops the overlay window from outliving the service.
        windowManager.removeView(floatView);
        super.onDestroy();
    }

}
