/*
 * Hooks the activity lifecycle into the bririrex SDK and keeps one shared instance through a
 * holder class. onCreate stores the activity, game id and sign key on the GARDATROWrapper
 * singleton and builds an SGGameConfig from them. It then starts SDK init, registers the wrapper's
 * user listener and forwards onCreate last. Every other callback calls super and then the proxy
 * method of the same name.
 */
package com.pelritec.game;

import android.app.Activity;
import android.content.Intent;

import com.pelritec.game.model.SGVar;
import com.bririrex.game.SGGameProxy;
import com.bririrex.game.model.SGGameConfig;

/**
 * Forwards each activity lifecycle event to the bririrex proxy. The base class always handles the
 * event first.
 */
public class GARDATROActivityStubImpl extends SGActivityStubBase {

	private static GARDATROActivityStubImpl cachedInstance = null;

	/**
	 * The JVM creates the instance the first time InstanceHolder is loaded, so creation is lazy
	 * and needs no locking.
	 */
	public static GARDATROActivityStubImpl instance() {
		return InstanceHolder.instance;
	}

	@Override
	public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
		super.onActivityResult(activity, requestCode, resultCode, data);
		SGGameProxy.instance().onActivityResult(activity, requestCode, resultCode, data);
	}

	@Override
	public void onCreate(Activity activity) {
		super.onCreate(activity);
		GARDATROWrapper manager = GARDATROWrapper.instance();
		// The wrapper singleton keeps this activity, plus the game id and sign key set below, as
		// shared state.
		manager.mActivity = activity;
		SGGameConfig config = new SGGameConfig();

		// Debug is off and location is fixed to "cn". Orientation is read from the static SGVar
		// field at this moment, so whatever value it holds now is what the SDK gets.
		config.setDebugState(false);
		config.setLocation("cn");
		config.setorientation(SGVar.orientation);

		// game id and sign key come from the channel properties
		manager.gameId = com.pelritec.game.SGGameProxy.instance().mProperties.getProperty("gameIdLY");
		// mProperties belongs to this package's SGGameProxy, so the name is written out in full;
		// the imported SGGameProxy is the bririrex one. If a key is absent, getProperty returns
		// null and that null goes into the config.
		manager.signKey = com.pelritec.game.SGGameProxy.instance().mProperties.getProperty("signKeyLY");
		config.setProductId(manager.gameId);
		config.setSignKey(manager.signKey);

		// Init starts before the user listener is set and before onCreate is forwarded to the SDK.
		// The init result goes on to the game through InitCallback.
		final InitCallback initCallback = new InitCallback(manager);
		// The anonymous adapter converts the bririrex init callback into InitCallback.onComplete,
		// always with a null second argument.
		SGGameProxy.instance().initWithConfig(activity, config, new com.bririrex.game.interf.SGInitBackInf() {
			@Override
			public void onCallBack(com.bririrex.game.model.SGResult result) {
				initCallback.onComplete(result, null);
			}
		});

		SGGameProxy.instance().setUserListener(activity, manager.sdkUserListener);
		SGGameProxy.instance().onCreate(activity);
	}

	@Override
	public void onDestroy(Activity activity) {
		super.onDestroy(activity);
		SGGameProxy.instance().onDestroy(activity);
	}

	@Override
	public void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		SGGameProxy.instance().onNewIntent(intent);
	}

	@Override
	public void onPause(Activity activity) {
		super.onPause(activity);
		SGGameProxy.instance().onPause(activity);
	}

	@Override
	public void onRestart(Activity activity) {
		super.onRestart(activity);
		SGGameProxy.instance().onRestart(activity);
	}

	@Override
	public void onResume(Activity activity) {
		super.onResume(activity);
		SGGameProxy.instance().onResume(activity);
	}

	@Override
	public void onStart(Activity activity) {
		super.onStart(activity);
		SGGameProxy.instance().onStart(activity);
	}

	@Override
	public void onStop(Activity activity) {
		super.onStop(activity);
		SGGameProxy.instance().onStop(activity);
	}

	/**
	 * Holder idiom: the static field is initialised only when instance() first touches this class.
	 */
	private static final class InstanceHolder {
		private static final GARDATROActivityStubImpl instance = new GARDATROActivityStubImpl();
	}

}
