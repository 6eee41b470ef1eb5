/*
 * Parses a platform answer once with init, then serves its result and the fields of the chosen
 * object. A body that is not JSON leaves the default failure result and an empty object.
 */
package com.bririrex.game;

import com.bririrex.game.model.SGResult;

import org.json.JSONObject;

/**
 * A platform answer: {"errno": 1000, "errmsg": "...", "data": {...}}. errno 1000 is OK. With
 * withData the getters read the "data" object, else the top level.
 */
public class SGFrameDataJson {
	/**
	 * Kept until init parses errno; a missing errno also gives -990000.
	 */
	private SGResult result = SGResult.withCodeMsg(-990000, "网络错误");
	private JSONObject data = new JSONObject();

	public SGFrameDataJson init(String body, boolean withData) {
		try {
			JSONObject json = new JSONObject(body);
			result = SGResult.withCodeMsg(json.optInt("errno", -990000), json.optString("errmsg"));
			// If data is absent or not an object, the empty object stays, so getters return an
			// empty string, 0 or false.
			JSONObject d = withData ? json.optJSONObject("data") : json;
			if (d != null) {
				data = d;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return this;
	}

	public boolean isOK() {
		return result.isOK();
	}

	public SGResult getResult() {
		return result;
	}

	public String getMsg() {
		return result.getMsg();
	}

	public String getString(String key) {
		return data.optString(key);
	}

	public int getInt(String key) {
		return data.optInt(key);
	}

	public boolean getBoolean(String key) {
		return data.optBoolean(key);
	}
}
