/*
 * Static front end that loads the plugin registered as apk_gardatro_pay through RePlugin, updates
 * it and forwards game calls to a plugin object by reflection. init validates the settings, stores
 * the sign key and sends an encrypted plugin and device description to the update checker. It may
 * download a newer plugin, and only then loads the plugin class and calls its init on the main
 * thread. The loaded instance lives in one static field. Until it is set, every forwarding method
 * such as login, pay or the lifecycle hooks does nothing.
 */
package com.gardatro.gamesdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.gardatro.gamesdk.listener.BooleanListener;
import com.gardatro.gamesdk.listener.IGardaTroListener;
import com.gardatro.gamesdk.model.GardaTroGameSetting;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.gamesdk.model.GardaTroResult;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.update.PluginDownloader;
import com.gardatro.gamesdk.update.UpdateChecker;
import com.gardatro.gamesdk.util.DeviceInfo;
import com.gardatro.gamesdk.util.Logger;
import com.gardatro.gamesdk.util.ReflectUtil;
import com.qihoo360.replugin.RePlugin;
import com.qihoo360.replugin.model.PluginInfo;

import org.json.JSONException;

public class GardaTroGameSDK {
	/**
	 * Set by loadSdkInstance to the plugin's singleton; while it is null, invokeSdk does nothing.
	 */
	private static Object sdkInstance = null;
	private static ProgressDialog progressDialog = null;


	/**
	 * Joins 18 values with '::' in a fixed order: five game settings, three plugin fields, the
	 * host package name, then nine device values. Reordering or adding a field changes the
	 * plaintext that gets encrypted.
	 */
	private static String buildSignSource(Context context, PluginInfo pluginInfo,
	                                      GardaTroGameSetting setting) {
		StringBuffer signSource = new StringBuffer();
		signSource.append(setting.getGameId()).append("::");
		signSource.append(setting.getPartner()).append("::");
		signSource.append(setting.getAdvertiseId()).append("::");
		signSource.append(setting.getAdChannelId()).append("::");
		signSource.append(setting.getAdChannelChildId()).append("::");
		signSource.append(pluginInfo.getName()).append("::");
		signSource.append(pluginInfo.getVersion()).append("::");
		signSource.append(pluginInfo.getPackageName()).append("::");
		signSource.append(context.getPackageName()).append("::");
		signSource.append(DeviceInfo.getDeviceId()).append("::");
		signSource.append(DeviceInfo.getPlatform()).append("::");
		signSource.append(DeviceInfo.getMac(context)).append("::");
		signSource.append(DeviceInfo.getAndroidId(context)).append("::");
		signSource.append(DeviceInfo.getAdId(context)).append("::");
		signSource.append(DeviceInfo.getImei()).append("::");
		signSource.append(DeviceInfo.getImsi(context)).append("::");
		signSource.append(DeviceInfo.getOs(context)).append("::");
		signSource.append(DeviceInfo.getModel(context));
		return signSource.toString();
	}

	private static String encryptToBase64(String source, String t) {
		byte[] encData = DeviceInfo.encrypt(source, t);
		// 采用base64对加密结果进行编码
		return Base64.encodeToString(encData, Base64.NO_WRAP);
	}

	private static Bundle buildParamsBundle(Context context, PluginInfo pluginInfo,
	                                        GardaTroGameSetting setting) {
		// The timestamp is read once and used both for encryption and as the 't' field, so the
		// bundle carries the exact value the data was encrypted with.
		String t = String.valueOf(System.currentTimeMillis());
		Bundle bundle = new Bundle();
		bundle.putString("data",
				encryptToBase64(buildSignSource(context, pluginInfo, setting), t));
		bundle.putString("v", "100");
		bundle.putString("t", t);
		return bundle;
	}

	/**
	 * Before a successful load this returns null without calling anything, so callers see no
	 * error.
	 */
	private static Object invokeSdk(String methodName, Class< ? >[] parameterTypes,
	                                Object[] args) {
		if (sdkInstance == null) {
			return null;
		}
		return ReflectUtil.invokeMethod(sdkInstance, methodName, parameterTypes, args);
	}

	private static void initPluginSdk(final Activity activity,
	                                  final GardaTroGameSetting setting,
	                                  final IGardaTroListener listener) {
		// Posting to the main looper runs the loading and the plugin's init on the UI thread,
		// whatever thread the update or download callback arrives on.
		Handler handler = new Handler(Looper.getMainLooper());
		handler.post(new Runnable() {
			@Override
			public void run() {
				loadSdkInstance(listener);
				// Reached even when loading failed, in which case invokeSdk does nothing. The
				// plugin receives its own context from RePlugin, not the activity.
				invokeSdk("init", new Class< ? >[] { Context.class,
						GardaTroGameSetting.class, IGardaTroListener.class },
						new Object[] { RePlugin.fetchContext("apk_gardatro_pay"),
								setting, listener });
			}
		});

	}

