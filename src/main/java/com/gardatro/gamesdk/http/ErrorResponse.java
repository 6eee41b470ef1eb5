/*
 * Wraps an HttpResponse so that its body parses as JSON. A body that is neither a JSON object nor
 * a JSON array is replaced by an object holding status, msg and the original text under
 * _original_data_.
 */
package com.gardatro.gamesdk.http;

import android.os.Bundle;

import com.gardatro.gamesdk.model.GardaTroResult;

public class ErrorResponse extends HttpResponse {

    public ErrorResponse(HttpResponse resp) {
        super(resp.statusCode, resp.headers, resp.body);

        String body = getBodyString();
        if (!JsonUtils.isValidJson(body)) {
            Bundle data = new Bundle();
            GardaTroResult result = new GardaTroResult(-990001);
            data.putInt("status", result.getCode());
            data.putString("msg", result.getMsg());
            data.putString("_original_data_", resp.getBodyString());
            this.body = JsonUtils.bundleToJson(data).getBytes();
        }
    }
}
