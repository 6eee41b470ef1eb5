/*
 * Drives com.bririrex.game.SGGameProxy end to end under Robolectric against the server from
 * StandInServer.start(), which records requests and holds account and platform state such as
 * orders, switchPay and rebate. setUp drops work left over from earlier tests, then inits with
 * product 1001 and registers listeners that write each answer into answers as text such as "login
 * 1000 {...}", and the tests assert on that list. idleUntil moves the main looper's clock 200 ms
 * per poll so that delayed posts run. Robolectric does not launch plugin screens, so started and
 * startedForResult pick up the recorded intents, and the test builds or answers those activities
 * itself.
 */
package com.bririrex.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.webkit.WebView;

import com.bririrex.game.interf.SGExitCallbackInf;
import com.bririrex.game.interf.SGInitBackInf;
import com.bririrex.game.interf.SGPayCallBackInf;
import com.bririrex.game.interf.SGUserListenerInf;
import com.bririrex.game.interf.SGReportDataBackInf;
import com.bririrex.game.interf.SGRoleOptCallBackInf;
import com.bririrex.game.model.SGGameConfig;
import com.bririrex.game.model.SGResult;
import com.bririrex.sdk.storage.CreateRoleTable;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.service.GardaTroFloatService;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;
import com.ss.android.common.lib.EventUtils;

