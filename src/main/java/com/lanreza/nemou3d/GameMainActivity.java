/*
 * Bridges a Unity game to a native SDK, reached through SGGameProxy, that handles login, role
 * reporting, payment and exit; it also sets up crash reporting and a voice engine. onCreate lets
 * the window use the display cutout and then runs InitSdk. The init callback and the user listener
 * send results back to Unity as UnitySendMessage strings addressed to object _AppRoot, method
 * OnNativeMessage, shaped as a bare command or command#payload. Lifecycle callbacks are forwarded
 * to SGGameProxy, and the public Call* methods drive the SDK, most of them after hopping to the UI
 * thread. The remaining helpers answer device queries: identifier, brightness, status bar height
 * and notch height, the last found through the platform cutout API or, on older systems, through
 * reflection on vendor classes and system properties.
 */
package com.lanreza.nemou3d;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.util.Log;
import android.view.DisplayCutout;
import android.view.View;
import android.view.WindowInsets;
import android.view.WindowManager;

import com.pelritec.game.SGGameProxy;
import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;
import com.tencent.bugly.crashreport.CrashReport;
import com.tencent.gcloud.voice.GCloudVoiceEngine;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Extends UnityPlayerActivity so the Unity player runs inside this activity; every lifecycle
 * override still calls super so that player keeps receiving its own callbacks.
 */
public class GameMainActivity extends UnityPlayerActivity {

