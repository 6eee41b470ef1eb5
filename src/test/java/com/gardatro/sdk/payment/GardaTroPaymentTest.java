/*
 * Drives the plugin's payment flow under Robolectric. Each test opens a payment through
 * GardaTroGameSDK.pay or paySpecial, builds the started pay activity from its intent, clicks a
 * channel by tag, and then checks the order requests StandInServer recorded and the codes and
 * messages the game listener received. setUp inits the SDK first and drops its answer, so answers
 * holds only the test's own callbacks, in arrival order. orderNo links a channel's launch data to
 * the order number the server stored the latest order under. Pages that a channel opens are built
 * by hand, and their results are fed back through receiveResult, because Robolectric only records
 * activity starts.
 */
package com.gardatro.sdk.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.sdk.GardaTroConstant;
import com.gardatro.sdk.engine.GardaTroCore;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.activity.GardaTroPayActivity;
import com.gardatro.sdk.view.activity.ScancodeH5Activity;
import com.gardatro.sdk.view.fragment.pay.GardaTroPaySwitchFragment;
import com.gardatro.sdk.view.fragment.user.GardaTroGuestBindFragment;
import com.unionpay.UPPayStandInActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.net.URLEncoder;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.StandInServer;
import testsupport.NewProcess;
import testsupport.Wait;

/**
 * The plugin's payments, each opened through GardaTroGameSDK.pay / paySpecial as the game does;
 * every billing answer stays unpaid unless a test hands in a paid one.
 */
@RunWith(RobolectricTestRunner.class)
public class GardaTroPaymentTest {
	/**
	 * Filled by the listener callback, which may run off the test thread while Wait polls the
	 * list, hence a CopyOnWriteArrayList; each entry is {code, obj}.
	 */
	private final List<Object[]> answers = new CopyOnWriteArrayList<Object[]>();
	private final IGardaTroListener listener = new IGardaTroListener() {
		@Override
		public void callBack(int code, Object obj) {
			answers.add(new Object[] {code, obj});
		}
	};
	private StandInServer server;
	private Activity game;

	@Before
	public void setUp() {
		server = StandInServer.start();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		NewProcess.plugin();
		GardaTroGameSDK.init(game, setting(), listener);
		// Init must answer before any pay; its single answer is expected with code 1 and is
		// removed, so each test reads its own answers from index 0.
		waitForAnswers(1);
		assertEquals(1, answers.remove(0)[0]);
		// Cleared so that requestsTo sees only the test's requests; for example, get(0) is the
		// test's first order.
		server.requests.clear();
	}

	@After
	public void tearDown() {
		// One test sets this flag midway; resetting it keeps later QR payments from failing the
		// way that test's second payment does.
		server.pay.omitCodeUrl = false;
		// Logs out any user a test signed in, such as the trial account, so the next test does not
		// start signed in.
		GardaTroConfig.user.logout();
	}

	private static GardaTroGameSetting setting() {
		GardaTroGameSetting setting = new GardaTroGameSetting();
		setting.setGameId("1001");
		setting.setSignKey("sign-key-1001");
		return setting;
	}

	private static GardaTroPayInfo info() {
		// The amount 600 is shown on the pay screen as "6.00元" (600 / 100) and is sent as the
		// order's money "600".
		GardaTroPayInfo info = new GardaTroPayInfo(600, "http://game.example/cb", "g1", "钻石礼包", 1, 0);
		info.setOrderId("game-order-1");
		return info;
	}

