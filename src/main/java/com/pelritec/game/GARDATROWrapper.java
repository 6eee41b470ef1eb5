/*
 * Bridges a bririrex game SDK to the com.pelritec.game callback interfaces through one lazily
 * created instance. Payment requests go straight to the SDK proxy, and its result is relayed to
 * the stored pay callback. Login takes two steps: the SDK's login payload is signed and posted to
 * a user-info endpoint, and only a successful server reply produces a success result for the user
 * listener, which is delivered on the main thread. The pay callback and the user listener must be
 * set before any result arrives, because both are read only when the callbacks fire.
 */
package com.pelritec.game;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.pelritec.game.interf.SGPayCallBackInf;
import com.pelritec.game.model.SGPayParam;
import com.pelritec.game.model.SGVar;
import com.bririrex.game.SGFrameDataJson;
import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.sdk.net.SGHttpClient;
import com.bririrex.sdk.net.SGResponseJson;
import com.bririrex.sdk.utils.SGUtils;
import com.bririrex.game.interf.SGUserListenerInf;

import java.util.Locale;

import org.json.JSONObject;

/**
 * Adapts the bririrex SDK's login, logout and pay results to the com.pelritec.game listeners.
 * Success becomes code 1000 and failure becomes -990000.
 */
public class GARDATROWrapper {
	@SuppressLint("StaticFieldLeak")
	private static GARDATROWrapper sInstance = null;

	private com.pelritec.game.interf.SGUserListenerInf userListener;
	private SGPayCallBackInf payCallback;

	Activity mActivity;

	/**
	 * The holder class is initialised on the first call, so the instance is built once under the
	 * JVM's class initialisation lock, with no explicit synchronisation.
	 */
	public static GARDATROWrapper instance() {
		return InstanceHolder.instance;
	}

	private static final class InstanceHolder {
		private static final GARDATROWrapper instance = new GARDATROWrapper();
	}

	String sessionTag;
	String sessionKey;
	String gameId;
	String signKey;

	public void payFixed(Context act, SGPayParam param) {
		// The amount goes to the SDK as the int value of valueOfRMBFen(). The item name, id, count
		// and order id pass through unchanged.
		com.bririrex.game.SGGameProxy.instance().payFixed(act, param.getItemName(), param.getItemId(), 
				param.getMoney().valueOfRMBFen().intValue(), param.getItemCount(), param.getOrderId(),
				new com.bririrex.game.interf.SGPayCallBackInf() {
					
					@Override
					public void onPay(com.bririrex.game.model.SGResult result) {
						if (result.isOK()) {
							payCallback.onPay(com.pelritec.game.model.SGResult.succ);
						} else {
							// The SDK message is kept so the caller can show why the payment
							// failed.
							payCallback
									.onPay(com.pelritec.game.model.SGResult.withCodeMsg(-990000, result.getMsg()));
						}
					}
				});
	}

	public void setPayCallback(SGPayCallBackInf payCallback) {
		this.payCallback = payCallback;
	}

	public void setUserListener(com.pelritec.game.interf.SGUserListenerInf userLis) {
		this.userListener = userLis;
	}

	// 林游的用户登录
	SGUserListenerInf sdkUserListener = new SGUserListenerInf() {

		@Override
		public void onLogin(com.bririrex.game.model.SGResult result) {
			if (result.isOK()) {
				try {
					// The SDK's login message is the raw login payload. It is sent to the server
					// and also reused below to build the success string.
					final String loginData = result.getMsg();

					// JSON(platform, game, channelParam)
					JSONObject channelParamJSON = new JSONObject();
					channelParamJSON.put("data", loginData);

					JSONObject requestParams = new JSONObject();
					{
						String platformId = "";
						// For the "mengbao" channel the partner id identifies the platform. Other
						// channels use their own name lowercased with Locale.ENGLISH, so the
						// result does not depend on the device locale; a Turkish locale would
						// otherwise map "I" to a dotless i. Either value is MD5-hashed before it
						// is sent.
						if ("mengbao".equals(SGVar.channel)) {
							platformId = SGVar.partner;
						} else {
							platformId = SGVar.channel
									.toLowerCase(Locale.ENGLISH);
						}
						requestParams.put("platform",
								SGUtils.md5(platformId));

						requestParams.put("game", SGVar.productId);

						requestParams.put("channelParam",
								channelParamJSON.toString());
					}

					String data = requestParams.toString();
					Bundle bundle = new Bundle();
					bundle.putString("data", data);
					// The signature is the MD5 of this exact JSON string followed by
					// SGVar.signKey, so the posted data must not change after signing.
					bundle.putString("sign", SGUtils.md5(data + SGVar.signKey));

					SGHttpClient httpCli = new SGHttpClient();

					httpCli.postAsync(
							"https://g.game-platform.example/Api/userInfo", bundle,
							new SGHttpRequestDelegate() {
								@Override
								public void onComplete(SGResponseJson resp) {

									final SGFrameDataJson json = new SGFrameDataJson()
											.init(resp.bodyString(), true);

									// The reply is parsed on the delivery thread, then the result
									// is posted to the main looper so the float menu and listener
									// calls run on the UI thread.
									new Handler(Looper.getMainLooper())
											.post(new Runnable() {

												@Override
												public void run() {

													if (json.isOK()) {
														// The uid from the server reply is stored on the SDK
														// proxy before the listener hears of the login.
														com.bririrex.game.SGGameProxy
																.instance()
																.setUid(
																		json.getString("uid"));

														try {
															Bundle loginBundle = new Bundle();
															loginBundle.putString(
																	"data",
																	loginData);
															String loginSuccString = SGGameProxy
																	.instance()
																	.getLoginSuccString(
																			loginBundle);
															
															com.bririrex.game.SGGameProxy
																.instance()
																.showFloatMenu(mActivity);
															
															// The same success string fills both message fields
															// of the result.
															userListener.onLogin(new com.pelritec.game.model.SGResult(
																	com.pelritec.game.model.SGResult.OK,
																	loginSuccString,loginSuccString
																	));															
														} catch (Exception e) {
															e.printStackTrace();
															// An exception while building the success string or
															// showing the menu is reported as a login failure
															// carrying the exception message.
															userListener
																	.onLogin(com.pelritec.game.model.SGResult
																			.withCodeMsg(
																					-990000,
																					e.getMessage()));
														}
													} else {
														userListener
																.onLogin(com.pelritec.game.model.SGResult
																		.withCodeMsg(
																				-990000,
																				json.getMsg()));

													}
												}
											});
								}

							});

				} catch (Exception e) {
					// This catches errors raised while building or starting the request, such as
					// JSON or hashing errors.
					e.printStackTrace();
					userListener.onLogin(com.pelritec.game.model.SGResult.withCodeMsg(-990000,
							e.getMessage()));
				}
			} else {
				// An SDK-side login failure skips the server call and forwards both the message
				// and its localised form.
				userListener
						.onLogin(com.pelritec.game.model.SGResult.withCodeMsg(-990000,
								result.getMsg(), result.getMsgLocal()));
			}
		}

		@Override
		public void onLogout(com.bririrex.game.model.SGResult result
				) {
			// Logout keeps the SDK message and remaps only the code.
			int code =  result.isOK() ? com.pelritec.game.model.SGResult.OK : -990000;
			userListener.onLogout(com.pelritec.game.model.SGResult.withCodeMsg(code, result
					.getMsg()));
			
		}
	};
}
