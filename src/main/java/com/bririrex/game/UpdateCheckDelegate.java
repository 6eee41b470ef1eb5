/*
 * Parses an update-check reply into an UpdateInfo and passes it to the caller's callback. The
 * fields toUpdate, versionCode, downloadUrl and at are read from the reply's data object, and a
 * callback is optional.
 */
package com.bririrex.game;

import com.bririrex.game.interf.SGHttpRequestDelegate;
import com.bririrex.game.interf.SGUpdateCallBackInf;
import com.bririrex.game.model.UpdateInfo;
import com.bririrex.sdk.net.SGResponseJson;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 获取更新结果回调
 */
final class UpdateCheckDelegate extends SGHttpRequestDelegate {
    private final SGUpdateCallBackInf updateCallback;

    UpdateCheckDelegate(SGFrameCore frameCore, SGUpdateCallBackInf updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        UpdateInfo updateInfo = new UpdateInfo();
        try {
            JSONObject bodyJson = new JSONObject(responseJson.bodyString());
            JSONObject updateJson = bodyJson.getJSONObject("data");
            updateInfo.setUpdate(updateJson.getBoolean("toUpdate"));
            updateInfo.setCode(updateJson.getString("versionCode"));
            updateInfo.setUrl(updateJson.getString("downloadUrl"));
            updateInfo.setAt(updateJson.getString("at"));
        } catch (JSONException e) {
            updateInfo.setUpdate(false);
            e.printStackTrace();
        }
        if (updateCallback != null) {
            updateCallback.onResult(updateInfo);
        }
    }

}
