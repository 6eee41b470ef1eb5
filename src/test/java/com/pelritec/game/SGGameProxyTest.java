package com.pelritec.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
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

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.PlatformRoutes;
import standin.StandInServer;
import testsupport.Wait;

/** The outer framework's jobs, through SGGameProxy.instance() as GameMainActivity calls it. */
@RunWith(RobolectricTestRunner.class)
public class SGGameProxyTest {
	private final List<String> answers = new CopyOnWriteArrayList<String>();
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() {
		server = StandInServer.start();
		server.requests.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	/** The game's start, as GameMainActivity.InitSdk makes it; the init's answer is kept. */
	private void init() {
		SGGameConfig config = new SGGameConfig();
		config.setDebugState(false);
		config.setLocation("cn");
		config.setorientation(2);
		config.setProductId("your_product_id");
		config.setSignKey("your_sign_key");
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
		SGGameProxy.instance().applicationInit(activity);
		SGGameProxy.instance().onCreate(activity);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !answers.isEmpty();
			}
		});
	}

	private void answer(String what, SGResult result) {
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
		init();

		assertEquals("GARDATRO", SGVar.channel);
		assertEquals("your_product_id", SGVar.productId);
		assertEquals("1001", com.bririrex.game.model.SGVar.productId);
		assertEquals("sign-key-1001", com.bririrex.game.model.SGVar.signKey);
		assertEquals("[init 1000 ]", answers.toString());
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
		SGGameProxy.instance().setUid("u1");
		SGGameProxy.instance().createRole(activity, role("1"), roleCallBack);
		waitForRequest(PlatformRoutes.ADD_ROLE);
		SGGameProxy.instance().upgradeRole(activity, role("2"), roleCallBack);
		waitForRequest(PlatformRoutes.UP_ROLE);
		SGGameProxy.instance().reportOptData(activity, "剑客", "r1", "2", "4", "", "", new SGReportDataBackInf() {
			@Override
			public void onCallBack(SGResult result) {
				answer("report", result);
			}
		});
		waitForRequest(PlatformRoutes.LOG);
		SGGameProxy.instance().submitExtendData(activity, role("3"));
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return server.requestsTo(PlatformRoutes.UP_ROLE).size() == 2;
			}
		});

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

		assertEquals("[no3rd]", answers.toString());
	}

	@Test
	public void channelHasNoUserCenterAndNoProhibitScreenButChangesAccount() {
		assertFalse(SGGameProxy.instance().isHasUserCenter());
		assertTrue(SGGameProxy.instance().isSupportChangeAccount(activity, null));
		SGGameProxy.instance().userCenter(activity);
		SGGameProxy.instance().showProhibit(activity);

		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void payUnFixedAnswersUnknown() {
		SGGameProxy.instance().payUnFixed(activity, "order-1", new SGPayCallBackInf() {
			@Override
			public void onPay(SGResult result) {
				answer("pay", result);
			}
		});

		assertEquals("[pay -990000 未知错误]", answers.toString());
	}
}
