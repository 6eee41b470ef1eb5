/*
 * Drives GameMainActivity the way Unity would, calling its Call… methods and reading what it sends
 * back through UnityPlayer.messages. Meanwhile, Screens runs the main looper and creates the
 * activities and services those calls start. Each test begins with Screens.launch, and most wait
 * for "SyncDitchID#" before calling further, since that message only arrives after a successful
 * init. Assertions then check the messages, the texts of the screen in front and the requests
 * StandInServer recorded. Every wait goes through Screens.until, which fails after 20 seconds.
 */
package com.lanreza.nemou3d;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.provider.Settings;

import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;
import com.tencent.bugly.crashreport.CrashReport;
import com.unity3d.player.UnityPlayer;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import standin.PlatformRoutes;
import standin.StandInServer;
import testsupport.NewProcess;

/** GameMainActivity's jobs as Unity calls them, down through the SDK layers to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class GameMainActivityTest {
	/**
	 * Every message to Unity starts with this prefix, which awaitMessage strips:
	 * "_AppRoot.OnNativeMessage: QuitGame" yields "QuitGame".
	 */
	private static final String TO_UNITY = "_AppRoot.OnNativeMessage: ";
	private StandInServer server;

	@Before
	public void setUp() {
		server = StandInServer.start();
		// Cleared so counts such as requestsTo("/user/init").size() == 1 see only this test's
		// requests.
		server.requests.clear();
		NewProcess.plugin();
	}

	private static String awaitMessage(final String prefix) {
		final String[] found = new String[1];
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Returns the earliest message with the prefix, so calling it again returns the
				// same message; the fast-join test relies on this to reread the "AuthSuccess#"
				// text that loggedIn waited for.
				for (String m : UnityPlayer.messages) {
					if (m.startsWith(TO_UNITY + prefix)) {
						found[0] = m.substring(TO_UNITY.length());
						return true;
					}
				}
				return false;
			}
		});
		return found[0];
	}

	private static GardaTroMainActivity awaitLoginScreen() {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Screens.newest skips finishing activities, so a closed login screen does not
				// count.
				return Screens.newest(GardaTroMainActivity.class) != null;
			}
		});
		return Screens.newest(GardaTroMainActivity.class);
	}

	private static AlertDialog awaitDialog(final String title) {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the title to appear among the front screen's texts, then returns the
				// latest dialog as the one showing it.
				return Screens.texts().contains(title);
			}
		});
		return (AlertDialog) ShadowDialog.getLatestDialog();
	}

	private static void awaitRequests(final String path, final int count) {
		Screens.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// This helper is static, so it gets the server through StandInServer.start()
				// rather than the test's field.
				return StandInServer.start().requestsTo(path).size() >= count;
			}
		});
	}

	/** Started game, CallSDKLogin, the player's fast join; the login text Unity gets. */
	private static GameMainActivity loggedIn() {
		// Login is only called after "SyncDitchID#", so the SDK has been inited; the fast-join
		// button then logs in as a new player.
		GameMainActivity game = Screens.launch();
		awaitMessage("SyncDitchID#");
		game.CallSDKLogin();
		GardaTroMainActivity login = awaitLoginScreen();
		login.findViewById(GardaTroResourceUtil.getId(login, "ly_btn_fast_join")).performClick();
		awaitMessage("AuthSuccess#");
		return game;
	}

	@Test
	public void startInitsTheSdkAndSendsTheChannel() {
		Screens.launch();
		assertEquals("SyncDitchID#gardatro", awaitMessage("SyncDitchID#"));
		assertEquals(1, server.requestsTo("/user/init").size());
	}

	@Test
	public void failedInitShowsTheNetworkDialogWhoseButtonQuits() {
		// The init route is removed so that init fails; finally puts it back so that later tests
		// find it.
		StandInServer.Route init = server.routes.remove("/user/init");
		try {
			Screens.launch();
			AlertDialog dialog = awaitDialog("网络异常");
			dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			assertEquals("QuitGame", awaitMessage("QuitGame"));
			// "SyncDitchID" is only sent after a successful init.
			assertFalse(UnityPlayer.messages.toString().contains("SyncDitchID"));
		} finally {
			server.routes.put("/user/init", init);
		}
	}

	@Test
	public void fastJoinAfterCallSDKLoginSendsAuthSuccessWithTheLoginText() throws Exception {
		loggedIn();
		// The text after "AuthSuccess#" is JSON whose data field is itself a JSON string holding
		// the token.
		JSONObject text = new JSONObject(awaitMessage("AuthSuccess#").substring("AuthSuccess#".length()));
		assertEquals("your_product_id", text.getString("game"));
		assertEquals(GardaTroConfig.user.getToken(), new JSONObject(text.getString("data")).getString("token"));
		assertEquals(1, server.requestsTo("/Api/userInfo").size());
	}

	@Test
	public void loginThePlatformRefusesSendsAuthFail() {
		// put returns the earlier key, which finally restores; with the wrong key the platform
		// refuses the login, Unity gets "AuthFail" and no float service starts.
		String key = server.userInfo.signKeys.put("your_product_id", "another-key");
		try {
			GameMainActivity game = Screens.launch();
			game.CallSDKLogin();
			GardaTroMainActivity login = awaitLoginScreen();
			login.findViewById(GardaTroResourceUtil.getId(login, "ly_btn_fast_join")).performClick();
			assertEquals("AuthFail", awaitMessage("AuthFail"));
			assertFalse(Screens.services.containsKey(GardaTroFloatService.class.getName()));
		} finally {
			server.userInfo.signKeys.put("your_product_id", key);
		}
	}

	@Test
	public void logoutSendsLogoutSuccess() {
		loggedIn().CallSDKLogout();
		// awaitMessage("Logout") matches "LogoutSuccess" by its prefix.
		assertEquals("LogoutSuccess", awaitMessage("Logout"));
		assertFalse(GardaTroConfig.isLogin);
	}

	@Test
	public void switchLoginLogsOutThenOpensTheLoginScreen() {
		GameMainActivity game = loggedIn();
		GardaTroMainActivity first = Screens.newest(GardaTroMainActivity.class);
		game.CallSDKSwitchLogin();
		assertEquals("LogoutSuccess", awaitMessage("Logout"));
		GardaTroMainActivity login = awaitLoginScreen();
		// An identity check: the login screen must be a new one, not the one from loggedIn.
		assertTrue(login != first);
		assertTrue(Screens.texts().contains("快速游戏"));
	}

	@Test
	public void menuShowsAndHidesTheFloatBallAndThereIsNoAccountCenter() {
		GameMainActivity game = loggedIn();
		final String ball = GardaTroFloatService.class.getName();
		game.CallSDKHideMenu();
		// Screens.step destroys stopped services and removes them from Screens.services, so hiding
		// shows up as the key's absence.
		Screens.until(() -> !Screens.services.containsKey(ball));
		game.CallSDKShowMenu();
		Screens.until(() -> Screens.services.containsKey(ball));

		// The screen count before and after one step must match, so CallSDKShowAccountCenter
		// starts no activity.
		int screens = Screens.activities.size();
		game.CallSDKShowAccountCenter();
		Screens.step();
		assertEquals(screens, Screens.activities.size());
	}

	@Test
	public void payShowsThePluginsPayScreenWithTheProductAndPrice() {
		GameMainActivity game = Screens.launch();
		awaitMessage("SyncDitchID#");
		// The price 6 is sent as money "600" (6 × 100) and shown as "6.00元"; goodsId and
		// callbackInfo come from the first and last arguments.
		game.CallSDKPay("1001", "钻石", 6, 1, "ext-1");
		Screens.until(() -> Screens.newest(GardaTroPayActivity.class) != null);

		List<String> texts = Screens.texts();
		assertTrue(texts.toString(), texts.contains("商品：钻石") && texts.contains("金额：6.00元"));
		StandInServer.Request order = server.requestsTo(PlatformRoutes.ORDER).get(0);
		assertEquals("600", order.get("money"));
		assertEquals("1001", order.get("goodsId"));
		assertEquals("ext-1", order.get("callbackInfo"));
	}

	@Test
	public void roleDataReachesThePlatformWithTheUidSet() {
		GameMainActivity game = Screens.launch();
		awaitMessage("SyncDitchID#");
		game.CallSetUID("u7");
		for (int t = 1; t <= 5; t++) {
			// Each call t, from 1 to 5, passes t as both the first argument and the role level.
			game.CallSDKSendData(t, "r1", "剑客", String.valueOf(t), "1700000000", "s9", "九区");
		}
		// Traced from the assertions below: call 3 logs type 1, call 5 logs type 2, call 4 logs
		// type 3, call 2 logs type 4 and call 1 sends no log; call 2 also adds the role, and the
		// calls send one UP_ROLE.
		awaitRequests(PlatformRoutes.LOG, 4);
		awaitRequests(PlatformRoutes.UP_ROLE, 1);
		awaitRequests(PlatformRoutes.ADD_ROLE, 1);
		// Sends a second UP_ROLE with zone s10, after which the server records s10 as u7's server.
		game.CallSetRoleInfo("s10", "十区", "r1", "剑客", "6", "1700000000");
		awaitRequests(PlatformRoutes.UP_ROLE, 2);

		List<StandInServer.Request> logs = server.requestsTo(PlatformRoutes.LOG);
		assertEquals(4, logs.size());
		List<String> types = new ArrayList<String>();
		for (StandInServer.Request log : logs) {
			types.add(log.get("type") + " " + log.get("roleLevel"));
			assertEquals("u7", log.get("uid"));
		}
		// Sorted so that the check does not depend on the order in which the logs arrived.
		Collections.sort(types);
		assertEquals("[1 3, 2 5, 3 4, 4 2]", types.toString());
		StandInServer.Request created = server.requestsTo(PlatformRoutes.ADD_ROLE).get(0);
		assertEquals("2", created.get("roleLevel"));
		assertEquals("s9", created.get("serverId"));
		StandInServer.Request info = server.requestsTo(PlatformRoutes.UP_ROLE).get(1);
		assertEquals("6", info.get("roleLevel"));
		assertEquals("s10", info.get("zoneId"));
		assertEquals("s10", server.platform.userServers.get("u7"));
	}

	@Test
	public void exitAsksAndOnlyQuitGameQuits() {
		GameMainActivity game = Screens.launch();
		game.CallSDKExit();
		AlertDialog dialog = awaitDialog("退出确认");
		// The positive button only closes the dialog; no QuitGame message is sent.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		Screens.step();
		assertFalse(dialog.isShowing());
		assertFalse(UnityPlayer.messages.contains(TO_UNITY + "QuitGame"));

		game.CallSDKExit();
		dialog = awaitDialog("退出确认");
		assertEquals("退出游戏", dialog.getButton(DialogInterface.BUTTON_NEUTRAL).getText().toString());
		// Only the neutral "退出游戏" button sends QuitGame.
		dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		assertEquals("QuitGame", awaitMessage("QuitGame"));
	}

	@Test
	public void lifecycleAndActivityResultPassToTheSdk() {
		ActivityController<GameMainActivity> controller = Robolectric.buildActivity(GameMainActivity.class).setup();
		// Drives each lifecycle callback and newIntent; the test only checks that the activity
		// ends up destroyed without throwing.
		controller.pause().stop().restart().start().resume().newIntent(new Intent());
		controller.get().onActivityResult(10, Activity.RESULT_OK, new Intent().putExtra("pay_result", "cancel"));
		controller.pause().stop().destroy();
		assertTrue(controller.get().isDestroyed());
	}

	@Test
	public void deviceQueriesAnswerFromTheDevice() {
		GameMainActivity game = Screens.launch();
		assertEquals("pelritec", game.GetSDKTag());
		assertTrue(game.SyncDitchIDFromSDK());
		// Without READ_PHONE_STATE, GetImei answers null; once the permission is granted, it
		// answers "" under Robolectric.
		assertNull(game.GetImei());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
		assertEquals("", game.GetImei());
		// A brightness of 51 on the 0–255 scale gives 51 / 255 = 0.2.
		Settings.System.putInt(game.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 51);
		assertEquals(0.2f, game.GetScreenBrightness(), 0.0001f);
		int id = game.getResources().getIdentifier("status_bar_height", "dimen", "android");
		assertEquals(game.getResources().getDimensionPixelSize(id), game.GetStatusBarHeight());
		assertEquals(0, game.GetNotchHeight());
		// InitBugly passes its app id on to CrashReport, where getAppID reads it back.
		game.InitBugly("bugly-app-1", false);
		assertEquals("bugly-app-1", CrashReport.getAppID());
	}
}
