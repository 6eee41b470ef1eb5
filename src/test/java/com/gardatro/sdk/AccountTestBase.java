/*
 * Gives the plugin's UI tests a shared base. Before each test it starts the StandInServer,
 * switches to the plugin process and runs the shell's init, waiting for its code 1 answer. After
 * that, tests reach screens through helpers that press buttons by resource-id name, fill fields
 * and wait on fragments, toasts or listener answers. Every wait goes through waitFor, which
 * advances Robolectric's main looper and gives background threads real time. The login helpers
 * clear the answers once done, so later awaits only see new ones.
 */
package com.gardatro.sdk;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.gardatro.gamesdk.GardaTroGameSDK;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.sdk.utils.GardaTroResourceUtil;
import com.gardatro.sdk.view.activity.GardaTroMainActivity;
import com.gardatro.sdk.view.fragment.user.GardaTroAccountLoginFragment;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;
import java.util.Random;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;

import standin.AccountRoutes;
import standin.StandInServer;
import testsupport.NewProcess;

/**
 * Starts the plugin through the shell as the game does and drives its screens. The plugin's
 * delays (logining, welcome) run on Robolectric's clock, which waitFor moves on.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AccountTestBase {
	/**
	 * Shared by newPhone and account for phone digits and uids.
	 */
	private static final Random RANDOM = new Random();

	protected final List<Object[]> answers = new CopyOnWriteArrayList<Object[]>();
	protected StandInServer server;
	protected Activity game;

	@Before
	public void initPlugin() {
		server = StandInServer.start();
		server.requests.clear();
		// Switches to the plugin process before the game activity is built and init runs.
		NewProcess.plugin();
		game = Robolectric.buildActivity(Activity.class).setup().get();
		GardaTroGameSetting setting = new GardaTroGameSetting();
		setting.setGameId("1001");
		setting.setSignKey("sign-key-1001");
		GardaTroGameSDK.init(game, setting, new IGardaTroListener() {
			@Override
			public void callBack(int code, Object extra) {
				answers.add(new Object[] {code, extra});
			}
		});
		// A test only starts after init has answered with code 1.
		awaitAnswer(1);
	}

	/**
	 * The deadline is wall-clock time of 20 s. Each round moves Robolectric's clock on by 100 ms
	 * and then sleeps 10 ms for real, so both posted delays and HTTP threads make progress. An
	 * exception thrown by the condition is wrapped in an AssertionError; the Error from fail
	 * passes through unchanged.
	 */
	protected static void waitFor(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					fail("timed out waiting");
				}
				shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
				Thread.sleep(10);
			}
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/**
	 * Returns the extra of the first recorded answer whose code matches; answer[0] is a boxed int,
	 * so equals compares it with the autoboxed code. The one-slot array carries the match out of
	 * the anonymous class.
	 */
	protected Object awaitAnswer(final int code) {
		final Object[][] found = new Object[1][];
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				for (Object[] answer : answers) {
					if (answer[0].equals(code)) {
						found[0] = answer;
						return true;
					}
				}
				return false;
			}
		});
		return found[0][1];
	}

	protected static String newPhone() {
		// "138" plus eight zero-padded random digits; for example nextInt returning 42 gives
		// "13800000042", which is 11 digits.
		return "138" + String.format("%08d", RANDOM.nextInt(100000000));
	}

	/** A signed-up account of the stand-in that is no trial. */
	protected AccountRoutes.Account account(String name, String pwd, String mobile) {
		// Stored in the server's account map under its name, so a second call with the same name
		// replaces the first; the uid is random below 1000000.
		AccountRoutes.Account a = new AccountRoutes.Account();
		a.uid = String.valueOf(RANDOM.nextInt(1000000));
		a.uname = name;
		a.pwd = pwd;
		a.mobile = mobile;
		server.account.accounts.put(name, a);
		return a;
	}

	/** The activity the last startActivity opened. */
	protected static GardaTroMainActivity started() {
		// Takes the next intent queued on the application and runs it through setup, so the
		// returned activity is created, started and resumed.
		Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		return Robolectric.buildActivity(GardaTroMainActivity.class, intent).setup().get();
	}

	protected GardaTroMainActivity openLogin() {
		GardaTroGameSDK.login(game);
		return started();
	}

	protected static GardaTroMainActivity openUserCenter() {
		// Carries the same ACTION and FLAG_FLOATCLICK extra that the float ball sends, so the user
		// center opens without the ball.
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), GardaTroMainActivity.class);
		intent.putExtra(GardaTroMainActivity.ACTION, GardaTroMainActivity.FLAG_FLOATCLICK);
		return Robolectric.buildActivity(GardaTroMainActivity.class, intent).setup().get();
	}

	/** From fast join through "account login" to the account login screen. */
	protected GardaTroMainActivity openAccountLogin() {
		GardaTroMainActivity activity = openLogin();
		click(activity, "ly_btn_account_login");
		awaitScreen(activity, GardaTroAccountLoginFragment.class);
		return activity;
	}

	protected GardaTroMainActivity login(String name, String pwd) {
		GardaTroMainActivity activity = openAccountLogin();
		type(activity, "ly_account_login_name", name);
		type(activity, "ly_account_login_pwd", pwd);
		click(activity, "ly_account_login_btn");
		// Code 2 is the login answer; clearing afterwards stops a later awaitAnswer(2) from
		// matching this old one.
		awaitAnswer(2);
		answers.clear();
		return activity;
	}

	protected GardaTroMainActivity fastJoin() {
		GardaTroMainActivity activity = openLogin();
		click(activity, "ly_btn_fast_join");
		awaitAnswer(2);
		answers.clear();
		return activity;
	}

	/** Has a code sent to the phone, enters the one the stand-in printed and goes on. */
	protected void enterCode(Activity activity, String phone, int type) {
		type(activity, "ly_ver_phone", phone);
		click(activity, "ly_obtain_ver_code_btn");
		awaitToast(string("ly_forget_pwd_send_verification_code_suc"));
		// Takes the code the server recorded for this type and phone; the tests use type 1 when
		// binding, 2 for a forgotten password and 3 when unbinding.
		type(activity, "ly_ver_vercode", server.account.code(type, phone));
		click(activity, "ly_ver_next_step");
	}

	protected static Fragment screen(GardaTroMainActivity activity) {
		// The current screen is whatever fragment sits in the ly_main_view container.
		return activity.getSupportFragmentManager().findFragmentById(GardaTroResourceUtil.getId(activity, "ly_main_view"));
	}

	protected static void awaitScreen(final GardaTroMainActivity activity, final Class<? extends Fragment> type) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return type.isInstance(screen(activity));
			}
		});
	}

	protected static void awaitToast(final String text) {
		waitFor(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				return text.equals(ShadowToast.getTextOfLatestToast());
			}
		});
	}

	protected static String string(String name) {
		return RuntimeEnvironment.getApplication().getString(
				GardaTroResourceUtil.getString(RuntimeEnvironment.getApplication(), name));
	}

	protected static View view(Activity activity, String id) {
		// Idles the main looper first, so pending fragment transactions and posted UI updates have
		// happened before the view is looked up by name.
		shadowOf(Looper.getMainLooper()).idle();
		return activity.findViewById(GardaTroResourceUtil.getId(activity, id));
	}

	protected static String text(Activity activity, String id) {
		return ((TextView) view(activity, id)).getText().toString();
	}

	protected static void type(Activity activity, String id, String text) {
		((EditText) view(activity, id)).setText(text);
	}

	protected static void click(Activity activity, String id) {
		view(activity, id).performClick();
	}
}
