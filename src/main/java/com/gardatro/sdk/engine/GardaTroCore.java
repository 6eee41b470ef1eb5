/*
 * Wraps each account-server endpoint as a method that builds a Bundle of strings and hands it to
 * the private post helper. On a successful answer, post copies the data object into a Bundle for
 * the caller and first runs an optional OnData hook. Sign-in calls pass SIGN_IN so
 * GardaTroConfig.user is refilled before the caller hears back, while init and userLimit pass
 * LIMIT to refresh the user's input limits. Calls built with withToken send whatever token the
 * user holds when the call is made, and calls built with args send none.
 */
package com.gardatro.sdk.engine;

import android.content.Context;
import android.os.Bundle;

import com.gardatro.gamesdk.http.ApiResponse;
import com.gardatro.gamesdk.http.ErrorResponse;
import com.gardatro.gamesdk.http.HttpCallbacks;
import com.gardatro.gamesdk.http.HttpClient;
import com.gardatro.gamesdk.http.JsonUtils;
import com.gardatro.gamesdk.model.GardaTroPayInfo;
import com.gardatro.sdk.GardaTroConstant;
import com.gardatro.sdk.model.GardaTroConfig;
import com.gardatro.sdk.utils.GardaTroSharedPUtils;

import org.json.JSONObject;

import java.util.Iterator;

/**
 * The account server's calls. Each posts a signed form through the shell's HttpClient and answers
 * on the client's thread with the result and the server's data, every value as a string.
 */
public class GardaTroCore {

    /**
     * Holds no state of its own; the hooks write only into GardaTroConfig.user.
     */
    private static final GardaTroCore instance = new GardaTroCore();

    public static GardaTroCore instance() {
        return instance;
    }

    /**
     * Hook that post runs with the answer's data object, only on success and before the caller's
     * callback.
     */
    private interface OnData {
        void onData(JSONObject data);
    }

    /**
     * Fills GardaTroConfig.user with the account a sign-in answers.
     */
    private static final OnData SIGN_IN = new OnData() {
        @Override
        public void onData(JSONObject data) {
            // Missing fields arrive as "" for strings and 0 for ints, because opt methods never
            // throw.
            GardaTroConfig.user.login(data.optString("uid"), data.optString("uname"), data.optString("token"),
                    data.optInt("isTrial"), data.optInt("flag"), data.optString("mobile"));
        }
    };

    private static final OnData LIMIT = new OnData() {
        @Override
        public void onData(JSONObject data) {
            JSONObject limit = data.optJSONObject("limit");
            // With no limit object the user's existing limits stay as they were; missing numbers
            // inside it become 0.
            if (limit != null) {
                GardaTroConfig.user.getUserLimit().set(limit.optString("unameTip"), limit.optString("pwdTip"),
                        limit.optInt("unameLenMin"), limit.optInt("unameLenMax"),
                        limit.optInt("pwdLenMin"), limit.optInt("pwdLenMax"));
            }
        }
    };

    private static Bundle args(String... pairs) {
        Bundle bundle = new Bundle();
        // Reads pairs two at a time: ("mobile","138","pwd",null) gives mobile=138 and pwd="". An
        // odd count throws ArrayIndexOutOfBoundsException, and a repeated key keeps its last
        // value.
        for (int i = 0; i < pairs.length; i += 2) {
            bundle.putString(pairs[i], pairs[i + 1] == null ? "" : pairs[i + 1]);
        }
        return bundle;
    }

    private static Bundle withToken(String... pairs) {
        Bundle bundle = args(pairs);
        // Put last, so it replaces any "token" pair the caller passed.
        bundle.putString("token", GardaTroConfig.user.getToken());
        return bundle;
    }

