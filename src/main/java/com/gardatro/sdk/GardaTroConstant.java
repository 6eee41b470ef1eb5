/*
 * Holds the account server's endpoint URLs, each built by appending a path to BASE_URL;
 * GardaTroCore posts its forms to them.
 */
package com.gardatro.sdk;

/**
 * Addresses of the account server.
 */
public class GardaTroConstant {

    /**
     * Every endpoint is built from this when the class loads, so changing the host moves all of
     * them; keep the trailing slash, since the paths lack a leading one, as in BASE_URL +
     * "user/login".
     */
    public static final String BASE_URL = "https://sdk.gardatro.example/";

    /**
     * Draws the QR code of an Alipay code URL (given as codeUrl).
     */
    public static final String LY_ZFB_QR_URL = BASE_URL + "pay/qrcode";

    /**
     * GardaTroCore.init posts here with no parameters at all.
     */
    public static final String URL_INIT = BASE_URL + "user/init";
    public static final String URL_USER_LIMIT = BASE_URL + "user/limit";
    public static final String URL_TRIAL = BASE_URL + "user/trial";
    public static final String URL_REGISTER = BASE_URL + "user/register";
    /**
     * Login, register, trial, token login and guest bind answers refill GardaTroConfig.user
     * through GardaTroCore's SIGN_IN hook.
     */
    public static final String URL_LOGIN = BASE_URL + "user/login";
    public static final String URL_TOKEN_LOGIN = BASE_URL + "user/tokenLogin";
    public static final String URL_LOGOUT = BASE_URL + "user/logout";
    public static final String URL_SEND_CODE = BASE_URL + "user/sendCode";
    public static final String URL_VERIFY_CODE = BASE_URL + "user/verifyCode";
    public static final String URL_RESET_PWD_BY_CODE = BASE_URL + "user/resetPwdByCode";
    public static final String URL_RESET_PWD = BASE_URL + "user/resetPwd";
    public static final String URL_BIND_PHONE = BASE_URL + "user/bindPhone";
    public static final String URL_GUEST_BIND = BASE_URL + "user/guestBind";
    public static final String URL_UNBIND_PHONE = BASE_URL + "user/unbindPhone";
    public static final String URL_REAL_NAME = BASE_URL + "user/realName";
    /**
     * getOrder posts the token, uid and the whole payment description here.
     */
    public static final String URL_ORDER = BASE_URL + "pay/order";
}