import org.json.JSONObject;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AccountRoutes;
import standin.PlatformRoutes;
import standin.StandInServer;
import testsupport.NewProcess;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class SGGameProxyTest {
	/**
	 * Iterating a CopyOnWriteArrayList gives a snapshot, so waitFor is not disturbed by an answer
	 * added during its loop.
	 */
	private final List<String> answers = new CopyOnWriteArrayList<String>();
	private StandInServer server;
	private Activity activity;
	private SGGameProxy proxy;

	@Before
	public void setUp() {
		server = StandInServer.start();
		// the framework outlives a test and keeps asking about an unpaid order: let the asks still
		// out be answered, then drop the next ones they queued, so no earlier order is reported here
		waitForHttp();
		ReflectionHelpers.<Handler>getField(SGFrameCore.instance(), "mHandler").removeCallbacksAndMessages(null);
		// Cleared after the drain, so requestsTo sees only this test's traffic.
		server.requests.clear();
		NewProcess.plugin();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
		proxy = SGGameProxy.instance();
		// Product 1001 is what later shows up as "game" in the login JSON and in role reports.
		SGGameConfig config = new SGGameConfig();
		config.setLocation("cn");
		config.setProductId("1001");
		config.setSignKey("sign-key-1001");
		// Tests that need init call proxy.onCreate and then waitFor("init ..."); setUp itself
		// waits for nothing.
		proxy.initWithConfig(activity, config, new SGInitBackInf() {
			@Override
			public void onCallBack(SGResult result) {
				answers.add("init " + result.getCode() + " " + result.getMsg());
			}
		});
		proxy.setUserListener(activity, new SGUserListenerInf() {
			@Override
			public void onLogin(SGResult result) {
				answers.add("login " + result.getCode() + " " + result.getMsg());
			}

			@Override
			public void onLogout(SGResult result) {
				answers.add("logout " + result.getCode());
			}
		});
	}

	/** Idles, with the clock going on, until the condition holds. */
	private static void idleUntil(final Callable<Boolean> condition) {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() throws Exception {
				// Each poll runs 200 ms of main-looper time before the condition is checked.
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
				return condition.call();
			}
		});
	}

	private void waitFor(final String answer) {
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// A prefix match, so waitFor("init") passes for any init code and waitFor("login
				// ") for any login answer.
				for (String a : answers) {
					if (a.startsWith(answer)) {
						return true;
					}
				}
				return false;
			}
		});
	}

	/** Creates the activity of this type that was started. */
	private static <T extends Activity> T started(Class<T> type) {
		// A one-slot array lets the anonymous Callable hand the intent out.
		final Intent[] started = {null};
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// getNextStartedActivity removes the intent it returns, so each call of started
				// takes a newer one.
				started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
				return started[0] != null;
			}
		});
		// Robolectric only records started activities, so the test builds this one from the
		// intent.
		return Robolectric.buildActivity(type, started[0]).setup().get();
	}

	/** Creates the plugin's login screen that was started and signs in as a new guest there. */
	private void signIn() {
		Activity login = started(GardaTroMainActivity.class);
		login.findViewById(GardaTroResourceUtil.getId(login, "ly_btn_fast_join")).performClick();
		waitFor("login ");
	}

	private final SGPayCallBackInf payCallBack = new SGPayCallBackInf() {
		@Override
		public void onPay(SGResult result) {
			answers.add("pay " + result.getCode() + " " + result.getMsg());
		}
	};

	/** Pays 6 yuan through the framework and creates the plugin's pay screen that it opens. */
	private GardaTroPayActivity payFixed() {
		// 600 with a count of 1: the order and the pay info are then expected to carry 600 and the
		// report event 6, so this amount is in fen.
		proxy.payFixed(activity, "钻石礼包", "g1", 600, 1, "game-order-1", payCallBack);
		return started(GardaTroPayActivity.class);
	}

	private static ShadowActivity.IntentForResult startedForResult(final Activity activity) {
		final ShadowActivity.IntentForResult[] started = {null};
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				started[0] = shadowOf(activity).getNextStartedActivityForResult();
				// A negative requestCode marks a start that wants no result; such entries are
				// consumed and the poll goes on.
				return started[0] != null && started[0].requestCode >= 0;
			}
		});
		return started[0];
	}

	private PlatformRoutes.Order platformOrder() {
		// ordersBefore must be set before paying, and exactly one new order is expected.
		assertEquals(1, server.platform.orders.size() - ordersBefore);
		PlatformRoutes.Order last = null;
		for (PlatformRoutes.Order o : server.platform.orders.values()) {
			// The newest order is taken as the one with the largest id by compareTo.
			if (last == null || o.id.compareTo(last.id) > 0) {
				last = o;
			}
		}
		return last;
	}

	/**
	 * Set just before payFixed by the tests that call platformOrder.
	 */
	private int ordersBefore;

	@Test
	public void initAnswers1000AndARefusedConfigGetsTheMessage() {
		// onCreate triggers init; success arrives as "init 1000 " because a success carries an
		// empty message.
		proxy.onCreate(activity);
		waitFor("init");
		assertEquals("[init 1000 ]", answers.toString());

		answers.clear();
		SGGameConfig config = new SGGameConfig();
		config.setLocation("cn");
		config.setProductId("1001");
		// Same product but no sign key, so init is refused with -990000 and the message 参数异常, a
		// parameter error.
		proxy.initWithConfig(activity, config, new SGInitBackInf() {
			@Override
			public void onCallBack(SGResult result) {
				answers.add("init " + result.getCode() + " " + result.getMsg());
			}
		});
		proxy.onCreate(activity);
		waitFor("init");
		assertEquals("[init -990000 参数异常]", answers.toString());
	}

	@Test
	public void loginGivesTheTokenThenFloatLogoutAndChangeAccount() throws Exception {
		proxy.onCreate(activity);
		waitFor("init 1000");
		proxy.login(activity, null);
		signIn();

		// The login answer is the last entry, and the framework's JSON follows "login 1000 ".
		String login = answers.get(answers.size() - 1);
		JSONObject data = new JSONObject(login.substring("login 1000 ".length()));
		assertEquals("1001", data.getString("game"));
		String token = data.getString("token");
		boolean known = false;
		for (AccountRoutes.Account a : server.account.accounts.values()) {
			// The token must equal one the account server issued to some account.
			known |= token.equals(a.token);
		}
		assertTrue(known);

		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		// Drains the services started so far, so the started service read below is the one
		// showFloatMenu starts.
		while (app.getNextStartedService() != null) {
		}
		proxy.hideFloatMenu(activity);
		// Hiding the float menu stops GardaTroFloatService, and showing it starts the service
		// again.
		assertEquals(GardaTroFloatService.class.getName(), app.getNextStoppedService().getComponent().getClassName());
		proxy.showFloatMenu(activity);
		assertEquals(GardaTroFloatService.class.getName(), app.getNextStartedService().getComponent().getClassName());

		answers.clear();
		proxy.changeAccount(activity, null);
		// changeAccount first answers a logout, then a new guest signs in, and that login must
		// carry a different token.
		waitFor("logout");
		signIn();
		assertEquals("logout 1000", answers.get(0));
		assertTrue(answers.get(1).startsWith("login 1000 "));
		assertFalse(answers.get(1).contains(token));

		answers.clear();
		proxy.logout(activity, null);
		waitFor("logout");
		assertEquals("[logout 1000]", answers.toString());
	}

	/** Waits until every request of the framework's HTTP client has been answered and handled. */
	private static void waitForHttp() {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Thread t : Thread.getAllStackTraces().keySet()) {
					// Idle means no live thread named SGHttpClient is left.
					if ("SGHttpClient".equals(t.getName()) && t.isAlive()) {
						return false;
					}
				}
				return true;
			}
		});
	}

	private final SGRoleOptCallBackInf roleCallBack = new SGRoleOptCallBackInf() {
		@Override
		public void onCreate(SGResult result) {
			answers.add("create " + result.getCode());
		}

		@Override
		public void onUpgrade(SGResult result) {
			answers.add("upgrade " + result.getCode());
		}
	};

	/**
	 * Keys as the framework reads them from a role map; serverId is always s1.
	 */
	private static Map<String, String> role(String roleId, String level) {
		Map<String, String> role = new HashMap<String, String>();
		role.put("roleId", roleId);
		role.put("roleName", "勇者");
		role.put("roleLevel", level);
		role.put("serverId", "s1");
		return role;
	}

	/**
	 * Returns the first request to path whose field equals value; if none matches, the test fails
	 * with that field and value in the message.
	 */
	private StandInServer.Request find(String path, String field, String value) {
		for (StandInServer.Request r : server.requestsTo(path)) {
			if (value.equals(r.get(field))) {
				return r;
			}
		}
		throw new AssertionError("no " + field + "=" + value + " to " + path);
	}

	private int storedRoles(String roleId) {
		// Reads the framework's local database directly, counting rows for one roleId.
		SQLiteDatabase db = activity.openOrCreateDatabase("bririrex.db", 0, null);
		Cursor c = db.rawQuery("SELECT COUNT(*) FROM create_role WHERE roleId = ?", new String[] {roleId});
		c.moveToFirst();
		int n = c.getInt(0);
		c.close();
		db.close();
		return n;
	}

	@Test
	public void payFixedTakesThePlatformsOrderAndMapsThePluginsAnswer() {
		proxy.onCreate(activity);
		waitFor("init 1000");
		// Counted here because orders from earlier tests may still be held by the server.
		ordersBefore = server.platform.orders.size();
		GardaTroPayActivity pay = payFixed();
		PlatformRoutes.Order order = platformOrder();
		assertEquals(600, order.money);
		// The first order request must have gone over TLS.
		assertTrue(server.requestsTo(PlatformRoutes.ORDER).get(0).tls);
		assertEquals("game-order-1", order.fields.get("callbackInfo"));
		// callbackUrl ends in the product id 1001.
		assertEquals("http://g.platform.example/CallBack/index/gardatro/1001", order.fields.get("callbackUrl"));
		GardaTroPayInfo info = (GardaTroPayInfo) pay.getIntent().getSerializableExtra("info");
		assertEquals(order.id, info.getOrderId());
		assertEquals(600, info.getMoney());
		pay.onBackPressed();
		waitFor("pay");
		// Index 0 is the init answer, so only what follows is compared; backing out gives -990000
		// with 取消支付, payment cancelled.
		assertEquals("[pay -990000 取消支付]", answers.subList(1, answers.size()).toString());

		answers.clear();
		pay = payFixed();
		// Pay methods are found by view tag; this one starts an activity for a result, which the
		// test answers itself.
		pay.getWindow().getDecorView().findViewWithTag("bankonlineyl:bankonlineyl").performClick();
		ShadowActivity.IntentForResult unionPay = startedForResult(pay);
		// the test, not the stand-in, answers paid
		shadowOf(pay).receiveResult(unionPay.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		waitFor("pay");
		assertEquals("[pay 1000 ]", answers.toString());
		// The paid 600 fen order is reported as an event with RMB true 6, the amount in yuan.
		assertTrue(EventUtils.events.get(EventUtils.events.size() - 1).contains("platform_pay RMB true 6"));
	}

	@Test
	public void aRefusedOrderWithoutCallbackOpensNoPayScreen() {
		proxy.onCreate(activity);
		waitFor("init 1000");
		// An empty item id and a null callback get the order refused; the test waits for the
		// progress dialog to close before checking.
		proxy.payFixed(activity, "钻石礼包", "", 600, 1, "game-order-1", null);
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !ShadowDialog.getLatestDialog().isShowing();
			}
		});
		// The extra second lets any late activity start be recorded before the check.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
	}

	@Test
	public void aSwitchedPaymentGoesToTheSpecialPayWithTheRebate() {
		proxy.onCreate(activity);
		waitFor("init 1000");
		proxy.login(activity, null);
		signIn();
		server.platform.switchPay = true;
		server.platform.rebate = 10;
		try {
			GardaTroPayActivity pay = payFixed();
			// With switchPay on, the pay screen gets the channel tencent and the rebate 10 through
			// its intent.
			assertEquals("tencent", pay.getIntent().getStringExtra("payChannel"));
			assertEquals(10, pay.getIntent().getIntExtra("rebate", 0));
			pay.onBackPressed();
			waitFor("pay");
			assertTrue(answers.contains("pay -990000 取消支付"));
		} finally {
			// Reset in finally, so a failed assertion does not leave the switch on for later
			// tests.
			server.platform.switchPay = false;
		}

		// the game's listeners still hear the plugin's answers after it
		answers.clear();
		closeQrPage(payFixed());
		// Closing the QR page answers -990000 with 操作完成, operation done, not success.
		assertEquals("[pay -990000 操作完成]", answers.toString());
		proxy.logout(activity, null);
		waitFor("logout");
		// Index 0 is the pay answer and index 1 the logout.
		assertEquals("logout 1000", answers.get(1));
	}

	/** Opens the pay screen's Alipay QR page, closes it and waits for the pay answer. */
	private void closeQrPage(GardaTroPayActivity pay) {
		pay.getWindow().getDecorView().findViewWithTag("zfb:zfb_qr").performClick();
		ShadowActivity.IntentForResult page = startedForResult(pay);
		ScancodeH5Activity scan = Robolectric.buildActivity(ScancodeH5Activity.class, page.intent).setup().get();
		WebView web = scan.findViewById(GardaTroResourceUtil.getId(scan, "webview"));
		// The page must show exactly the payInfo from its intent.
		assertEquals(page.intent.getStringExtra("payInfo"), shadowOf(web).getLastLoadDataWithBaseURL().data);
		scan.findViewById(GardaTroResourceUtil.getId(scan, "tv_close")).performClick();
		// The scan page's result is fed back to the pay screen by hand, because Robolectric does
		// not deliver it.
		shadowOf(pay).receiveResult(page.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		waitFor("pay");
	}

	@Test
	public void aClosedQrPageReportsTheAmountOnceThePlatformHasItPaid() {
		proxy.onCreate(activity);
		waitFor("init 1000");
		ordersBefore = server.platform.orders.size();
		// Events are counted before paying, so this order's event is the first new one.
		final int events = EventUtils.events.size();
		GardaTroPayActivity pay = payFixed();
		PlatformRoutes.Order order = platformOrder();
		closeQrPage(pay);
		assertTrue(answers.contains("pay -990000 操作完成"));

		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Two reports while the order is unpaid show that the framework asks again.
				return server.requestsTo(PlatformRoutes.REPORT).size() >= 2;
			}
		});
		// not paid yet: nothing reported, the framework asks again
		assertEquals(events, EventUtils.events.size());
		// Marks the order paid on the server, and the next report is expected to log the event.
		order.paid = true;
		idleUntil(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return EventUtils.events.size() > events;
			}
		});
		assertTrue(EventUtils.events.get(events).contains("weixin_scan_pay RMB true 6"));
		for (StandInServer.Request r : server.requestsTo(PlatformRoutes.REPORT)) {
			// Every report, before and after payment, names this order.
			assertEquals(order.id, r.get("orderId"));
		}
	}

	@Test
	public void roleDataReachesThePlatformAndCallbacksGet1000() {
		// u100 is expected as the uid in the role requests.
		proxy.setUid("u100");
		proxy.createRole(activity, role("r1", "1"), roleCallBack);
		// The overloads taking names instead of a map are sent too, and all five callbacks must
		// answer 1000.
		proxy.createRole(activity, "勇者", "desc", "ext", roleCallBack);
		proxy.upgradeRole(activity, role("r1", "2"), roleCallBack);
		proxy.upgradeRole(activity, "勇者", "3", "desc", "ext", roleCallBack);
		proxy.reportOptData(activity, "勇者", "r1", "3", "4", "", "", new SGReportDataBackInf() {
			@Override
			public void onCallBack(SGResult result) {
				answers.add("report " + result.getCode());
			}
		});
		Map<String, String> extend = role("r1", "3");
		extend.put("zoneId", "z9");
		// With a uid and a zoneId, this goes out as the third UP_ROLE request, found below by
		// zoneId z9.
		proxy.submitExtendData(activity, extend);
		waitForHttp();

		assertEquals("[create 1000, create 1000, upgrade 1000, upgrade 1000, report 1000]", answers.toString());
		assertEquals(2, server.requestsTo(PlatformRoutes.ADD_ROLE).size());
		assertEquals("u100", find(PlatformRoutes.ADD_ROLE, "roleId", "r1").get("uid"));
		assertEquals("desc", find(PlatformRoutes.ADD_ROLE, "extendStr", "ext").get("desc"));
		assertEquals(3, server.requestsTo(PlatformRoutes.UP_ROLE).size());
		assertEquals("r1", find(PlatformRoutes.UP_ROLE, "roleLevel", "2").get("roleId"));
		assertEquals("3", find(PlatformRoutes.UP_ROLE, "extendStr", "ext").get("roleLevel"));
		assertEquals("u100", find(PlatformRoutes.UP_ROLE, "zoneId", "z9").get("uid"));
		// The report is a LOG request with type 4, carrying the role id and game 1001.
		StandInServer.Request report = find(PlatformRoutes.LOG, "type", "4");
		assertEquals("r1", report.get("roleId"));
		assertEquals("1001", report.get("game"));
	}

	@Test
	public void aRoleThePlatformRefusesIsKeptOnce() {
		// With an empty uid the role is still sent both times, yet the local table holds r2 only
		// once.
		proxy.setUid("");
		proxy.createRole(activity, role("r2", "1"), roleCallBack);
		waitForHttp();
		proxy.createRole(activity, role("r2", "1"), roleCallBack);
		waitForHttp();

		assertEquals(2, server.requestsTo(PlatformRoutes.ADD_ROLE).size());
		assertEquals(1, storedRoles("r2"));
		assertTrue(CreateRoleTable.exists("r2"));
		assertFalse(CreateRoleTable.exists("r1"));
	}

	@Test
	public void extendDataWithoutUserOrZoneStaysHere() {
		proxy.setUid("");
		Map<String, String> extend = role("r3", "1");
		extend.put("zoneId", "z1");
		proxy.submitExtendData(activity, extend);
		waitForHttp();

		// With an empty uid nothing reaches the server, and the toast says no user id or server id
		// is configured.
		assertTrue(server.requestsTo(PlatformRoutes.UP_ROLE).isEmpty());
		assertEquals("没有配置用户ID或服务器ID", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void exitHasNoOwnViewAndThereIsNoUserCenter() {
		proxy.exit(activity, new SGExitCallbackInf() {
			@Override
			public void onExit() {
				answers.add("exit");
			}

			@Override
			public void onNo3rdExiterProvide() {
				answers.add("no exiter");
			}
		});

		// The exit answer is checked right away, with no idling, so it arrives synchronously.
		assertEquals("[no exiter]", answers.toString());
		assertFalse(proxy.has3rdExitView(activity));
		assertFalse(proxy.isHasUserCenter());
		// Changing accounts is supported even though there is no user center.
		assertTrue(proxy.isSupportChangeAccount(activity, null));
	}
}