    private void post(String url, Bundle params, final OnData onData, final HttpCallbacks.ResultCallback callback) {
        // A new client per request, so no connection state is shared between calls.
        new HttpClient().post(url, params, new HttpCallbacks.ResponseCallback() {
            @Override
            public void handleResponse(ErrorResponse response) {
                String body = response.getBodyString();
                ApiResponse apiResponse = new ApiResponse().parse(body);
                Bundle data = new Bundle();
                // Only a successful answer fills data; otherwise the callback gets an empty
                // Bundle.
                if (apiResponse.isSuccess()) {
                    JSONObject json = JsonUtils.optJSONObject(JsonUtils.parseObject(body), "data");
                    if (json != null) {
                        Iterator<String> keys = json.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // Non-string values are turned to text: 5 becomes "5", a nested object
                            // its JSON text, and a JSON null becomes "null".
                            data.putString(key, String.valueOf(json.opt(key)));
                        }
                        if (onData != null) {
                            // Runs before the callback, so a caller that reads GardaTroConfig.user
                            // in onResult already sees the new account.
                            onData.onData(json);
                        }
                    }
                }
                // Called on failure too, with the parsed result, so callers must check isOK rather
                // than wait for a separate error path.
                if (callback != null) {
                    callback.onResult(apiResponse.getResult(), data);
                }
            }
        });
    }

    /**
     * Takes the limits and stores the service texts ("loginmsg", "prohibit").
     */
    public void init(final Context context, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_INIT, args(), new OnData() {
            @Override
            public void onData(JSONObject data) {
                // Init first refreshes the limits, then passes each messages entry to
                // GardaTroSharedPUtils.putString under its own key; optString turns non-string
                // values into text.
                LIMIT.onData(data);
                JSONObject messages = data.optJSONObject("messages");
                if (messages != null) {
                    Iterator<String> keys = messages.keys();
                    while (keys.hasNext()) {
                        String key = keys.next();
                        GardaTroSharedPUtils.putString(context, key, messages.optString(key));
                    }
                }
            }
        }, callback);
    }

    public void userLimit(HttpCallbacks.ResultCallback callback) {
        // Same LIMIT hook as init, but sends the user's token.
        post(GardaTroConstant.URL_USER_LIMIT, withToken(), LIMIT, callback);
    }

    public void trialAccount(Context context, HttpCallbacks.ResultCallback callback) {
        // A null cid is sent as an empty cid value by args.
        trialAccount(context, null, callback);
    }

    public void trialAccount(Context context, String cid, HttpCallbacks.ResultCallback callback) {
        // No token is sent; SIGN_IN fills the user from the answer.
        post(GardaTroConstant.URL_TRIAL, args("cid", cid), SIGN_IN, callback);
    }

    public void mobileRegister(String mobile, String pwd, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_REGISTER, args("mobile", mobile, "pwd", pwd), SIGN_IN, callback);
    }

    public void login(String uname, String pwd, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_LOGIN, args("uname", uname, "pwd", pwd), SIGN_IN, callback);
    }

    public void tokenLogin(String token, HttpCallbacks.ResultCallback callback) {
        // Sends the given token, not the stored one, so it works before GardaTroConfig.user is
        // filled.
        post(GardaTroConstant.URL_TOKEN_LOGIN, args("token", token), SIGN_IN, callback);
    }

    public void logout(HttpCallbacks.ResultCallback callback) {
        // No hook: the user is not cleared here; GardaTroSdk.logout clears it right after starting
        // this call.
        post(GardaTroConstant.URL_LOGOUT, withToken(), null, callback);
    }

    public void resetPwd(Context context, String oldPwd, String newPwd, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_RESET_PWD, withToken("oldPwd", oldPwd, "pwd", newPwd), null, callback);
    }

    /**
     * type: 1 bind, 2 forgotten password, 3 unbind.
     */
    public void sendAuthCode(Context context, String mobile, int type, HttpCallbacks.ResultCallback callback) {
        // The code request carries the token, while verifyCode and resetPwdByCode below send none.
        post(GardaTroConstant.URL_SEND_CODE, withToken("mobile", mobile, "type", String.valueOf(type)), null, callback);
    }

    public void verifyCode(Context context, String mobile, String code, int type, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_VERIFY_CODE, args("mobile", mobile, "code", code, "type", String.valueOf(type)),
                null, callback);
    }

    public void resetPwdByCode(String mobile, String code, String pwd, HttpCallbacks.ResultCallback callback) {
        // Built with args, so it sends only mobile, code and pwd.
        post(GardaTroConstant.URL_RESET_PWD_BY_CODE, args("mobile", mobile, "code", code, "pwd", pwd), null, callback);
    }

    public void bindPhone(Context context, String mobile, String code, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_BIND_PHONE, withToken("mobile", mobile, "code", code), null, callback);
    }

    /**
     * A trial user's bind with a password; the answer is the account, no longer a trial one.
     */
    public void guestBind(String mobile, String code, String pwd, HttpCallbacks.ResultCallback callback) {
        // SIGN_IN replaces the stored account with the bound one the server returns.
        post(GardaTroConstant.URL_GUEST_BIND, withToken("mobile", mobile, "code", code, "pwd", pwd), SIGN_IN, callback);
    }

    public void unBindPhone(Context context, String mobile, String code, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_UNBIND_PHONE, withToken("mobile", mobile, "code", code), null, callback);
    }

    public void realName(String name, String idNo, HttpCallbacks.ResultCallback callback) {
        post(GardaTroConstant.URL_REAL_NAME, withToken("name", name, "idNo", idNo), null, callback);
    }

    /**
     * Creates the order of a payment; the server's data (payParam, orderId) comes back in the
     * bundle.
     */
    public void getOrder(String payChannel, String payChannelType, String orderType, GardaTroPayInfo info,
                         HttpCallbacks.ResultCallback callback) {
        // Numbers are sent as text, and null strings from info become empty values through args.
        Bundle params = withToken("uid", GardaTroConfig.user.getUid(), "payChannel", payChannel,
                "payChannelType", payChannelType, "orderType", orderType,
                "money", String.valueOf(info.getMoney()), "count", String.valueOf(info.getCount()),
                "goodsId", info.getGoodsId(), "goodsName", info.getGoodsName(), "desc", info.getDesc(),
                "orderId", info.getOrderId(), "callbackInfo", info.getCallbackInfo(),
                "callbackUrl", info.getCallbackUrl(), "returnUrl", info.getReturnUrl(),
                "payType", String.valueOf(info.getPayType()));
        post(GardaTroConstant.URL_ORDER, params, null, callback);
    }
}
