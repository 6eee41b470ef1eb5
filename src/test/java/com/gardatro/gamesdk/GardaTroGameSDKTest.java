/*
 * Covers the shell's init path against a local StandInServer: refusal of incomplete settings, a
 * signed update check followed by plugin init, failure when RePlugin has no app, the multipart
 * body builder, and a plugin download and install. Each test records listener answers as code and
 * object pairs in a thread-safe list, because answers can arrive from background threads. Tests
 * start init and poll until an answer appears, then inspect the requests the server logged. The
 * server's shell state is changed by one test and put back in tearDown.
 */
package com.gardatro.gamesdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;

import com.gardatro.gamesdk.http.HttpClient;
import com.gardatro.gamesdk.http.JsonUtils;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.view.PluginProgressDialog;
import com.qihoo360.replugin.RePlugin;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.ShellRoutes;
import standin.StandInServer;
import testsupport.Wait;

@RunWith(RobolectricTestRunner.class)
public class GardaTroGameSDKTest {
	/**
	 * Written by the listener and read by the polling thread, so it uses a CopyOnWriteArrayList;
	 * each entry is {code, obj}.
	 */
	private final List<Object[]> answers = new CopyOnWriteArrayList<Object[]>();
	private final IGardaTroListener listener = new IGardaTroListener() {
		@Override
		public void callBack(int code, Object obj) {
			answers.add(new Object[] {code, obj});
		}
	};
	private StandInServer server;
	private Activity activity;

	@Before
	public void setUp() {
		// The request log is cleared so that counts such as "one update check" only see this
		// test's traffic.
		server = StandInServer.start();
		server.requests.clear();
		activity = Robolectric.buildActivity(Activity.class).setup().get();
	}

	@After
	public void tearDown() {
		// Puts the offered plugin version back to 1, undoing the raise made in the update test.
		server.shell.latestPluginVersion = 1;
	}

	/**
	 * Both gameId and signKey are set here; the refusal test shows that init rejects a setting
	 * that lacks either one.
	 */
	static GardaTroGameSetting setting() {
		GardaTroGameSetting setting = new GardaTroGameSetting();
		setting.setGameId("1001");
		setting.setSignKey("sign-key-1001");
		return setting;
	}