	private void waitForAnswers(final int count) {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Uses >= rather than ==, so an extra answer does not leave the wait hanging.
				return answers.size() >= count;
			}
		});
	}

	private GardaTroPayActivity pay() {
		return pay(info());
	}

	private GardaTroPayActivity pay(GardaTroPayInfo info) {
		GardaTroGameSDK.pay(game, info);
		// Robolectric only records the start, so the pay activity is built from that intent to let
		// the test drive its views.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(GardaTroPayActivity.class, intent).setup().get();
	}

	private static void click(Activity activity, String tag) {
		// findViewWithTag searches the whole window; an absent tag returns null, and the click
		// then throws a NullPointerException.
		activity.getWindow().getDecorView().findViewWithTag(tag).performClick();
	}

	private static ShadowActivity.IntentForResult started(final Activity activity) {
		// A one-element array, so the anonymous Callable can hand its result out.
		final ShadowActivity.IntentForResult[] started = new ShadowActivity.IntentForResult[1];
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Each call takes the next recorded start off the list, so plain starts seen here
				// are dropped rather than kept for later.
				started[0] = shadowOf(activity).getNextStartedActivityForResult();
				// plain starts are listed too, with request code -1
				return started[0] != null && started[0].requestCode >= 0;
			}
		});
		return started[0];
	}

	private static String texts(View view) {
		// Each TextView's text is followed by '|', so contains("支付宝支付|") matches a label ending in
		// that text; for example, a layout holding "钻石礼包" and "6.00元" yields "钻石礼包|6.00元|".
		StringBuilder sb = new StringBuilder();
		if (view instanceof TextView) {
			sb.append(((TextView) view).getText()).append('|');
		}
		// Children are visited depth first, so the text order follows view order; views that are
		// not visible are included too.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				sb.append(texts(((ViewGroup) view).getChildAt(i)));
			}
		}
		return sb.toString();
	}

	private String orderNo() {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// Waits for the channel's order request, which may be sent off the main thread.
				return !server.requestsTo("/pay/order").isEmpty();
			}
		});
		List<StandInServer.Request> orders = server.requestsTo("/pay/order");
		// The order number is the key under which the server stored the latest request's fields;
		// the match uses identity (==), so it only succeeds if the stored map is that request's
		// own fields object.
		for (Map.Entry<String, Map<String, String>> e : server.pay.orders.entrySet()) {
			if (e.getValue() == orders.get(orders.size() - 1).fields) {
				return e.getKey();
			}
		}
		// Reached when no stored order shares the latest request's fields object.
		throw new AssertionError("no order");
	}

	@Test
	public void payScreenShowsGoodsAmountAndChannelsAndBackCancels() {
		GardaTroPayActivity activity = pay();
		String shown = texts(activity.getWindow().getDecorView());
		assertTrue(shown, shown.contains("钻石礼包") && shown.contains("6.00元"));
		assertTrue(shown, shown.contains("支付宝支付|") && shown.contains("微信扫码支付|") && shown.contains("银联支付|"));

		// Back on the pay screen counts as a cancel: code -4 with "取消支付", and the screen finishes.
		activity.onBackPressed();
		waitForAnswers(1);
		assertEquals(-4, answers.get(0)[0]);
		assertEquals("取消支付", answers.get(0)[1]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void alipayAppPayAnswersUnpaid() {
		GardaTroPayActivity activity = pay();
		click(activity, "zfb:zfb");
		waitForAnswers(1);
		assertEquals("zfb", server.requestsTo("/pay/order").get(0).get("payChannel"));
		assertEquals("600", server.requestsTo("/pay/order").get(0).get("money"));
		assertEquals(-4, answers.get(0)[0]);
		// Alipay's own message, not an order error
		assertNotEquals(activity.getString(GardaTroResourceUtil.getString(activity, "ly_code_order_err")), answers.get(0)[1]);
		assertTrue(activity.isFinishing());
	}

	@Test
	public void alipayQrPageReportsFiveOnCloseAndAnOrderWithoutCodeUrlFails() throws Exception {
		GardaTroPayActivity activity = pay();
		click(activity, "zfb:zfb_qr");
		ShadowActivity.IntentForResult page = started(activity);
		// The server's QR URL carries the order number, and the page's payInfo must hold it
		// URL-encoded as the codeUrl parameter after LY_ZFB_QR_URL.
		String codeUrl = "https://qr.pay.example/zfb/" + orderNo();
		assertEquals(ScancodeH5Activity.class.getName(), page.intent.getComponent().getClassName());
		assertTrue(page.intent.getStringExtra("payInfo").contains(
				GardaTroConstant.LY_ZFB_QR_URL + "?codeUrl=" + URLEncoder.encode(codeUrl, "utf-8")));
		ScancodeH5Activity scan = Robolectric.buildActivity(ScancodeH5Activity.class, page.intent).setup().get();
		scan.findViewById(GardaTroResourceUtil.getId(scan, "tv_close")).performClick();
		// The closed page's result code and intent are passed back by hand, the way the system
		// would deliver them; this answer is expected with code 5.
		shadowOf(activity).receiveResult(page.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
		waitForAnswers(1);
		assertEquals(5, answers.get(0)[0]);

		// The next order comes back without a code URL, so the plugin reports the order error
		// instead of opening a page.
		server.pay.omitCodeUrl = true;
		// Uses a fresh pay screen; answers still holds the first part's entry, so this answer is
		// read at index 1.
		click(pay(), "zfb:zfb_qr");
		waitForAnswers(2);
		assertEquals(-4, answers.get(1)[0]);
		assertEquals(game.getString(GardaTroResourceUtil.getString(game, "ly_code_order_err")), answers.get(1)[1]);
	}

	@Test
	public void weixinQrShowsTheOrdersTn() {
		GardaTroPayActivity activity = pay();
		click(activity, "nowpay:weixin_qr");
		ShadowActivity.IntentForResult page = started(activity);
		assertEquals("微信扫码支付", page.intent.getStringExtra("title"));
		// The image address is built from the order number, so the page shows the QR code for this
		// order.
		assertTrue(page.intent.getStringExtra("payInfo").contains("src=\"http://qr.pay.example/weixin/" + orderNo() + ".png\""));
	}

	@Test
	public void paymentPluginShowsTheOrderAndLeavingItCancels() {
		GardaTroPayActivity activity = pay();
		click(activity, "nowpay:weixin");
		final String orderNo = orderNo();
		// The dialog is filled in after the order answer arrives, so the wait is on the order
		// number appearing in its texts, not on the dialog alone.
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Dialog page = ShadowDialog.getLatestDialog();
				return page != null && page.isShowing() && texts(page.getWindow().getDecorView()).contains(orderNo);
			}
		});
		Dialog page = ShadowDialog.getLatestDialog();
		String shown = texts(page.getWindow().getDecorView());
		assertTrue(shown, shown.contains("游戏商户|") && shown.contains("钻石礼包|") && shown.contains("6.00元|"));
		// Cancelling the dialog counts as the player leaving: code -4 with "交易状态:取消".
		page.cancel();
		waitForAnswers(1);
		assertEquals(-4, answers.get(0)[0]);
		assertEquals("交易状态:取消", answers.get(0)[1]);
	}

	@Test
	public void unionPayGetsTheOrdersTnAndItsCancelReportsMinusFour() {
		GardaTroPayActivity activity = pay();
		click(activity, "bankonlineyl:bankonlineyl");
		ShadowActivity.IntentForResult launch = started(activity);
		// The tn handed to the UnionPay activity is "7" followed by the order number (order "123"
		// gives tn "7123"), and the mode is "00".
		assertEquals("7" + orderNo(), launch.intent.getStringExtra("tn"));
		assertEquals("00", launch.intent.getStringExtra("mode"));
		UPPayStandInActivity unionPay = Robolectric.buildActivity(UPPayStandInActivity.class, launch.intent).setup().get();
		unionPay.onBackPressed();
		// Back on the UnionPay activity sets its result, which is forwarded to the pay activity
		// here.
		shadowOf(activity).receiveResult(launch.intent, shadowOf(unionPay).getResultCode(), shadowOf(unionPay).getResultIntent());
		waitForAnswers(1);
		assertEquals(-4, answers.get(0)[0]);
		assertEquals("用户取消了支付", answers.get(0)[1]);
	}

	@Test
	public void aPaidTrialUserIsSentToGuestBind() {
		final boolean[] signedIn = new boolean[1];
		// A trial account must be signed in before paying; the wait below blocks until its
		// callback reports OK.
		GardaTroCore.instance().trialAccount(game, new HttpCallbacks.ResultCallback() {
			@Override
			public void onResult(GardaTroResult result, Bundle data) {
				signedIn[0] = result.isOK();
			}
		});
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return signedIn[0];
			}
		});
		GardaTroPayActivity activity = pay();
		click(activity, "bankonlineyl:bankonlineyl");
		ShadowActivity.IntentForResult launch = started(activity);
		// the test, not the stand-in, answers paid
		shadowOf(activity).receiveResult(launch.intent, Activity.RESULT_OK, new Intent().putExtra("pay_result", "success"));
		waitForAnswers(1);
		// Code 4 comes first; the pay activity then starts the main activity with
		// FLAG_BIND_ACCOUNT, which shows GardaTroGuestBindFragment in ly_main_view.
		assertEquals(4, answers.get(0)[0]);
		Intent bind = shadowOf(activity).getNextStartedActivity();
		assertEquals(GardaTroMainActivity.FLAG_BIND_ACCOUNT, bind.getIntExtra(GardaTroMainActivity.ACTION, 0));
		GardaTroMainActivity main = Robolectric.buildActivity(GardaTroMainActivity.class, bind).setup().get();
		assertTrue(main.getSupportFragmentManager().findFragmentById(GardaTroResourceUtil.getId(main, "ly_main_view"))
				instanceof GardaTroGuestBindFragment);
	}

	@Test
	public void specialPayInitsThenShowsTheRebateAndPays() {
		// Unlike pay, paySpecial takes the setting and listener itself; "tencent" comes back as
		// the order's orderType, and 10 is shown as "额外返利：10%".
		GardaTroGameSDK.paySpecial(game, setting(), info(), "tencent", 10, listener);
		final Intent[] started = new Intent[1];
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				// The start is recorded on the game activity's shadow, not the application's as in
				// pay(), and may come later than the call, hence the wait.
				started[0] = shadowOf(game).getNextStartedActivity();
				return started[0] != null;
			}
		});
		GardaTroPayActivity activity = Robolectric.buildActivity(GardaTroPayActivity.class, started[0]).setup().get();
		assertTrue(activity.getSupportFragmentManager().findFragmentById(GardaTroResourceUtil.getId(activity, "ly_main_view"))
				instanceof GardaTroPaySwitchFragment);
		assertTrue(texts(activity.getWindow().getDecorView()).contains("额外返利：10%|"));
		click(activity, "zfb:zfb");
		waitForAnswers(1);
		assertEquals("tencent", server.requestsTo("/pay/order").get(0).get("orderType"));
		assertEquals(-4, answers.get(0)[0]);
	}

	@Test
	public void aRefusedOrderReportsTheOrderErrorOnEveryChannel() {
		String[] channels = {"zfb:zfb", "nowpay:weixin", "bankonlineyl:bankonlineyl"};
		GardaTroPayInfo free = info();
		// With money 0 the order is refused, and every channel must then report -4 with the
		// order-error string.
		free.setMoney(0);
		for (int i = 0; i < channels.length; i++) {
			// Each round uses a new pay screen; answers accumulate, so round i waits for i + 1
			// answers and reads index i (the UnionPay round reads the third answer).
			click(pay(free), channels[i]);
			waitForAnswers(i + 1);
			assertEquals(-4, answers.get(i)[0]);
			assertEquals(game.getString(GardaTroResourceUtil.getString(game, "ly_code_order_err")), answers.get(i)[1]);
		}
	}
}
