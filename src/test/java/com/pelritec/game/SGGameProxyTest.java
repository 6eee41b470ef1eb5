/*
 * Exercises SGGameProxy.instance() in the order GameMainActivity uses it. init() sets the config
 * and listeners, makes the lifecycle calls and waits for the init answer; the tests then make
 * login, logout, role, float-menu and pay calls and check the callback answers and StandInServer
 * requests. Every callback goes through answer(), which records "what code msg" strings in arrival
 * order, and awaitAnswer polls these while advancing the main looper. Tests that need a session
 * call init() and loginByFastJoin() first. The exit, user-center and unfixed-pay tests run without
 * init and expect their result at once.
 */
package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.Bundle;

import com.pelritec.game.interf.SGCommonResult;
import com.pelritec.game.interf.SGExitCallbackInf;
import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.interf.SGReportDataBackInf;
import com.pelritec.game.interf.SGRoleOptCallBackInf;
import com.pelritec.game.interf.SGUserListenerInf;
import com.pelritec.game.model.SGGameConfig;
import com.pelritec.game.model.SGResult;
import com.pelritec.game.model.SGVar;

import com.bririrex.sdk.utils.SGUtils;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;

import java.time.Duration;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PlatformRoutes;
import standin.StandInServer;
import standin.UserInfoRoutes;
import testsupport.NewProcess;
import testsupport.Wait;

