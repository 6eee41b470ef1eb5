/*
 * Holds one shared wrapper that initialises the GardaTro SDK from the SGVar settings and turns
 * each status code the SDK reports into an SGResult for the right listener. Init outcomes go to
 * SGGameProxy.initCallBack, login and logout go to GARDATROUserManagerImpl.userListener, and
 * payment outcomes go to GARDATROCharger.payCallBack. init must run before any callback arrives,
 * because the Activity it stores gates the purchase and amount reports. The successful and scan
 * pay cases read GARDATROCharger.payInfo, so it must already describe the current order. Success
 * is always reported as code 1000 and failure as -990000.
 */
package com.bririrex.game;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.GardaTroGameSDKStatusCode;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroUserInfo;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.ss.android.common.lib.EventUtils;

/**
 * Process-wide singleton that connects the GardaTro SDK to SGGameProxy and the GARDATRO user and pay
 * listeners.
 */
public class GARDATROWrapper {

    /**
     * Created lazily by instance(). The first call builds it and later calls return the same
     * object.
     */
    private static GARDATROWrapper uniqueInstance = null;
    /**
     * Set by init and read by the pay callbacks. While it is null, no purchase event or amount
     * report is sent.
     */
    private Activity act = null;


    public static GARDATROWrapper instance() {
        if (uniqueInstance == null) {
            uniqueInstance = new GARDATROWrapper();
        }
        return uniqueInstance;
    }

    /**
     * Saves the Activity before starting the SDK so that callbacks arriving later can use it. Any
     * exception thrown while building the settings or starting the SDK is reported to initCallBack
     * as -990000 instead of being propagated.
     */
    void init(Activity act) {
        this.act = act;
        try {
            GardaTroGameSetting settings = new GardaTroGameSetting();
            settings.setGameId(SGVar.productId);
            settings.setSignKey(SGVar.signKey);
            settings.setSupportLogout(SGVar.isSupportLogout);
            settings.setHideLogo(true);
            // SDK orientation: 2 when the game is configured with orientation 1, else 1
            if (SGVar.orientation == 1) {
                settings.setOrientation(2);
            } else {
                settings.setOrientation(1);
            }
            GardaTroGameSDK.init(act, settings, callBack);
        } catch (Exception e) {
            SGResult ret = SGResult.withCode(-990000);
            SGGameProxy.instance().initCallBack(ret);
        }
    }

    // Dispatches the SDK's result codes to the init, user and pay callbacks
    private IGardaTroListener callBack = new IGardaTroListener() {
        @Override
        public void callBack(int code, Object obj) {
            switch (code) {
                case GardaTroGameSDKStatusCode.CODE_INIT_SUCC: {
                    // Reported to the game as 1000.
                    SGGameProxy.instance().initCallBack(SGResult.withCode(1000));
                    break;
                }
                case GardaTroGameSDKStatusCode.CODE_INIT_ERR: {
                    // A null payload falls back to a default message. A non-null payload is cast
                    // to String, so it must be one.
                    SGResult ret = SGResult.withCodeMsg(-990000, (obj != null ? (String) obj : "未知错误"));
                    SGGameProxy.instance().initCallBack(ret);
                    break;
                }
                case GardaTroGameSDKStatusCode.CODE_LOGIN_SUCC: {
                    // The login payload must be a non-null GardaTroUserInfo. Its token is wrapped in
                    // a Bundle so the shared getLoginSuccString builder can be reused.
                    GardaTroUserInfo gardaTroUserInfo = (GardaTroUserInfo) obj;
                    Bundle loginData = new Bundle();
                    loginData.putString("token", gardaTroUserInfo.getToken());
                    String msg = SGGameProxy.instance().getLoginSuccString(loginData);
                    SGResult ret = SGResult.withCodeMsg(1000, msg);
                    GARDATROUserManagerImpl.userListener.onLogin(ret);
                    break;
                }
                case GardaTroGameSDKStatusCode.CODE_LOGOUT_SUCC: {
                    GARDATROUserManagerImpl.userListener.onLogout(SGResult.withCode(1000));
                    break;
                }
                case GardaTroGameSDKStatusCode.CODE_LOGOUT_ERR: {
                    SGResult ret = SGResult.withCode(-990000);
                    GARDATROUserManagerImpl.userListener.onLogout(ret);
                    break;
                }
                case GardaTroGameSDKStatusCode.CODE_PAY_SUCC: {
                    GARDATROCharger.payCallBack.onPay(SGResult.withCode(1000));
                    if (act != null) {
                        int amount = GARDATROCharger.payInfo.getMoney();
                        // Only orders with a positive amount are reported. The value sent is
                        // getMoney() divided by 100 in int arithmetic, so 600 is sent as 6.
                        if (amount > 0) {
                            EventUtils.setPurchase("coin",
                                    GARDATROCharger.payInfo.getGoodsName(),
                                    GARDATROCharger.payInfo.getGoodsId(),
                                    GARDATROCharger.payInfo.getCount(),
                                    "platform_pay",
                                    "RMB",
                                    true,
                                    GARDATROCharger.payInfo.getMoney()/100);
                            System.out.println("toutiao pay report success");
                        }
                    }
                    break;
                }
                case GardaTroGameSDKStatusCode.CODE_PAY_ERR: {
                    SGResult ret = SGResult.withCodeMsg(-990000, (obj != null ? (String) obj : "未知错误"));
                    GARDATROCharger.payCallBack.onPay(ret);
                    break;
                }
                // A scan result is handed to the game as a -990000 failure, carrying the SDK
                // message or the default one.
                case GardaTroGameSDKStatusCode.CODE_PAY_SCAN: {
                    SGResult ret = SGResult.withCodeMsg(-990000, (obj != null ? (String) obj : "未知错误"));
                    GARDATROCharger.payCallBack.onPay(ret);
                    // The amount report is sent only when init has stored an Activity and payInfo
                    // has a non-empty order id.
                    if (act != null && (!TextUtils.isEmpty(GARDATROCharger.payInfo.getOrderId()))) {
                        SGFrameCore.instance().logEvent(act, "reportAmount", GARDATROCharger.payInfo);
                    }
                    break;
                }
            }
        }
    };

}
