/*
 * Asks the update endpoint, through a signed multipart POST, whether an update is available, and
 * reports the parsed result to a ResultCallback. getInstance returns one shared instance. Each
 * checkUpdate call makes a new HttpClient, so the callback runs on that client's background
 * thread.
 */
package com.gardatro.gamesdk.update;

import android.os.Bundle;

import com.gardatro.gamesdk.http.ApiResponse;
import com.gardatro.gamesdk.http.ErrorResponse;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.http.HttpClient;
import com.gardatro.gamesdk.util.Logger;

import org.json.JSONException;

public class UpdateChecker {
    private static UpdateChecker instance = new UpdateChecker();
    private static String url = "https://sdk.gardatro.example/sdk/update";

    public static UpdateChecker getInstance() {
        return instance;
    }

    public void checkUpdate(Bundle post, final HttpCallbacks.ResultCallback callback) throws JSONException {
        HttpClient client = new HttpClient();
        client.post(url, post, new HttpCallbacks.ResponseCallback() {
            @Override
            public void handleResponse(final ErrorResponse response) {
                Logger.log(response.getBodyString());
                ApiResponse apiResponse = new ApiResponse();
                apiResponse.parse(response.getBodyString());

                // The Bundle stays empty unless errno is 1000. On success it carries isUpdate,
                // false if absent, and url, "" if absent, while the result always holds the code
                // and message.
                Bundle data = new Bundle();
                if (apiResponse.isSuccess()) {
                    data.putBoolean("isUpdate", apiResponse.getBoolean("isUpdate"));
                    data.putString("url", apiResponse.getString("url"));
                }

                if (callback != null) {
                    callback.onResult(apiResponse.getResult(), data);
                }
            }
        });
    }

}