/** The outer framework's jobs, through SGGameProxy.instance() as GameMainActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class SGGameProxyTest {
	/**
	 * Entries such as "login 1000 " end in a space when the message is empty; a
	 * CopyOnWriteArrayList is used because callbacks may add entries while awaitAnswer iterates.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<String>();
	/**
	 * Shared by the tests that call reportOptData; its answers appear as "report …".
	 */
	private final SGReportDataBackInf reportBack = new SGReportDataBackInf() {
		@Override
		public void onCallBack(SGResult result) {
			answer("report", result);
		}
	};
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.requests.clear();
		NewProcess.plugin();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The game's start, as GameMainActivity.InitSdk makes it; the init's answer is kept. */
	private String init() {
		return init("your_sign_key");
	}

	private String init(String signKey) {
		SGGameConfig config = new SGGameConfig();
		config.setDebugState(false);
		config.setLocation("cn");
		config.setorientation(2);
		config.setProductId("your_product_id");
		config.setSignKey(signKey);
		SGGameProxy.instance().initWithConfig(activity, config, new SGCommonResult() {
			@Override
			public void onComplete(SGResult result, Bundle data) {
				answer("init", result);
			}
		});
		SGGameProxy.instance().setUserListener(activity, new SGUserListenerInf() {
			@Override
			public void onLogin(SGResult result) {
				answer("login", result);
			}

			@Override
			public void onLogout(SGResult result) {
				answer("logout", result);
			}
		});
		// applicationInit and onCreate come after both listeners are set, and the init answer is
		// awaited only then.
		SGGameProxy.instance().applicationInit(activity);
		SGGameProxy.instance().onCreate(activity);
		String answer = awaitAnswer("init");
		// The init answer is removed, so tests see only their own answers.
		answers.clear();
		return answer;
	}

	/** Idles the main looper, its clock moving on for the plugin's delays, until an answer has come. */
	private String awaitAnswer(String what) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (System.currentTimeMillis() < end) {
				for (String answer : answers) {
					// Matches the name plus a space, so "login" cannot match "logout 1000 ".
					if (answer.startsWith(what + " ")) {
						return answer;
					}
				}
				// idleFor moves the looper clock on by 100 ms so that delayed posts run, and the
				// sleep gives other threads time to answer.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
			}
		} catch (InterruptedException e) {
			throw new AssertionError(e);
		}
		// Reached after 20 seconds; the message lists the answers collected so far.
		throw new AssertionError("no " + what + " answer in " + answers);
	}

	/** The game's login: the plugin's screen opens and the player joins fast. */
	private String loginByFastJoin() {
		// login with a null argument starts GardaTroMainActivity, which is built from that intent
		// because Robolectric only records the start.
		SGGameProxy.instance().login(activity, null);
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		GardaTroMainActivity screen = Robolectric.buildActivity(GardaTroMainActivity.class, intent).setup().get();
		// Runs the screen's posted work before the button is clicked.
		shadowOf(Looper.getMainLooper()).idle();
		screen.findViewById(GardaTroResourceUtil.getId(screen, "ly_btn_fast_join")).performClick();
		return awaitAnswer("login");
	}

	@Test
	public void loginAsksUserInfoForTheUidShowsTheFloatMenuAndReportsTheLoginText() throws Exception {
		init();
		String login = loginByFastJoin();

		StandInServer.Request userInfo = server.requestsTo(UserInfoRoutes.USER_INFO).get(0);
		// The regex strips the port, so "g.game-platform.example:8080" becomes
		// "g.game-platform.example".
		assertEquals("g.game-platform.example", userInfo.host.replaceAll(":.*", ""));
		JSONObject data = new JSONObject(userInfo.get("data"));
		// userInfo's data carries the platform as the MD5 of "gardatro", the product id, and
		// channelParam, whose data field is the plugin's login text with its token.
		assertEquals(SGUtils.md5("gardatro"), data.getString("platform"));
		assertEquals("your_product_id", data.getString("game"));
		String token = GardaTroConfig.user.getToken();
		String channelLogin = new JSONObject(data.getString("channelParam")).getString("data");
		assertEquals(token, new JSONObject(channelLogin).getString("token"));

		// The login answer is code 1000 whose message is the login text; its data equals the
		// channelParam data sent to userInfo.
		assertTrue(login, login.startsWith("login 1000 "));
		JSONObject text = new JSONObject(login.substring("login 1000 ".length()));
		assertEquals(channelLogin, text.getString("data"));
		assertEquals("your_product_id", text.getString("game"));
		assertEquals(GardaTroFloatService.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedService().getComponent().getClassName());

		// the uid userInfo answered is the inner framework's now: its reports carry it
		SGGameProxy.instance().reportOptData(activity, "剑客", "r1", "1", "1", "", "", reportBack);
		waitForRequest(PlatformRoutes.LOG);
		// server.userInfo.uids is keyed as platform + "/" + token; the uid stored there must be
		// the one the LOG request carries.
		assertEquals(server.userInfo.uids.get(data.getString("platform") + "/" + token),
				server.requestsTo(PlatformRoutes.LOG).get(0).get("uid"));
	}

	@Test
	public void aUserInfoRefusalFailsTheLoginWithItsMessage() {
		init("another_sign_key");

		// With a sign key the server does not accept, userInfo refuses, and the login answer is
		// -990000 with the server's message.
		assertEquals("login -990000 签名错误", loginByFastJoin());
	}

	@Test
	public void logoutAnswers1000AndChangeAccountLogsOutThenOpensTheLogin() {
		init();
		loginByFastJoin();
		answers.clear();
		SGGameProxy.instance().logout(activity, null);
		assertEquals("logout 1000 ", awaitAnswer("logout"));

		loginByFastJoin();
		// Cleared so awaitAnswer cannot return the earlier logout answer in place of the one from
		// changeAccount.
		answers.clear();
		// changeAccount answers a logout and then starts the login screen again.
		SGGameProxy.instance().changeAccount(activity, null);
		assertEquals("logout 1000 ", awaitAnswer("logout"));
		assertEquals(GardaTroMainActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication())
				.getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void floatMenuShowsWhileLoggedInAndHides() {
		init();
		loginByFastJoin();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drops the float service start from the login, so getNextStartedService below sees only
		// showFloatMenu's start.
		app.clearStartedServices();
		SGGameProxy.instance().hideFloatMenu(activity);
		assertEquals(GardaTroFloatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		SGGameProxy.instance().showFloatMenu(activity);
		assertEquals(GardaTroFloatService.class.getName(), app.getNextStartedService().getComponent().getClassName());
	}

	private void answer(String what, SGResult result) {
		// An empty message leaves a trailing space, which the expected strings include.
		answers.add(what + " " + result.getCode() + " " + result.getMsg());
	}

	private void waitForRequest(final String path) {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !server.requestsTo(path).isEmpty();
			}
		});
	}

	/**
	 * The tests vary only the level; zoneId s9 comes back as the UP_ROLE request's zoneId.
	 */
	private Map<String, String> role(String level) {
		Map<String, String> role = new HashMap<String, String>();
		role.put("roleId", "r1");
		role.put("roleName", "剑客");
		role.put("roleLevel", level);
		role.put("roleCreateTime", "1700000000");
		role.put("zoneId", "s9");
		role.put("zoneName", "九区");
		return role;
	}

	@Test
	public void initReadsTheChannelPropertiesInitsTheInnerFrameworkAndAnswers1000() {
		// The init answer is code 1000 with an empty message.
		assertEquals("init 1000 ", init());
		assertEquals("GARDATRO", SGVar.channel);
		assertEquals("your_product_id", SGVar.productId);
		// The inner framework's product id and sign key are not the ones passed in SGGameConfig.
		assertEquals("1001", com.bririrex.game.model.SGVar.productId);
		assertEquals("sign-key-1001", com.bririrex.game.model.SGVar.signKey);
	}

	@Test
	public void roleDataReachesThePlatformAndCallbacksGet1000() {
		SGRoleOptCallBackInf roleCallBack = new SGRoleOptCallBackInf() {
			@Override
			public void onCreate(SGResult result) {
				answer("create", result);
			}

			@Override
			public void onUpgrade(SGResult result) {
				answer("upgrade", result);
			}
		};
		init();
		answers.clear();
		// A uid set directly, without any login, is the one ADD_ROLE carries.
		SGGameProxy.instance().setUid("u1");
		SGGameProxy.instance().createRole(activity, role("1"), roleCallBack);
		// Each call waits for its request, so the calls reach the server in order and index 0 of
		// each route belongs to that call.
		waitForRequest(PlatformRoutes.ADD_ROLE);
		SGGameProxy.instance().upgradeRole(activity, role("2"), roleCallBack);
		waitForRequest(PlatformRoutes.UP_ROLE);
		SGGameProxy.instance().reportOptData(activity, "剑客", "r1", "2", "4", "", "", reportBack);
		waitForRequest(PlatformRoutes.LOG);
		// submitExtendData has no callback, so its only trace is a second UP_ROLE, at level 3.
		SGGameProxy.instance().submitExtendData(activity, role("3"));
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.requestsTo(PlatformRoutes.UP_ROLE).size() == 2;
			}
		});

		// Exactly three answers arrive, in call order, each with code 1000 and an empty message.
		assertEquals("[create 1000 , upgrade 1000 , report 1000 ]", answers.toString());
		StandInServer.Request created = server.requestsTo(PlatformRoutes.ADD_ROLE).get(0);
		assertEquals("u1", created.get("uid"));
		assertEquals("r1", created.get("roleId"));
		assertEquals("2", server.requestsTo(PlatformRoutes.UP_ROLE).get(0).get("roleLevel"));
		assertEquals("4", server.requestsTo(PlatformRoutes.LOG).get(0).get("type"));
		StandInServer.Request extended = server.requestsTo(PlatformRoutes.UP_ROLE).get(1);
		assertEquals("3", extended.get("roleLevel"));
		assertEquals("s9", extended.get("zoneId"));
	}

	@Test
	public void exitHasNoChannelExitViewSoTheGameShowsItsOwn() {
		SGGameProxy.instance().exit(activity, new SGExitCallbackInf() {
			@Override
			public void onExit() {
				answers.add("exit");
			}

			@Override
			public void onNo3rdExiterProvide() {
				answers.add("no3rd");
			}
		});

		// Checked without any wait, so the answer must come back during exit() itself, and onExit
		// is not called.
		assertEquals("[no3rd]", answers.toString());
	}

	@Test
	public void channelHasNoUserCenterAndNoProhibitScreenButChangesAccount() {
		assertFalse(SGGameProxy.instance().isHasUserCenter());
		assertTrue(SGGameProxy.instance().isSupportChangeAccount(activity, null));
		SGGameProxy.instance().userCenter(activity);
		SGGameProxy.instance().showProhibit(activity);

		// Neither call starts an activity or sends a request, and no init is needed for them.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void payFixedOrdersTheAmountInFenAndALeftPayScreenAnswersItsMessage() {
		init();
		// The price 6, in yuan, is ordered as money "600" in fen (6 × 100).
		SGGameProxy.instance().payFixed(activity, "钻石礼包", "g1", 6, 1, "game-order-1", new SGPayCallBackInf() {
			@Override
			public void onPay(SGResult result) {
				answer("pay", result);
			}
		});
		final ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		final Intent[] started = new Intent[1];
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = app.getNextStartedActivity();
				return started[0] != null;
			}
		});
		StandInServer.Request order = server.requestsTo(PlatformRoutes.ORDER).get(0);
		assertEquals("600", order.get("money"));
		assertEquals("g1", order.get("goodsId"));
		GardaTroPayActivity screen = Robolectric.buildActivity(GardaTroPayActivity.class, started[0]).setup().get();
		// Leaving the pay screen with back answers -990000 with the plugin's "取消支付" message.
		screen.onBackPressed();

		assertEquals("pay -990000 取消支付", awaitAnswer("pay"));
	}

	@Test
	public void payUnFixedAnswersUnknown() {
		SGGameProxy.instance().payUnFixed(activity, "order-1", new SGPayCallBackInf() {
			@Override
			public void onPay(SGResult result) {
				answer("pay", result);
			}
		});

		// Answered at once, without init or any request, with -990000 and "未知错误".
		assertEquals("[pay -990000 未知错误]", answers.toString());
	}
}
