/*
 * Tests the plugin's user center and account-care screens after a login through the shell: the
 * float ball service, logout, password change, phone bind and unbind, guest bind, the trial user's
 * guide screen and real-name entry. It also checks that leaving a screen while its request is
 * pending does not crash any thread when the answer arrives. Each flow checks both the app state
 * (GardaTroConfig, shared preferences, screen text) and the server's account record, which the
 * server updates in place. Routes are swapped and put back within a test so the shared server is
 * left as found.
 */
package com.gardatro.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.fragment.user.GardaTroAccountLoginFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroFastJoinFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuestBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuestPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuideBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroResetPwdFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroUnBindFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroUserCenterFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroAuthFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;

import standin.AccountRoutes;
import standin.StandInServer;

public class UserCenterTest extends AccountTestBase {

	/**
	 * The views that Robolectric's window manager holds; the float ball is taken to be the last
	 * one added.
	 */
	private static List<View> floatViews() {
		Application app = RuntimeEnvironment.getApplication();
		ShadowWindowManagerImpl wm = Shadow.extract(app.getSystemService(Context.WINDOW_SERVICE));
		return wm.getViews();
	}

	@Test
	public void floatBallAfterLoginOpensTheUserCenterAndHides() {
		Application app = RuntimeEnvironment.getApplication();
		GardaTroGameSDK.showFloat(game);
		// Before login, showFloat starts no service.
		assertNull(shadowOf(app).getNextStartedService());

		fastJoin();
		// Logging in does not start the float service either; only the later showFloat call does.
		assertNull(shadowOf(app).getNextStartedService());
		GardaTroGameSDK.showFloat(game);
		Intent started = shadowOf(app).getNextStartedService();
		assertEquals(GardaTroFloatService.class.getName(), started.getComponent().getClassName());
		// The service is only created here through its controller, so its window view exists from
		// this point on.
		ServiceController<GardaTroFloatService> service = Robolectric.buildService(GardaTroFloatService.class, started).create();
		View ball = floatViews().get(floatViews().size() - 1);
		ball.performClick();
		// Peek leaves the intent queued, so started() can still consume it below.
		Intent open = shadowOf(app).peekNextStartedActivity();
		assertEquals(GardaTroMainActivity.FLAG_FLOATCLICK, open.getIntExtra(GardaTroMainActivity.ACTION, 0));
		GardaTroMainActivity center = started();
		assertTrue(screen(center) instanceof GardaTroUserCenterFragment);
		assertEquals(GardaTroConfig.user.getUserName(), text(center, "ly_user_center_username"));

		GardaTroGameSDK.hideFloat(game);
		// hideFloat stops the service; destroying it through the controller then removes the ball
		// from the window manager.
		assertEquals(GardaTroFloatService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
		service.destroy();
		assertFalse(floatViews().contains(ball));
	}

	@Test
	public void logoutFromTheUserCenterAndFromTheGameClearTheUser() {
		fastJoin();
		GardaTroMainActivity center = openUserCenter();
		click(center, "ly_user_center_logout");
		// Logout answers code 3 with a null extra, and the screen goes back to fast join.
		assertNull(awaitAnswer(3));
		awaitScreen(center, GardaTroFastJoinFragment.class);
		assertFalse(GardaTroConfig.isLogin);
		// The stored token is emptied, so the next login cannot sign in with it.
		assertEquals("", GardaTroSharedPUtils.getString(center, "token", ""));

		answers.clear();
		fastJoin();
		GardaTroGameSDK.logout(game);
		awaitAnswer(3);
		assertFalse(GardaTroConfig.isLogin);
		assertEquals("", GardaTroConfig.user.getToken());
		assertEquals("", GardaTroSharedPUtils.getString(game, "token", ""));
		// After a logout from the game, login shows fast join again, not the token login screen.
		awaitScreen(openLogin(), GardaTroFastJoinFragment.class);
	}

	@Test
	public void changePasswordChecksTheFieldsThenLogsOut() {
		AccountRoutes.Account account = account("player" + newPhone(), "old-pwd", "");
		login(account.uname, "old-pwd");
		GardaTroMainActivity center = openUserCenter();
		click(center, "ly_user_center_change_pwd");
		awaitScreen(center, GardaTroResetPwdFragment.class);
		String tip = GardaTroConfig.user.getUserLimit().getPwdTip();
		// Submitting all-empty fields shows the same password-limit tip as a too-short password.
		click(center, "ly_resetpwd_finish");
		awaitToast(tip);
		type(center, "ly_resetpwd_old", "old-pwd");
		type(center, "ly_resetpwd_new", "new");
		type(center, "ly_resetpwd_repeat_new", "new");
		click(center, "ly_resetpwd_finish");
		awaitToast(tip);
		type(center, "ly_resetpwd_repeat_new", "new-pwd");
		type(center, "ly_resetpwd_new", "new-pwd2");
		click(center, "ly_resetpwd_finish");
		// New and repeated passwords differ, so a different message is shown; none of the three
		// refusals sent /user/resetPwd.
		awaitToast(string("ly_reset_pwd_different_pwd"));
		assertTrue(server.requestsTo("/user/resetPwd").isEmpty());

		type(center, "ly_resetpwd_new", "new-pwd");
		click(center, "ly_resetpwd_finish");
		awaitScreen(center, GardaTroAccountLoginFragment.class);
		awaitAnswer(3);
		// A successful change updates the server's record, logs out with code 3 and lands on
		// account login.
		assertEquals("new-pwd", account.pwd);
		assertFalse(GardaTroConfig.isLogin);
	}

	@Test
	public void screensLeftBeforeTheServerAnswersLetTheAnswerGo() throws Exception {
		AccountRoutes.Account account = account("player" + newPhone(), "old-pwd", "");
		login(account.uname, "old-pwd");
		GardaTroMainActivity center = openUserCenter();
		final List<Throwable> crashes = new CopyOnWriteArrayList<Throwable>();
		Thread.UncaughtExceptionHandler before = Thread.getDefaultUncaughtExceptionHandler();
		// Collects uncaught exceptions from any thread; the previous handler is restored in
		// finally.
		Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
		CountDownLatch answer = new CountDownLatch(1);
		// One latch holds back both routes, so a single countDown releases both pending answers.
		StandInServer.Route sendCode = hold("/user/sendCode", answer);
		StandInServer.Route resetPwd = hold("/user/resetPwd", answer);
		try {
			click(center, "ly_user_center_bind_or_change");
			awaitScreen(center, GardaTroBindFragment.class);
			type(center, "ly_ver_phone", newPhone());
			click(center, "ly_obtain_ver_code_btn");
			// Leaves the bind screen while its send-code request is still held.
			center.onBackPressed();
			awaitScreen(center, GardaTroUserCenterFragment.class);
			click(center, "ly_user_center_change_pwd");
			awaitScreen(center, GardaTroResetPwdFragment.class);
			type(center, "ly_resetpwd_old", "old-pwd");
			type(center, "ly_resetpwd_new", "new-pwd");
			type(center, "ly_resetpwd_repeat_new", "new-pwd");
			click(center, "ly_resetpwd_finish");
			// The loading dialog shown for the reset request is kept so the test can wait for it
			// to close after the answer.
			Dialog loading = ShadowDialog.getLatestDialog();
			center.onBackPressed();
			awaitScreen(center, GardaTroUserCenterFragment.class);
			// Both held answers now reach screens that are no longer shown.
			answer.countDown();
			waitFor(() -> !loading.isShowing());
			// Half a second of real time plus a looper idle lets late callbacks run before crashes
			// are counted.
			Thread.sleep(500);
			shadowOf(Looper.getMainLooper()).idle();
		} finally {
			// Puts the original routes back even if a step failed.
			server.routes.put("/user/sendCode", sendCode);
			server.routes.put("/user/resetPwd", resetPwd);
			Thread.setDefaultUncaughtExceptionHandler(before);
		}
		assertTrue(crashes.toString(), crashes.isEmpty());
	}

	/** Keeps the route's answers back until the latch opens; gives the route it replaced. */
	private StandInServer.Route hold(String path, CountDownLatch latch) {
		// The replacement blocks the server thread that handles the request until the latch opens,
		// then hands the request to the original route.
		StandInServer.Route route = server.routes.get(path);
		server.routes.put(path, r -> {
			latch.await();
			return route.handle(r);
		});
		return route;
	}

	@Test
	public void bindPhoneChecksTheNumberAndThenOffersUnbinding() {
		AccountRoutes.Account account = account("player" + newPhone(), "secret1", "");
		login(account.uname, "secret1");
		GardaTroMainActivity center = openUserCenter();
		click(center, "ly_user_center_bind_or_change");
		awaitScreen(center, GardaTroBindFragment.class);
		// "12345" is refused as an invalid phone before any request, so /user/sendCode is never
		// called.
		type(center, "ly_ver_phone", "12345");
		click(center, "ly_obtain_ver_code_btn");
		awaitToast(string("ly_sign_invaild_phone"));
		assertTrue(server.requestsTo("/user/sendCode").isEmpty());

		String phone = newPhone();
		// Type 1 is the code kind the server keeps for binding.
		enterCode(center, phone, 1);
		awaitScreen(center, GardaTroUserCenterFragment.class);
		assertEquals(phone, account.mobile);
		assertTrue(GardaTroConfig.user.hasBindMobile());
		// After binding, the label switches to the unbind text and the same button leads to the
		// unbind screen.
		assertEquals("解除手机号绑定", text(center, "ly_user_center_phone_text"));
		click(center, "ly_user_center_bind_or_change");
		awaitScreen(center, GardaTroUnBindFragment.class);
	}

	@Test
	public void guestBindSetsAPasswordAndEndsTheTrial() {
		fastJoin();
		// The server record is fetched before binding so its trial flag, password and mobile can
		// be checked afterwards.
		AccountRoutes.Account account = server.account.accounts.get(GardaTroConfig.user.getUserName());
		GardaTroMainActivity center = openUserCenter();
		click(center, "ly_user_center_bind_or_change");
		awaitScreen(center, GardaTroGuestBindFragment.class);
		String phone = newPhone();
		enterCode(center, phone, 1);
		awaitScreen(center, GardaTroGuestPwdFragment.class);
		type(center, "ly_input_pwd_new", "guest-pwd");
		type(center, "ly_input_pwd_repeat", "guest-pwd");
		click(center, "ly_input_pwd_finish");
		awaitScreen(center, GardaTroUserCenterFragment.class);
		// Binding a phone and setting a password ends the trial both in the app's user and on the
		// server.
		assertFalse(GardaTroConfig.user.isTrial());
		assertFalse(account.trial);
		assertEquals("guest-pwd", account.pwd);
		assertEquals(phone, account.mobile);
	}

	@Test
	public void unbindTakesTheCodeAndOffersBindingAgain() {
		String phone = newPhone();
		AccountRoutes.Account account = account(phone, "secret1", phone);
		login(phone, "secret1");
		GardaTroMainActivity center = openUserCenter();
		click(center, "ly_user_center_bind_or_change");
		awaitScreen(center, GardaTroUnBindFragment.class);
		// Type 3 is the code kind for unbinding the phone.
		enterCode(center, phone, 3);
		awaitScreen(center, GardaTroUserCenterFragment.class);
		// Unbinding empties the server's mobile, and the label and button return to binding.
		assertEquals("", account.mobile);
		assertEquals(string("ly_user_center_bind_phone"), text(center, "ly_user_center_phone_text"));
		click(center, "ly_user_center_bind_or_change");
		awaitScreen(center, GardaTroBindFragment.class);
	}

	@Test
	public void trialUsersChangePasswordEntryGuidesToGuestBind() {
		fastJoin();
		GardaTroMainActivity center = openUserCenter();
		// For a trial user, change password opens the guide screen, whose button leads to guest
		// bind.
		click(center, "ly_user_center_change_pwd");
		awaitScreen(center, GardaTroGuideBindFragment.class);
		click(center, "ly_guide_bind_btn");
		awaitScreen(center, GardaTroGuestBindFragment.class);
	}

	@Test
	public void realNameRefusesEmptyFieldsAndClosesOnSuccess() {
		AccountRoutes.Account account = account("player" + newPhone(), "secret1", "");
		login(account.uname, "secret1");
		// showDialog opens the main activity on the real-name screen.
		GardaTroGameSDK.showDialog(game);
		GardaTroMainActivity auth = started();
		assertTrue(screen(auth) instanceof GardaTroAuthFragment);
		type(auth, "ly_auth_name", "张三");
		click(auth, "ly_auth_submit");
		// With the ID number empty, submitting is refused locally and /user/realName is never
		// called.
		awaitToast(string("ly_auth_empty"));
		assertTrue(server.requestsTo("/user/realName").isEmpty());

		type(auth, "ly_auth_id", "11010519491231002X");
		click(auth, "ly_auth_submit");
		// On success the activity finishes and the server record holds the entered ID number.
		waitFor(auth::isFinishing);
		assertEquals("11010519491231002X", account.idNo);
	}
}