	/**
	 * Each failure stage reports CODE_INIT_ERR and leaves sdkInstance null: no class loader, class
	 * not found, or getInstance returning null. Once the instance is set, later calls skip all of
	 * this. This class never sends CODE_INIT_SUCC itself.
	 */
	private static void loadSdkInstance(IGardaTroListener listener) {
		if (sdkInstance == null) {
			synchronized (GardaTroGameSDK.class) {
				ClassLoader pluginClassLoader = RePlugin
						.fetchClassLoader("apk_gardatro_pay");
				if (pluginClassLoader == null) {
					if (null != listener) {
						listener.callBack(GardaTroGameSDKStatusCode.CODE_INIT_ERR, "插件加载失败");
					}
					return;
				}
				Class< ? > clazz = ReflectUtil.loadClass(pluginClassLoader,
						"com.gardatro.sdk.GardaTroSdk");
				if (clazz == null) {
					if (null != listener) {
						listener.callBack(GardaTroGameSDKStatusCode.CODE_INIT_ERR, "插件加载异常");
					}
					return;
				}
				sdkInstance = ReflectUtil.invokeStatic(clazz,
						"getInstance", new Class< ? >[] {}, new Object[] {});
				if (sdkInstance == null && null != listener) {
					listener.callBack(GardaTroGameSDKStatusCode.CODE_INIT_ERR, "插件加载异常");
				}
			}
		}
	}

	/**
	 * 隐藏悬浮球
	 * 
	 */
	public static void hideFloat(Activity activity) {
		// Passes the plugin's own context from RePlugin rather than the activity.
		invokeSdk("hideFloat", new Class< ? >[] { Context.class },
				new Object[] { RePlugin.fetchContext("apk_gardatro_pay") });
	}

	/**
	 * 初始化接口
	 */
	public static void init(Activity activity, GardaTroGameSetting setting,
	                        IGardaTroListener listener) {
		// 默认不显示进度条
		init(activity, setting, false, listener);
	}

	/**
	 * 初始化接口
	 * 
	 * @param showProgress
	 *            显示检测更新进度
	 * @param listener
	 *            初始化回调
	 */
	public static void init(final Activity activity,
	                        final GardaTroGameSetting setting, boolean showProgress,
	                        final IGardaTroListener listener) {
		// A null activity or setting, or an empty sign key or game id, is rejected with
		// CODE_INIT_ERR before any state changes. Otherwise the sign key is published in SdkConfig
		// first.
		if (activity == null || setting == null
				|| TextUtils.isEmpty(setting.getSignKey())
				|| TextUtils.isEmpty(setting.getGameId())) {
			if (listener != null) {
				listener.callBack(GardaTroGameSDKStatusCode.CODE_INIT_ERR, "参数异常");
			}
			return;
		} else {
			SdkConfig.signKey = setting.getSignKey();
		}
		PluginInfo pluginInfo = RePlugin.getPluginInfo("apk_gardatro_pay");
		if (pluginInfo != null) {
			Logger.log("plugin_name:" + pluginInfo.getName()
					+ "  plugin_packageName:"
					+ pluginInfo.getPackageName()
					+ "   plugin_version:" + pluginInfo.getVersion()
					+ "   plugin_path:"
					+ pluginInfo.getPath());
			try {
				// Indeterminate and not cancelable, so it stays up until the update callback or
				// the JSONException path dismisses it.
				if (showProgress) {
					progressDialog = ProgressDialog.show(activity, "",
							"", true, false);
				}
				// 先检查插件版本进行更新
				UpdateChecker.getInstance().checkUpdate(
						buildParamsBundle(activity, pluginInfo, setting),
						new HttpCallbacks.ResultCallback() {
							@Override
							public void onResult(
									final GardaTroResult result,
									final Bundle bundle) {
								Handler handler = new Handler(
										Looper.getMainLooper());
								handler.post(new Runnable() {
									@Override
									public void run() {
										if (progressDialog != null
												&& progressDialog
												.isShowing()) {
											progressDialog
													.dismiss();
										}
										// Every outcome ends in initPluginSdk. A true update flag
										// downloads from the given URL first. A false flag starts
										// at once, and so does a failed result or a missing
										// bundle, using the plugin already installed.
										if (result.isOK()
												&& bundle != null) {
											boolean isUpdate = bundle
													.getBoolean("isUpdate");
											Logger.log("isUpdate:"
													+ isUpdate);
											if (isUpdate) {
												String url = bundle
														.getString("url");
												Logger.log("url:"
														+ url);
												PluginDownloader pluginDownloader = new PluginDownloader(
														activity, url,
														new BooleanListener() {
															@Override
															public void onResult(
																	boolean success) {
																// Init follows the download whether or not it
																// succeeded.
																initPluginSdk(
																		activity,
																		setting,
																		listener);
															}
														});
												pluginDownloader
														.execute();
											} else {
												initPluginSdk(
														activity,
														setting,
														listener);
											}
										} else {
											initPluginSdk(activity,
													setting,
													listener);
										}
									}
								});
							}
						});
			} catch (JSONException e) {
				// If the update check throws JSONException, the update is skipped: the dialog
				// closes and the installed plugin is started.
				e.printStackTrace();
				if (progressDialog != null && progressDialog.isShowing()) {
					progressDialog.dismiss();
				}
				initPluginSdk(activity, setting, listener);
			}
		} else if (listener != null) {
			listener.callBack(GardaTroGameSDKStatusCode.CODE_INIT_ERR, "插件加载失败");
		}
	}

