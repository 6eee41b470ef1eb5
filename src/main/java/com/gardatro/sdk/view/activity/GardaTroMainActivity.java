/*
 * Runs the SDK's login and account screens inside one activity by swapping fragments into the
 * ly_main_view container. The activity keeps its own list of the screens it has shown so that the
 * back key can return to an earlier one. In onCreate, the intent's ACTION extra picks the first
 * screen: user centre, guest or phone binding, real-name auth, or else the login screen when a
 * token is stored and the fast-join screen when none is. Every goTo method does the same steps:
 * set the container background, replace the fragment with commitAllowingStateLoss, and record the
 * fragment in fragmentStack. The methods that clear the list first make their screen the new root.
 * getInitInfo and updateUser start transitions from network results and switch back to the UI
 * thread before changing screens.
 */
package com.gardatro.sdk.view.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.utils.GardaTroUtils;
import com.gardatro.sdk.view.GardaTroBaseActivity;
import com.gardatro.sdk.view.fragment.GardaTroAgreementFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroAccountLoginFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroFastJoinFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroFastJoinMenuFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroForgetPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuestBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuestPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuideBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroInputPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroLoginFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroResetPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroSignInFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroUnBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroUserCenterFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroWelcomeFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroAuthFragment;
import com.gardatro.sdk.weight.GardaTroProgressDialog;

import java.util.ArrayList;

public class GardaTroMainActivity extends GardaTroBaseActivity {

    /**
     * Intent extra key read in onCreate; a missing extra reads as 0, which matches none of the
     * FLAG_ constants below and so leads to the token check.
     */
    public static final String ACTION = "action";
    public static final int FLAG_FLOATCLICK = 1;
    public static final int FLAG_BIND_ACCOUNT = 2;
    public static final int FLAG_AUTH_NAME = 3;
    public static IGardaTroListener callBack;
    public static String cid = "";
    public static String mLastLoginAccount = "";
    View mainView;
    public GardaTroWelcomeFragment.GOTO_GAME_TYPE mType;
    public String mLastAccount;
    public String mLastPwd;
    public String mLastVerPhone;
    public String mLastVerCode;
    /**
     * Raw list of Fragment objects, oldest first. The last element is the screen the back key
     * treats as current, and the one before it is where back returns.
     */
    ArrayList fragmentStack = new ArrayList();
    public boolean isAutoLogin = false;
    /**
     * Created and shown by getInitInfo, then dismissed and set back to null by LimitCallback.
     */
    GardaTroProgressDialog progressDialog;