	/**
	 * Returns once any answer exists, whatever its code; callers then check the first entry.
	 */
	private void waitForAnswer() {
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return !answers.isEmpty();
			}
		});
	}

	@Test
	public void initWithoutGameIdOrSignKeyIsRefused() {
		// Init refuses before any network call, so both answers are already there without waiting.
		GardaTroGameSDK.init(activity, new GardaTroGameSetting(), listener);
		GardaTroGameSetting noKey = new GardaTroGameSetting();
		noKey.setGameId("1001");
		GardaTroGameSDK.init(activity, noKey, listener);

		assertEquals(2, answers.size());
		for (Object[] answer : answers) {
			assertEquals(-1, answer[0]);
			assertEquals("参数异常", answer[1]);
		}
		// Neither refused init reached the server, not even for the update check.
		assertTrue(server.requests.isEmpty());
	}

	@Test
	public void initChecksUpdateWithSignedBodyThenInitsThePlugin() {
		GardaTroGameSDK.init(activity, setting(), listener);
		waitForAnswer();

		List<StandInServer.Request> checks = server.requestsTo(ShellRoutes.UPDATE);
		assertEquals(1, checks.size());
		StandInServer.Request check = checks.get(0);
		assertEquals("100", check.get("v"));
		assertFalse(check.get("data").isEmpty());
		// Rebuilds the signed string by hand: fields in name order data, t, v, with data
		// URL-encoded as in a form; the sign key is then appended before hashing with
		// DeviceInfo.sign.
		String signed = "data=" + urlEncode(check.get("data")) + "&t=" + check.get("t") + "&v=100";
		assertEquals(com.gardatro.gamesdk.util.DeviceInfo.sign(signed + "sign-key-1001"), check.get("sign"));
		assertEquals(1, answers.get(0)[0]);
		assertEquals(1, server.requestsTo("/user/init").size());
		// Both the update check and /user/init must have gone over TLS.
		assertTrue(check.tls);
		assertTrue(server.requestsTo("/user/init").get(0).tls);
	}

	@Test
	public void initWithoutThePluginAnswersThatItFailedToLoad() {
		// Saves RePlugin's static app field and nulls it for the call, then restores it in finally
		// so later tests get a working RePlugin.
		Object app = ReflectionHelpers.getStaticField(RePlugin.class, "app");
		ReflectionHelpers.setStaticField(RePlugin.class, "app", null);
		try {
			GardaTroGameSDK.init(activity, setting(), listener);
		} finally {
			ReflectionHelpers.setStaticField(RePlugin.class, "app", app);
		}
		// The failure is answered at once, within init, so no waiting is needed.
		assertEquals(1, answers.size());
		assertEquals(-1, answers.get(0)[0]);
		assertEquals("插件加载失败", answers.get(0)[1]);
	}

	@Test
	public void nestedFieldsAreNamedOnceInAClosedFormAndAnArrayIsNoObject() {
		Bundle nested = new Bundle();
		nested.putString("k", "v");
		Bundle data = new Bundle();
		data.putString("a", "1");
		data.putBundle("extra", nested);
		// Boundary "B": a nested Bundle is flattened into a field named extra[k], the sign field
		// comes after the data fields, and the body closes with --B--.
		String body = HttpClient.buildSignedBody(data, "B", "");
		assertTrue(body, body.startsWith("--B\r\nContent-Disposition: form-data; name=\"a\"\r\n\r\n1\r\n--B\r\n"
				+ "Content-Disposition: form-data; name=\"extra[k]\"\r\n\r\nv\r\n--B\r\n"
				+ "Content-Disposition: form-data; name=\"sign\"\r\n\r\n"));
		assertTrue(body, body.endsWith("\r\n--B--\r\n"));
		// parseObject yields null for a JSON array rather than treating it as an object.
		assertNull(JsonUtils.parseObject("[1]"));
	}

	@Test
	public void updateDownloadsAndInstallsPluginThenGoesOnWithInit() {
		// Offering a version one above the installed one makes the update check ask for a
		// download; for example installed 1 gives offered 2, which matches the version asserted
		// afterwards.
		server.shell.latestPluginVersion = RePlugin.getPluginInfo("apk_gardatro_pay").getVersion() + 1;
		GardaTroGameSDK.init(activity, setting(), listener);
		Wait.until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof PluginProgressDialog;
			}
		});
		// Keeps the progress dialog seen during the download so the test can check after the
		// answer that it was dismissed.
		Dialog dialog = ShadowDialog.getLatestDialog();
		waitForAnswer();

		assertEquals(1, server.requestsTo(ShellRoutes.PLUGIN_FILE).size());
		assertFalse(dialog.isShowing());
		assertEquals(2, RePlugin.getPluginInfo("apk_gardatro_pay").getVersion());
		assertTrue(RePlugin.getPluginInfo("apk_gardatro_pay").getPath().endsWith("apk_gardatro_pay.apk"));
		assertEquals(1, answers.get(0)[0]);

		// the installed plugin is the newest: the next init is offered nothing
		answers.clear();
		GardaTroGameSDK.init(activity, setting(), listener);
		waitForAnswer();
		// The second init makes a second update check, but the file count stays at 1 because
		// nothing newer is offered.
		assertEquals(2, server.requestsTo(ShellRoutes.UPDATE).size());
		assertEquals(1, server.requestsTo(ShellRoutes.PLUGIN_FILE).size());
		assertEquals(2, RePlugin.getPluginInfo("apk_gardatro_pay").getVersion());
	}

	/**
	 * Encodes as UTF-8 in the way a form body would; the checked exception cannot happen for
	 * utf-8, so it becomes an AssertionError.
	 */
	private static String urlEncode(String s) {
		try {
			return java.net.URLEncoder.encode(s, "utf-8");
		} catch (java.io.UnsupportedEncodingException e) {
			throw new AssertionError(e);
		}
	}
}
