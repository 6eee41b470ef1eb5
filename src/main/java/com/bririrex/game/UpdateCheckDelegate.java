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

    UpdateCheckDelegate(SGFrameCore frameCode, SGUpdateCallBackInf updateCallback) {
        this.updateCallback = updateCallback;
    }

    @Override
    public final void onComplete(SGResponseJson responseJson) {
        UpdateInfo updateInfo = new UpdateInfo();
        try {
            JSONObject dataJson = new JSONObject(responseJson.bodyString());
            JSONObject upObj = dataJson.getJSONObject("data");
            updateInfo.setUpdate(upObj.getBoolean("toUpdate"));
            updateInfo.setCode(upObj.getString("versionCode"));
            updateInfo.setUrl(upObj.getString("downloadUrl"));
            updateInfo.setAt(upObj.getString("at"));
        } catch (JSONException e) {
            updateInfo.setUpdate(false);
            e.printStackTrace();
        }
        if (updateCallback != null) {
            updateCallback.onResult(updateInfo);
        }
    }

}