    /**
     * Posted to the UI thread so screen switches can be started from network callbacks; the value
     * is a colour resource id.
     */
    private void setOverlayColor(final int color) {
        // runOnUiThread runs at once when already on the UI thread. mainView is assigned in
        // onCreate before any goTo call, so it is set by the time this runs.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // setBackgroundResource takes a resource id, so callers pass ids from
                // GardaTroResourceUtil.getColor or android.R.color, not ARGB values.
                mainView.setBackgroundResource(color);
            }
        });
    }

    @Override
    public void finish() {
        super.finish();
        // Drops the activity's references to every fragment it has shown.
        fragmentStack.clear();
        overridePendingTransition(-1, -1);
    }

    @Override
    public void onBackPressed() {
        // With an empty list the back key is ignored entirely.
        if (fragmentStack.size() > 0) {
            Fragment targetFragment = (Fragment) fragmentStack.get(fragmentStack.size() - 1);
            // Back is swallowed on the login and welcome screens. It is also swallowed on
            // fast-join and account-login unless the static GardaTroFastJoinFragment.switchLogin
            // flag is true.
            if (targetFragment instanceof GardaTroLoginFragment || targetFragment instanceof GardaTroWelcomeFragment || ((targetFragment instanceof GardaTroFastJoinFragment || targetFragment instanceof GardaTroAccountLoginFragment) && !GardaTroFastJoinFragment.switchLogin)) {
                return;
            }
            if (getCurrentFocus() != null) {
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
            }
            // No transaction here is added to the fragment manager's back stack, so the default
            // handling ends the activity. Example: the list [UserCenter] with back pressed closes
            // the screen.
            if (1 == fragmentStack.size()) {
                super.onBackPressed();
            } else {
                // Re-shows the same instance that was shown earlier, not a new one. Example:
                // [FastJoin, SignIn] plus back shows that FastJoin again and leaves [FastJoin].
                Fragment fragment = (Fragment) fragmentStack.get(fragmentStack.size() - 2);
                // Only a return to the user centre restores the transparent background; returns to
                // any other screen keep the current colour.
                if (fragment instanceof GardaTroUserCenterFragment) {
                    setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_transparent"));
                }
                getSupportFragmentManager().beginTransaction()
                        .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment)
                        .commitAllowingStateLoss();
                // Popped only after the replace has been queued, so the index size-2 read above
                // still pointed at the right entry.
                fragmentStack.remove(fragmentStack.size() - 1);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(GardaTroResourceUtil.getLayout(GardaTroMainActivity.this, "ly_activity_main_layout"));
        // Keeps the keyboard closed when the window opens, and resizes the layout when the
        // keyboard later appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        mainView = findViewById(GardaTroResourceUtil.getId(this, "ly_main_view"));
        int action = getIntent().getIntExtra(ACTION, 0);
        if (action == FLAG_FLOATCLICK) {
            goToUserCenterFragment();
        } else if (action == FLAG_BIND_ACCOUNT) {
            // Reads GardaTroConfig.user, so a user must already be set before this action is sent.
            // Trial users get guest binding; everyone else gets phone binding.
            if (GardaTroConfig.user.isTrial()) {
                goToGuestBindFragment();
            } else {
                goToBindFragment();
            }

        }else if (action ==FLAG_AUTH_NAME){
            goToAuthFragment();
        } else {
            Bundle bundle = getIntent().getExtras();
            if (bundle != null) {
                // switchLogin is static on GardaTroFastJoinFragment. Extras without the key reset it
                // to false, but with no extras at all the previous value is kept.
                GardaTroFastJoinFragment.switchLogin = bundle.getBoolean("switchLogin", false);
            }
            // The token read here is the one updateUser writes. Any non-empty value sends the user
            // to the login screen; otherwise fast-join is shown.
            String token = GardaTroSharedPUtils.getString(this, "token", "");
            if (!GardaTroUtils.isNullOrEmpty(token)) {
                goToLoginingFragment();
            } else {
                goToFastJoinFragment();
            }
        }

    }

    /**
     * Shows a dialog that cannot be cancelled, so call this on the UI thread. The dialog stays up
     * until LimitCallback closes it and picks login or fast-join from the userLimit result.
     */
    public void getInitInfo() {
        progressDialog = GardaTroProgressDialog.createDialog(GardaTroMainActivity.this);
        progressDialog.setCancelable(false);
        progressDialog.show();
        GardaTroCore.instance().userLimit(new LimitCallback(this));
    }

    /**
     * 切换账号登陆
     */
    public void goToAccountLoginFragment(boolean isHome) {
        // isHome makes account login the root: the static isShowBack flag is cleared and the list
        // is emptied. Example: [FastJoin] becomes [AccountLogin], and back then does nothing
        // unless switchLogin is true, in which case it closes the activity.
        if (isHome) {
            GardaTroAccountLoginFragment.isShowBack = false;
            fragmentStack.clear();
        } else {
            GardaTroAccountLoginFragment.isShowBack = true;
        }
        // The dimmed background used by most screens; only fast-join (when switchLogin is false),
        // welcome and the user centre use the transparent one.
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroAccountLoginFragment fragment = new GardaTroAccountLoginFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToAgreementFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroAgreementFragment fragment = new GardaTroAgreementFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }
    public void goToAuthFragment(){
        // When opened through FLAG_AUTH_NAME this is the only entry in the list, so back closes
        // the activity.
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroAuthFragment fragment = new GardaTroAuthFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 手机绑定
     */
    public void goToBindFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroBindFragment fragment = new GardaTroBindFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToFastJoinFragment() {
        // Fast-join always starts a fresh list. The background is dimmed only when the screen is
        // reached through switchLogin.
        fragmentStack.clear();
        if (GardaTroFastJoinFragment.switchLogin) {
            setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        } else {
            setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_transparent"));
        }
        GardaTroFastJoinFragment fragment = new GardaTroFastJoinFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 一键注册
     */
    public void goToFastJoinMenuFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroFastJoinMenuFragment fragment = new GardaTroFastJoinMenuFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 忘记密码
     */
    public void goToForgetPwdFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroForgetPwdFragment fragment = new GardaTroForgetPwdFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 游客绑定
     */
    public void goToGuestBindFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroGuestBindFragment fragment = new GardaTroGuestBindFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 游客绑定-设置密码
     */
    public void goToGuestPwdFragment(String verPhone, String verCode) {
        // The fragment is created without arguments; the phone and code are kept on the activity
        // instead. goToInputPwdFragment does the same.
        mLastVerPhone = verPhone;
        mLastVerCode = verCode;
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroGuestPwdFragment fragment = new GardaTroGuestPwdFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToGuideBindFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroGuideBindFragment fragment = new GardaTroGuideBindFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 输入密码
     */
    public void goToInputPwdFragment(String verPhone, String verCode) {
        mLastVerPhone = verPhone;
        mLastVerCode = verCode;
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroInputPwdFragment fragment = new GardaTroInputPwdFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 登陆游戏界面
     */
    public void goToLoginingFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroLoginFragment fragment = new GardaTroLoginFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 重置密码
     */
    public void goToResetPwdFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroResetPwdFragment fragment = new GardaTroResetPwdFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 注册界面
     */
    public void goToSignInFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroSignInFragment fragment = new GardaTroSignInFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    /**
     * 手机，解除绑定
     */
    public void goToUnBindFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_cc000000"));
        GardaTroUnBindFragment fragment = new GardaTroUnBindFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        fragmentStack.add(fragment);
    }

    public void goToUserCenterFragment() {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_transparent"));
        GardaTroUserCenterFragment fragment = new GardaTroUserCenterFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        // Cleared after the commit is queued, so the user centre ends up as the only entry, and
        // back from it closes the activity.
        fragmentStack.clear();
        fragmentStack.add(fragment);
    }

    public void goToWelcomeFragment(GardaTroWelcomeFragment.GOTO_GAME_TYPE type) {
        setOverlayColor(GardaTroResourceUtil.getColor(GardaTroMainActivity.this, "ly_color_transparent"));
        // Stored before the fragment is created, so the value is already in place when the new
        // screen is built.
        mType = type;
        GardaTroWelcomeFragment fragment = new GardaTroWelcomeFragment();
        getSupportFragmentManager().beginTransaction()
                .replace(GardaTroResourceUtil.getId(GardaTroMainActivity.this, "ly_main_view"), fragment).commitAllowingStateLoss();
        // Welcome becomes the sole entry; with back swallowed on welcome, the user cannot leave
        // this screen with the back key.
        fragmentStack.clear();
        fragmentStack.add(fragment);
    }

    /**
     * May be called from any thread. Reads GardaTroConfig.user, which must be set.
     */
    public void updateUser(GardaTroResult result, Bundle params) {
        // Saves the token even when the result is not OK, so the next onCreate may pick the login
        // screen.
        GardaTroSharedPUtils.putString(this, "token", GardaTroConfig.user.getToken());
        if (result.isOK()) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Skips the fragment transaction once the activity is closing, because the
                    // result can arrive after finish.
                    if (GardaTroMainActivity.this.isFinishing()) return;
                    goToWelcomeFragment(GardaTroWelcomeFragment.GOTO_GAME_TYPE.LOGIN_USER);
                }

            });
        }
    }


}