	/**
	 * 登录接口
	 */
	public static void login(Activity activity) {
		// Unlike pay and the float calls, login and logout hand the plugin the game's activity as
		// its Context.
		invokeSdk("login", new Class< ? >[] { Context.class },
				new Object[] { activity });
	}

	/**
	 * 登出
	 */
	public static void logout(Activity activity) {
		invokeSdk("logout", new Class< ? >[] { Context.class },
				new Object[] { activity });
	}

	/**
	 * 接管返回事件
	 */
	public static void onBackPressed() {
		invokeSdk("onBackPressed", null, null);
	}

	/**
	 * 生命周期onCreate
	 */
	public static void onCreate(Activity activity) {
		// Lifecycle calls are forwarded one to one and dropped until init has loaded the plugin,
		// so an onCreate made before that is never delivered.
		invokeSdk("onCreate", new Class< ? >[] { Activity.class },
				new Object[] { activity });
	}

	/**
	 * 生命周期onDestroy
	 */
	public static void onDestroy() {
		invokeSdk("onDestroy", null, null);
	}

	/**
	 * 生命周期onNewIntent
	 */
	public static void onNewIntent(Intent intent) {
		invokeSdk("onNewIntent", new Class< ? >[] { Intent.class },
				new Object[] { intent });
	}

	/**
	 * 生命周期onPause
	 */
	public static void onPause() {
		invokeSdk("onPause", null, null);
	}

	/**
	 * 生命周期onRestart
	 */
	public static void onRestart() {
		invokeSdk("onRestart", null, null);
	}

	/**
	 * 生命周期onRestoreInstanceState
	 */
	public static void onRestoreInstanceState(Bundle savedInstanceState) {
		invokeSdk("onRestoreInstanceState",
				new Class< ? >[] { Bundle.class }, new Object[] { savedInstanceState });
	}

	/**
	 * 生命周期onResume
	 */

	public static void onResume() {
		invokeSdk("onResume", null, null);
	}

	/**
	 * 生命周期onSaveInstanceState
	 */


	public static void onSaveInstanceState(Bundle outState) {
		invokeSdk("onSaveInstanceState", new Class< ? >[] { Bundle.class },
				new Object[] { outState });
	}

	/**
	 * 生命周期onStart
	 */
	public static void onStart() {
		invokeSdk("onStart", null, null);
	}

	/**
	 * 生命周期onStop
	 */
	public static void onStop() {
		invokeSdk("onStop", null, null);
	}

	/**
	 * 支付接口
	 */
	public static void pay(Activity activity, GardaTroPayInfo info) {
		// The plugin gets its own context together with the caller's pay info.
		invokeSdk("pay", new Class< ? >[] {Context.class, GardaTroPayInfo.class },
				new Object[] { RePlugin.fetchContext("apk_gardatro_pay"), info });
	}

	/**
	 * 特殊需求的支付接口
	 */

	public static void paySpecial(final Activity activity,
	                              final GardaTroGameSetting setting,
	                              final GardaTroPayInfo payInfo,
	                              final String payChannel,
	                              final int rebate,
	                              final IGardaTroListener listener) {
		// Runs init with the progress dialog on. This wrapper is the listener the plugin's init
		// receives, so codes it reports later also pass through this switch.
		init(activity, setting, true, new IGardaTroListener() {
			@Override
			public void callBack(int code, Object obj) {
				switch (code) {
					// On init success the plugin's pay activity is started by class name, with the
					// channel, pay info and rebate as extras; the success code itself is not
					// passed to the caller.
					case GardaTroGameSDKStatusCode.CODE_INIT_SUCC:
						Intent intent = RePlugin.createIntent("apk_gardatro_pay",
								"com.gardatro.sdk.view.activity.GardaTroPayActivity");
						intent.putExtra("payChannel", payChannel);
						Bundle bundle = new Bundle();
						// putSerializable requires GardaTroPayInfo to be Serializable to travel in
						// the intent.
						bundle.putSerializable("info", payInfo);
						bundle.putInt("rebate", rebate);
						intent.putExtras(bundle);
						RePlugin.startActivity(activity, intent);
						break;
					// Every other code, init errors included, goes to the caller's listener when
					// one is given.
					default:
						if (listener != null) {
							listener.callBack(code, obj);
						}
						break;
				}
			}
		});
	}

	/**
	 * 显示悬浮球
	 * 
	 */
	public static void showFloat(Activity activity) {
		invokeSdk("showFloat", new Class< ? >[] { Context.class },
				new Object[] { RePlugin.fetchContext("apk_gardatro_pay") });
	}


	/**
	 * 显示弹窗
	 */

	public static void showDialog(Context context){
		invokeSdk("showDialog",new Class<?>[]{Context.class},new Object[]{context});
	}

}
