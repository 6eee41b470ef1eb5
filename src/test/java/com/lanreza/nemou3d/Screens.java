package com.lanreza.nemou3d;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Service;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import standin.StandInServer;

import com.unity3d.player.UnityPlayer;

/**
 * What a device would do between the game's calls under Robolectric: runs the main looper,
 * creates the activities and services that were started and tells what the screen in front shows.
 */
class Screens {
	static final List<Activity> activities = new ArrayList<Activity>();

	static final Map<String, ServiceController<? extends Service>> services =
			new HashMap<String, ServiceController<? extends Service>>();

	/** Starts the stand-in server, forgets the last run's screens and messages, launches the game. */
	static GameMainActivity launch() {
		StandInServer.start();
		activities.clear();
		services.clear();
		UnityPlayer.messages.clear();
		GameMainActivity game = Robolectric.buildActivity(GameMainActivity.class).setup().get();
		activities.add(game);
		return game;
	}

	/**
	 * Runs the main looper 100 ms on and creates each started activity and service (and destroys
	 * each stopped service), until nothing is left to do.
	 */
	static void step() {
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
		Intent intent;
		while ((intent = app.getNextStartedActivity()) != null) {
			activities.add(Robolectric.buildActivity(type(intent, Activity.class), intent).setup().get());
			shadowOf(Looper.getMainLooper()).idle();
		}
		while ((intent = app.getNextStartedService()) != null) {
			String name = intent.getComponent().getClassName();
			if (!services.containsKey(name)) {
				services.put(name, Robolectric.buildService(type(intent, Service.class), intent).create());
			}
			services.get(name).startCommand(0, 1);
		}
		while ((intent = app.getNextStoppedService()) != null) {
			ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
			if (service != null) {
				service.destroy();
			}
		}
	}

	private static <T> Class<? extends T> type(Intent intent, Class<T> base) {
		try {
			return Class.forName(intent.getComponent().getClassName()).asSubclass(base);
		} catch (ClassNotFoundException e) {
			throw new AssertionError(e);
		}
	}

	/** Steps until the condition holds (answers from other threads included), 20 s at most. */
	static void until(Callable<Boolean> condition) {
		long end = System.currentTimeMillis() + 20000;
		try {
			while (!condition.call()) {
				if (System.currentTimeMillis() > end) {
					throw new AssertionError("timed out waiting");
				}
				step();
				Thread.sleep(20);
			}
			step();
		} catch (RuntimeException e) {
			throw e;
		} catch (Exception e) {
			throw new AssertionError(e);
		}
	}

	/** Steps until messages, requests and screens have not changed for a second. */
	static void settle() {
		final StandInServer server = StandInServer.start();
		final long[] last = {0, System.currentTimeMillis()};
		until(new Callable<Boolean>() {
			@Override
			public Boolean call() {
				Object front = front();
				long state = UnityPlayer.messages.size() * 31L + server.requests.size() * 7L
						+ activities.size() + (front == null ? 0 : front.hashCode());
				if (state != last[0]) {
					last[0] = state;
					last[1] = System.currentTimeMillis();
				}
				return System.currentTimeMillis() - last[1] > 1000;
			}
		});
	}

	/** The showing dialog, else the newest activity that is not finishing. */
	static Object front() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		if (dialog != null && dialog.isShowing()) {
			return dialog;
		}
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (!activities.get(i).isFinishing() && !activities.get(i).isDestroyed()) {
				return activities.get(i);
			}
		}
		return null;
	}

	/** The texts of the screen in front, in view order. */
	static List<String> texts() {
		Object front = front();
		List<String> texts = new ArrayList<String>();
		if (front instanceof Dialog) {
			collect(((Dialog) front).getWindow().getDecorView(), texts);
		} else if (front != null) {
			collect(((Activity) front).getWindow().getDecorView(), texts);
		}
		return texts;
	}

	private static void collect(View view, List<String> texts) {
		if (view.getVisibility() != View.VISIBLE) {
			return;
		}
		if (view instanceof TextView) {
			CharSequence text = ((TextView) view).getText();
			if (text.length() == 0) {
				text = ((TextView) view).getHint();
			}
			if (text != null && text.length() > 0) {
				texts.add(text.toString());
			}
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				collect(((ViewGroup) view).getChildAt(i), texts);
			}
		}
	}

	/** The activity of a type that is in front of the others of its kind, or null. */
	static <T extends Activity> T newest(Class<T> type) {
		for (int i = activities.size() - 1; i >= 0; i--) {
			if (type.isInstance(activities.get(i)) && !activities.get(i).isFinishing()) {
				return type.cast(activities.get(i));
			}
		}
		return null;
	}
}
