package com.lanreza.nemou3d;

import android.app.Dialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Method;

/**
 * The start: runs the game under Robolectric with the stand-in server and plays Unity's part.
 * It launches GameMainActivity, calls the methods named in -Dcalls (default CallSDKLogin; calls
 * separated by ",", arguments after the name by ":", e.g. CallSDKPay:1001:钻石:6:1:ext) and prints
 * each message Unity receives and the texts of the screen in front. Not a test: surefire's
 * default includes leave it out, `-Dtest=GameStart` runs it (see README).
 */
@RunWith(RobolectricTestRunner.class)
public class GameStart {
	@Test
	public void start() throws Exception {
		System.out.println("[start] GameMainActivity");
		GameMainActivity game = Screens.launch();
		show();
		for (String call : System.getProperty("calls", "CallSDKLogin").split(",")) {
			String[] parts = call.trim().split(":", -1);
			Method method = find(parts[0], parts.length - 1);
			Object[] args = new Object[parts.length - 1];
			for (int i = 0; i < args.length; i++) {
				args[i] = convert(parts[i + 1], method.getParameterTypes()[i]);
			}
			System.out.println("[call] " + call.trim());
			Object result = method.invoke(game, args);
			if (method.getReturnType() != void.class) {
				System.out.println("[returns] " + result);
			}
			show();
		}
	}

	private static void show() {
		Screens.settle();
		Object front = Screens.front();
		String name = front == null ? "-" : front instanceof Dialog ? "dialog" : front.getClass().getSimpleName();
		System.out.println("[screen] " + name + ": " + String.join(" | ", Screens.texts()));
	}

	private static Method find(String name, int count) {
		for (Method m : GameMainActivity.class.getMethods()) {
			if (m.getName().equals(name) && m.getParameterTypes().length == count) {
				return m;
			}
		}
		throw new IllegalArgumentException("GameMainActivity has no " + name + " with " + count + " arguments");
	}

	private static Object convert(String value, Class<?> type) {
		if (type == int.class) {
			return Integer.parseInt(value);
		}
		if (type == boolean.class) {
			return Boolean.parseBoolean(value);
		}
		return value;
	}
}