    private Context mContext = null;
    /**
     * Passed unchanged as the int argument of the reflective isFeatureSupport call in
     * hasNotchAtVivo.
     */
    public static final int VIVO_NOTCH = 0x00000020;//是否有凹槽

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The cutout mode field exists only from API 28; short-edge mode lets the window's content
        // extend into the cutout area along the short screen edges.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.layoutInDisplayCutoutMode = WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
            getWindow().setAttributes(lp);
        }
        // NotchSupport, GetNotchHeight and GetStatusBarHeight read mContext, so they must not be
        // called before onCreate has set it.
        mContext = this;
        // Runs after super.onCreate, so the Unity player already exists when SDK callbacks start
        // sending it messages.
        InitSdk();
    }

    /**
     * Used when SDK initialisation fails or reports no result. The dialog is built inside
     * runOnUiThread because Android dialogs must be created on the UI thread, and this keeps it
     * working whichever thread the init callback arrives on.
     */
    private void ShowInitSdkFailDialog()
    {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GameMainActivity.this);
                builder.setTitle("网络异常");
                builder.setMessage("请检查网络，再重新打开游戏。");
                // The only button hands quitting to the game side through the QuitGame message
                // instead of finishing the activity here.
                builder.setPositiveButton("确定", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        //返回桌面
                        UnityPlayer.UnitySendMessage("_AppRoot",
                                "OnNativeMessage", "QuitGame");
                    }
                });
                builder.show();
            }
        });
    }
    private void InitSdk() {
        // Configuration consumed by initWithConfig: debug off, location cn, orientation value 2,
        // plus the product id and sign key.
        SGGameConfig initSetting = new SGGameConfig();
        initSetting.setDebugState(false);		// 调试模式，上线时候一定要改为false
        initSetting.setLocation("cn"); // cn:中国
        initSetting.setorientation(2);
        initSetting.setProductId("your_product_id");
        initSetting.setSignKey("your_sign_key");
        // The outcome arrives in onComplete; the null check makes a missing result take the same
        // failure path as a result that is not OK.
        SGGameProxy.instance().initWithConfig(this, initSetting, new SGCommonResult()
        {
            @Override
            public void onComplete(SGResult sdkResult, Bundle data)
            {
                if (sdkResult != null && sdkResult.isOK())//初始化成功
                {
                    String channelId = SGVar.channel;

                    channelId = channelId.toLowerCase(Locale.ENGLISH);

                    UnityPlayer.UnitySendMessage("_AppRoot",
                        "OnNativeMessage", "SyncDitchID#"+channelId);
                }
                else
                {
                    ShowInitSdkFailDialog();
                }
            }
        });
        // These calls follow initWithConfig directly in this order; they are not inside
        // onComplete, so they do not wait for the init result.
        SGGameProxy.instance().setUserListener(this,mSDKListener);
        SGGameProxy.instance().applicationInit(this);
        SGGameProxy.instance().onCreate(this);
        // The voice engine is given both the application context and this activity.
        GCloudVoiceEngine.getInstance().init(this.getApplicationContext(), this);
    }

    /**
     * Turns each login or logout result into exactly one Unity message: AuthSuccess#<text>,
     * AuthFail, LogoutSuccess or LogoutFail. These are the only replies Unity gets for
     * CallSDKLogin, CallSDKLogout and the logout fallback of CallSDKSwitchLogin.
     */
    private SGUserListenerInf mSDKListener = new SGUserListenerInf() {
        @Override
        public void onLogin(SGResult sdkResult) {
            if (sdkResult.isOK())//登录成功
            {
                // The text from getMsg becomes the payload after the # separator that Unity
                // receives with AuthSuccess.
                UnityPlayer.UnitySendMessage("_AppRoot",
                    "OnNativeMessage", "AuthSuccess#" + sdkResult.getMsg());
            }
            else
            {
                UnityPlayer.UnitySendMessage("_AppRoot",
                    "OnNativeMessage", "AuthFail");
            }
        }
        @Override
        public void onLogout(SGResult sdkResult) {
            if (sdkResult.isOK())//登出成功
            {
                UnityPlayer.UnitySendMessage("_AppRoot",
                    "OnNativeMessage", "LogoutSuccess");
            }
            else
            {
                UnityPlayer.UnitySendMessage("_AppRoot",
                    "OnNativeMessage", "LogoutFail");
            }
        }
    };
    /**
     * Each lifecycle override notifies SGGameProxy first and then calls super; onActivityResult is
     * the one exception and calls super before the SDK.
     */
    @Override
    protected void onResume() {
        SGGameProxy.instance().onResume(this);
        super.onResume();
    }

    @Override
    protected void onRestart() {
        SGGameProxy.instance().onRestart(this);
        super.onRestart();
    }

    @Override
    protected void onStart() {
        SGGameProxy.instance().onStart(this);
        super.onStart();
    }

    @Override
    protected void onPause() {
        SGGameProxy.instance().onPause(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        SGGameProxy.instance().onStop(this);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        SGGameProxy.instance().onDestroy(this);
        super.onDestroy();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        SGGameProxy.instance().onActivityResult(this, requestCode, resultCode, data);
    }
    @Override
    protected void onNewIntent(Intent intent) {
        SGGameProxy.instance().onNewIntent(intent);
        super.onNewIntent(intent);
    }
    /**
     * Methods that wrap their work in runOnUiThread may be called from any thread; when called off
     * the UI thread they return before the SDK call has run. Login passes null as the second
     * argument.
     */
    public void CallSDKLogin() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGGameProxy.instance().login(GameMainActivity.this, null);
            }
        });
    }
    /**
     * Uses the SDK's own account switch when isSupportChangeAccount allows it, otherwise logs out.
     * Since this runnable is already on the UI thread, the runOnUiThread inside CallSDKLogout runs
     * its runnable at once rather than queueing it.
     */
    public void CallSDKSwitchLogin(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SGGameProxy.instance().isSupportChangeAccount(GameMainActivity.this, null))
                {
                    SGGameProxy.instance().changeAccount(GameMainActivity.this, null);
                }
                else
                {
                    CallSDKLogout();
                }
            }
        });
    }
    public void CallSDKLogout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                SGGameProxy.instance().logout(GameMainActivity.this, null);
            }
        });
    }
    /**
     * When isHasUserCenter is false nothing happens and no message goes to Unity.
     */
    public void CallSDKShowAccountCenter(){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(SGGameProxy.instance().isHasUserCenter())
                {
                    SGGameProxy.instance().userCenter(GameMainActivity.this);
                }
            }
        });
    }
    public void CallSDKShowMenu() {
        runOnUiThread(new Runnable(){
            public void run() {
                SGGameProxy.instance().showFloatMenu(GameMainActivity.this);
            }
        });
    }
    public void CallSDKHideMenu() {
        runOnUiThread(new Runnable(){
            public void run() {
                SGGameProxy.instance().hideFloatMenu(GameMainActivity.this);
            }
        });
    }
    /**
     * Runs on the caller's thread rather than being posted to the UI thread, as CallSetRoleInfo
     * does too.
     */
    public void CallSetUID(String uid){
        SGGameProxy.instance().setUid(uid);
    }
    /**
     * Submits role details through submitExtendData on the caller's thread. The server arguments
     * go under the keys zoneId and zoneName here, whereas CallSDKSendData stores the same values
     * under serverId and serverName.
     */
    public void CallSetRoleInfo(String serverID,String serverName, String roleID, String roleName,
                                String roleLevel,String roleCreateTime) {
        HashMap<String, String> roleInfo = new HashMap<String, String>();
        roleInfo.put("roleId", roleID);
        roleInfo.put("roleName", roleName);
        roleInfo.put("roleLevel", roleLevel);
        roleInfo.put("zoneId", serverID);
        roleInfo.put("zoneName", serverName);
        roleInfo.put("roleCreateTime", roleCreateTime);
        SGGameProxy.instance().submitExtendData(GameMainActivity.this, roleInfo);
    }
    /**
     * Dispatches on the event code t: 2 creates a role and then reports code 4, 3 reports code 1,
     * 4 upgrades a role and then reports code 3, and 5 reports code 2; any other t does nothing.
     * For example, t = 4 builds the role map, calls upgradeRole, then reportOptData with the
     * string 3. The parameters are final so the anonymous Runnable can capture them.
     */
    public void CallSDKSendData(final int t, final String roleID, final String roleName,
                                final String roleLevel,final String roleCreateTime, final String serverID,final String serverName) {
        runOnUiThread(new Runnable(){
            public void run() {
                switch (t){
                    case 2:{// 创建角色
                        // Creation and upgrade send the same eight-key map, with desc and
                        // extendStr always empty strings.
                        HashMap<String, String> roleInfo = new HashMap<String, String>();
                        roleInfo.put("roleId", roleID);
                        roleInfo.put("roleName", roleName);
                        roleInfo.put("roleLevel", roleLevel);
                        roleInfo.put("roleCreateTime", roleCreateTime);
                        roleInfo.put("desc", "");
                        roleInfo.put("extendStr", "");
                        roleInfo.put("serverId", serverID);
                        roleInfo.put("serverName", serverName);
                        // The result checks sit in the onCreate method of the callback; neither
                        // callback method forwards anything to Unity.
                        SGGameProxy.instance().createRole(GameMainActivity.this, roleInfo,new SGRoleOptCallBackInf()
                        {
                            @Override
                            public void onUpgrade(SGResult result)
                            {

                            }

                            @Override
                            public void onCreate(SGResult result)
                            {
                                if (result.isOK()) {
                                    // 创建角色成功
                                } else {
                                    // 创建角色失败
                                }
                            }
                        });

                        // Issued straight after createRole, without waiting for its callback,
                        // using code 4 and two empty trailing strings.
                        SGGameProxy.instance().reportOptData(GameMainActivity.this,roleName,roleID,roleLevel,"4","","", new SGReportDataBackInf(){
                            @Override
                            public void onCallBack(SGResult result)
                            {
                                if(result.isOK())
                                {

                                }
                            }
                        });
                    }
                    break;
                    case 3:{
                        SGGameProxy.instance().reportOptData(GameMainActivity.this,roleName,roleID,roleLevel,"1","","", new SGReportDataBackInf(){
                            @Override
                            public void onCallBack(SGResult result)
                            {
                                if(result.isOK())
                                {

                                }
                            }
                        });
                    }
                    break;
                    case 4:{ // 角色升级
                        HashMap<String, String> roleInfo = new HashMap<String, String>();
                        roleInfo.put("roleId", roleID);
                        roleInfo.put("roleName", roleName);
                        roleInfo.put("roleLevel", roleLevel);
                        roleInfo.put("roleCreateTime", roleCreateTime);
                        roleInfo.put("desc", "");
                        roleInfo.put("extendStr", "");
                        roleInfo.put("serverId", serverID);
                        roleInfo.put("serverName", serverName);
                        // upgradeRole takes the same SGRoleOptCallBackInf as createRole, and here
                        // too the result checks are in onCreate rather than onUpgrade.
                        SGGameProxy.instance().upgradeRole(GameMainActivity.this, roleInfo,new SGRoleOptCallBackInf()
                        {
                            @Override
                            public void onUpgrade(SGResult result)
                            {

                            }

                            @Override
                            public void onCreate(SGResult result)
                            {
                                if (result.isOK()) {
                                    // 升级角色成功
                                } else {
                                    // 升级角色失败
                                }
                            }

                        });

                        SGGameProxy.instance().reportOptData(GameMainActivity.this,roleName,roleID,roleLevel,"3","","", new SGReportDataBackInf(){
                            @Override
                            public void onCallBack(SGResult result)
                            {
                                if(result.isOK())
                                {

                                }
                            }
                        });
                    }
                    break;
                    case 5:{
                        SGGameProxy.instance().reportOptData(GameMainActivity.this,roleName,roleID,roleLevel,"2","","", new SGReportDataBackInf(){
                            @Override
                            public void onCallBack(SGResult result)
                            {
                                if(result.isOK())
                                {

                                }
                            }
                        });
                    }
                    break;
                }
            }
        });
    }

    /**
     * The SDK decides how exit proceeds. onNo3rdExiterProvide falls back to this activity's
     * ShowQuitAlert, whose neutral button routes the quit through Unity. onExit hides the float
     * menu, calls the SDK's onDestroy and finishes the activity directly.
     */
    public void CallSDKExit(){
        runOnUiThread(new Runnable(){
            public void run() {
                SGGameProxy.instance().exit(GameMainActivity.this, new SGExitCallbackInf() {
                    @Override
                    public void onNo3rdExiterProvide() {
                        ShowQuitAlert();
                    }

                    @Override
                    public void onExit() {
                        //结束游戏。
                        SGGameProxy.
                            instance().hideFloatMenu(GameMainActivity.this);
                        SGGameProxy.instance().onDestroy(GameMainActivity.this);
                        finish();
                    }
                });
            }
        });
    }
    /**
     * Posts payFixed with the product name placed before the product id, the reverse of this
     * method's parameter order; price, buyNum and extension pass through unchanged. No message is
     * sent to Unity from the pay callback.
     */
    public void CallSDKPay(String productID,String productName, int price, int buyNum, final String extension){
        runOnUiThread(new Runnable(){
            public void run() {
                SGGameProxy.instance().payFixed(GameMainActivity.this,productName, productID, price, buyNum, extension, new SGPayCallBackInf(){

                    @Override
                    public void onPay(SGResult sdkResult)
                    {
                        if (sdkResult.isOK()) {
                            // 支付成功
                        }
                    }
                });
            }
        });
    }

    public void CallSdkShowProhibit(){
        runOnUiThread(new Runnable(){
            public void run() {
                SGGameProxy.instance().showProhibit(GameMainActivity.this);
            }
        });
    }

    /**
     * Runs on the caller's thread and passes the application context, so the crash reporter is not
     * bound to this activity instance.
     */
    public void InitBugly(String buglyAppId, boolean isDebug)
    {
        CrashReport.initCrashReport(getApplicationContext(), buglyAppId, isDebug);
    }

    public String GetSDKTag(){
        return "pelritec";
    }

    /**
     * Always true; the channel id itself is pushed to Unity by the init callback as
     * SyncDitchID#<channel>.
     */
    public boolean SyncDitchIDFromSDK() {
        return true;
    }

    /**
     * Built on the UI thread and cancelable, so the back key simply dismisses it. The positive
     * button only closes the dialog, as any AlertDialog button does; the neutral button sends
     * QuitGame, leaving the actual exit to the game side.
     */
    public void ShowQuitAlert() {
        runOnUiThread(new Runnable(){
            public void run() {
                AlertDialog.Builder builder = new AlertDialog.Builder(GameMainActivity.this);
                builder.setTitle("退出确认");
                builder.setMessage("确定要退出游戏吗？");
                builder.setCancelable(true);
                builder.setPositiveButton("继续游戏", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton) {
                        return;
                    }
                });
                builder.setNeutralButton("退出游戏", new DialogInterface.OnClickListener(){
                    @Override
                    public void onClick(DialogInterface dialog, int whichButton)
                    {
                        //返回桌面
                        UnityPlayer.UnitySendMessage("_AppRoot",
                            "OnNativeMessage", "QuitGame");
                    }
                });
                builder.show();
            }

        });
    }
    /**
     * Has three outcomes the caller must tell apart: null when READ_PHONE_STATE is not granted, an
     * empty string when the platform returns no device id, and otherwise the id itself. It never
     * requests the permission.
     */
    public String GetImei() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE)
            != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        TelephonyManager tm = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
        String deviceId = tm.getDeviceId();
        if(deviceId == null) {
            deviceId = "";
        }
        return deviceId;
    }
    /**
     * Scales the 0 to 255 system brightness setting to 0..1. The cast applies to the int before
     * the division, so the division is floating point; e.g. 128 gives about 0.502. If reading the
     * setting throws, the default 0.5 is returned.
     */
    public float GetScreenBrightness() {
        float brightness=0.5f;
        try {
            brightness = (float) Settings.System
                .getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS)
                / 255;
        } catch (Exception e) {
        }
        return brightness;
    }

    /**
     * The full set requested by ApplyPermission; every entry is requested together whenever any
     * one of them is missing.
     */
    String[] mAllPermissions = {
        Manifest.permission.READ_PHONE_STATE,
        Manifest.permission.READ_LOGS,
        Manifest.permission.SYSTEM_ALERT_WINDOW,
        Manifest.permission.WAKE_LOCK,
        Manifest.permission.WRITE_SETTINGS,
        Manifest.permission.RECORD_AUDIO,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.MODIFY_AUDIO_SETTINGS,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.GET_ACCOUNTS};
    /**
     * Below API 23 permissions are granted at install time, so there is nothing to request. The
     * loop does not stop at the first missing permission, but the outcome is the same: one request
     * for the whole array, with request code 1.
     */
    private void ApplyPermission() {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return;
        }
        boolean needApply = false;
        for (int i = 0; i < mAllPermissions.length; i++) {
            int checkRes = ContextCompat
                .checkSelfPermission(getApplicationContext(),
                    mAllPermissions[i]);
            if (checkRes != PackageManager.PERMISSION_GRANTED) {
                needApply = true;
            }
        }
        if (needApply) {
            ActivityCompat.requestPermissions(this, mAllPermissions, 1);
        }
    }
    /**
     * getIdentifier returns 0 when the platform has no status_bar_height dimension, and then 0
     * pixels is returned.
     */
    public int GetStatusBarHeight() {
        int result = 0;
        int resourceId = mContext.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = mContext.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
    /**
     * Returns a height in pixels: from API 28 it comes from the platform cutout, below that from
     * NotchSupport. getRootWindowInsets is null until the decor view is attached, so a call made
     * before the window is shown returns 0.
     */
    public int GetNotchHeight()
    {
        int result = 0;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
            // このAPIは27以下では機能しません。
            View decorView = getWindow().getDecorView();
            WindowInsets windowInsets = decorView.getRootWindowInsets();
            if (windowInsets != null) {
                DisplayCutout displayCutout = windowInsets.getDisplayCutout();
                if (displayCutout != null) {
                    List<Rect> rects = displayCutout.getBoundingRects();
                    if (rects != null && rects.size() > 0) {
                        // When there are several cutouts, the height of the last rect in the list
                        // wins; e.g. heights 80 then 60 give 60.
                        for (Rect rec : rects) {
                            result = rec.height();
                        }
                    }
                }
            }
        }
        else {
            result = NotchSupport(mContext);
        }
        return result;
    }

    /**
     * Tests the lowercased manufacturer string against four substrings in order, and the first
     * match wins. Only the second branch assigns notchHeight. It needs getNotchMIUI to report a
     * notch, a platform notch_height dimension, and a force_black global setting other than 1;
     * e.g. a notched device with force_black set to 1 gets 0. Otherwise the result is 0.
     */
    public int NotchSupport(Context context) {
        int notchHeight = 0;
        String phoneManufacturer = Build.MANUFACTURER.toLowerCase();
        if (phoneManufacturer.contains("huawei")) {
            //华为手机
            hasNotchInScreenEMUI(context);
            Settings.Secure.getInt(this.getContentResolver(), "display_notch_status", 0);
        }
        else if (phoneManufacturer.contains("xiaomi"))
        {
            //小米手机
            boolean hasNotch = getNotchMIUI(context);
            int forceBlack = 0;
            if(hasNotch) {
                int resourceId = context.getResources().getIdentifier("notch_height", "dimen", "android");
                forceBlack = Settings.Global.getInt(context.getContentResolver(), "force_black", 0);
                if(resourceId > 0 && forceBlack != 1) {
                    notchHeight = context.getResources().getDimensionPixelSize(resourceId);
                }
            }
        }
        else if (phoneManufacturer.contains("vivo"))
        {
            //VIVO手机
            hasNotchAtVivo(context);
        }
        else if (phoneManufacturer.contains("oppo"))
        {
            //OPPO手机
            context.getPackageManager().hasSystemFeature("com.oppo.feature.screen.heteromorphism");
        }
        return notchHeight;
    }

    /**
     * 是否有刘海屏
     */
    public boolean hasNotchInScreenEMUI(Context context) {
        // Loads HwNotchSizeUtil through the context's class loader and invokes hasNotchInScreen
        // with the class object as the receiver. Because the finally block returns ret, any
        // throwable is swallowed and false comes back unless the invocation succeeded.
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtil.getMethod("hasNotchInScreen");
                ret = (boolean)get.invoke(hwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "hasNotchInScreen ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "hasNotchInScreen NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "hasNotchInScreen Exception");
            } finally{
                return ret;
            }
        } catch (Throwable t) {

        }
        return ret;
    }


    /**
     * 获取刘海尺寸：width、height
     * int[0]值为刘海宽度 int[1]值为刘海高度
     */
    public int[] getNotchSizeEMUI(Context context) {
        // Follows the same reflective pattern with getNotchSize: the array stays {0, 0} unless the
        // call returns, and the return in finally discards any exception.
        int[] ret = new int[]{0, 0};
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class hwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
                Method get = hwNotchSizeUtil.getMethod("getNotchSize");
                ret = (int[])get.invoke(hwNotchSizeUtil);
            } catch (ClassNotFoundException e) {
                Log.e("test", "getNotchSize ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                Log.e("test", "getNotchSize NoSuchMethodException");
            } catch (Exception e) {
                Log.e("test", "getNotchSize Exception");
            } finally{
                return ret;
            }
        }catch (Throwable t){

        }
        return ret;
    }

    /**
     * 获取小米手机刘海屏
     */
    public boolean getNotchMIUI(Context context) {
        // Calls the hidden SystemProperties.getInt(String, int) through reflection with a default
        // of 0. Only a value of exactly 1 counts as a notch, so 0, 2 or any of the caught
        // reflective failures give false.
        int result = 0;
        try {
            ClassLoader classLoader = context.getClassLoader();
            Class systemProperties = classLoader.loadClass("android.os.SystemProperties");
            //参数类型
            Class[] paramTypes = {String.class, int.class};
            Method getInt = systemProperties.getMethod("getInt", paramTypes);
            //参数
            Object[] params = {"ro.miui.notch", 0};
            // The class object is passed as the receiver, and the boxed Integer result is unboxed
            // into result.
            result = (Integer) getInt.invoke(systemProperties, params);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (IllegalArgumentException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        }
        return result == 1;
    }


    /**
     * VIVO手机刘海屏
     */
    public boolean hasNotchAtVivo(Context context) {
        // Follows the same reflective pattern for FtFeature.isFeatureSupport(int), called with
        // VIVO_NOTCH; the return in finally yields false on any failure.
        boolean ret = false;
        try {
            try {
                ClassLoader cl = context.getClassLoader();
                Class ftFeature = cl.loadClass("android.util.FtFeature");
                Method method = ftFeature.getMethod("isFeatureSupport", int.class);
                ret = (boolean)method.invoke(ftFeature, VIVO_NOTCH);
            } catch (ClassNotFoundException e) {
                    Log.e("Notch", "hasNotchAtVivo ClassNotFoundException");
            } catch (NoSuchMethodException e) {
                    Log.e("Notch", "hasNotchAtVivo NoSuchMethodException");
            } catch (Exception e) {
                    Log.e("Notch", "hasNotchAtVivo Exception");
            } finally {
                return ret;
            }
        }catch (Throwable t) {
        }
        return ret;
    }
}
