package com.gardatro.sdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.WindowManager;

import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

/**
 * The plugin's entry, loaded by name by the shell GardaTroGameSDK, which calls its methods by
 * reflection. Account answers go to the listener of the first init, on the main thread; each init
 * answers its own listener, which also hears the pay screen that the init opens.
 */
public class GardaTroSdk {

    private static final GardaTroSdk instance = new GardaTroSdk();

    /**
     * The float ball's window parameters, kept over the float service's restarts.
     */
    public static WindowManager.LayoutParams windowParams = new WindowManager.LayoutParams();

    private IGardaTroListener listener;

    public static GardaTroSdk getInstance() {
        return instance;
    }

    private static void answer(final IGardaTroListener to, final int code, final Object obj) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (to != null) {
                    to.callBack(code, obj);
                }
            }
        });
    }

    private static void start(Context context, Intent intent) {
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public void init(Context context, GardaTroGameSetting setting, final IGardaTroListener listener) {
        if (this.listener == null) {
            this.listener = listener;
            GardaTroMainActivity.callBack = listener;
        }
        GardaTroPayActivity.callBack = listener;
        GardaTroConfig.orientation = setting.getOrientation();
        GardaTroConfig.isSupportLogout = setting.isSupportLogout();
        GardaTroCore.instance().init(context.getApplicationContext(), new HttpCallbacks.ResultCallback() {
            @Override
            public void onResult(GardaTroResult result, Bundle data) {
                if (result.isOK()) {
                    answer(listener, GardaTroGameSDKStatusCode.CODE_INIT_SUCC, null);
                } else {
                    answer(listener, GardaTroGameSDKStatusCode.CODE_INIT_ERR, result.getMsg());
                }
            }
        });
    }

    public void login(Context context) {
        start(context, new Intent(context, GardaTroMainActivity.class));
    }

    /**
     * Signs out at the server; the stored token and the user are cleared whatever it answers.
     */
    public void logout(Context context) {
        final Context app = context.getApplicationContext();
        GardaTroCore.instance().logout(new HttpCallbacks.ResultCallback() {
            @Override
            public void onResult(GardaTroResult result, Bundle data) {
                hideFloat(app);
                if (result.isOK()) {
                    answer(listener, GardaTroGameSDKStatusCode.CODE_LOGOUT_SUCC, null);
                } else {
                    answer(listener, GardaTroGameSDKStatusCode.CODE_LOGOUT_ERR, result.getMsg());
                }
            }
        });
        // the request holds the token: a login started before the answer finds none
        GardaTroSharedPUtils.remove(app, "token");
        GardaTroConfig.user.logout();
    }

    public void pay(Context context, GardaTroPayInfo info) {
        GardaTroPayActivity.callBack = listener;
        Intent intent = new Intent(context, GardaTroPayActivity.class);
        intent.putExtra("info", info);
        start(context, intent);
    }

    public void showFloat(Context context) {
        if (GardaTroConfig.isLogin) {
            context.startService(new Intent(context, GardaTroFloatService.class));
        }
    }

    public void hideFloat(Context context) {
        context.stopService(new Intent(context, GardaTroFloatService.class));
    }

    /**
     * The real-name dialog.
     */
    public void showDialog(Context context) {
        Intent intent = new Intent(context, GardaTroMainActivity.class);
        intent.putExtra(GardaTroMainActivity.ACTION, GardaTroMainActivity.FLAG_AUTH_NAME);
        start(context, intent);
    }
}
