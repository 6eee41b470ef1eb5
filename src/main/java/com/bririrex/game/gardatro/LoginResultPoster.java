/*
 * Runs on the main thread and turns a login response into a call on the user listener held by
 * GARDATROUserManagerImpl.
 */
package com.bririrex.game.gardatro;

import com.bririrex.game.SGFrameDataJson;
import com.bririrex.game.model.SGResult;
import com.bririrex.game.model.SGVar;
import com.bririrex.sdk.net.SGResponseJson;

import org.json.JSONObject;

final class LoginResultPoster implements Runnable {
	final LoginHttpDelegate delegate;
	private final String fallbackMsg;
	private final SGResponseJson response;

	LoginResultPoster(LoginHttpDelegate delegate, SGResponseJson result, String fallbackMsg) {
		this.delegate = delegate;
		this.response = result;
		this.fallbackMsg = fallbackMsg;
	}
	
	 /**
	  * An OK body yields JSON holding the returned token and the product id under "game";
	  * otherwise the fallback message is sent as the result text. Both branches use code 1000 and
	  * differ only in the message.
	  */
	 public final void run() {
         SGFrameDataJson respond = new SGFrameDataJson().init(response.bodyString(), true);
         if (respond.isOK()) {
             String token = respond.getString("token");
             JSONObject json = new JSONObject();
             // A failure while adding keys is ignored, and the JSON built so far is still sent.
             try {
 				json.put("token",token);
 				json.put("game",SGVar.productId);
 			} catch (Exception e) {

 			}
             GARDATROUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(1000, json
 					.toString()));
         } else {
        	 GARDATROUserManagerImpl.userListener.onLogin(SGResult.withCodeMsg(1000,
						fallbackMsg));
         }
	 }
}
