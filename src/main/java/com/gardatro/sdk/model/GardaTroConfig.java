/*
 * Holds process-wide static state for the plugin: screen orientation, the login flag, logout
 * support, and one shared User object with its name and password rules. User.login fills every
 * account field and then sets isLogin. User.logout blanks the fields through login and then clears
 * the flag. The login and bind screens read and update this single user instance.
 */
package com.gardatro.sdk.model;

import android.text.TextUtils;

/**
 * The plugin's settings from init and the signed-in user.
 */
public class GardaTroConfig {

    /**
     * From GardaTroGameSetting.getOrientation.
     */
    public static int orientation = 1;

    public static boolean isLogin = false;

    /**
     * Defaults to true, and nothing in this class changes it.
     */
    public static boolean isSupportLogout = true;

    /**
     * The reference is final, so login and logout change its fields but never replace the object,
     * and any held reference stays current.
     */
    public static final User user = new User();

    /**
     * The account server's rules for names and passwords.
     */
    public static class UserLimit {
        /**
         * These defaults apply until set is called. The login screen uses the tips both as field
         * hints and as empty-field warnings.
         */
        private String unameTip = "请输入6-20位账号";
        private String pwdTip = "请输入6-20位密码";
        private int unameLenMin = 6;
        private int unameLenMax = 20;
        private int pwdLenMin = 6;
        private int pwdLenMax = 20;

        public String getUnameTip() {
            return unameTip;
        }

        public String getPwdTip() {
            return pwdTip;
        }

        public int getUnameLenMin() {
            return unameLenMin;
        }

        public int getUnameLenMax() {
            return unameLenMax;
        }

        public int getPwdLenMin() {
            return pwdLenMin;
        }

        public int getPwdLenMax() {
            return pwdLenMax;
        }

        /**
         * Values are stored as given, with no check that min <= max or that the tips are non-null.
         */
        public void set(String unameTip, String pwdTip, int unameLenMin, int unameLenMax, int pwdLenMin, int pwdLenMax) {
            this.unameTip = unameTip;
            this.pwdTip = pwdTip;
            this.unameLenMin = unameLenMin;
            this.unameLenMax = unameLenMax;
            this.pwdLenMin = pwdLenMin;
            this.pwdLenMax = pwdLenMax;
        }
    }

    public static class User {
        private final UserLimit userLimit = new UserLimit();
        private String uid = "";
        private String userName = "";
        private String token = "";
        private String mobile = "";
        /**
         * Only the value 1 counts as trial in isTrial; 0 or any other value reads as a full
         * account.
         */
        private int isTrial;
        private int flag;

        public UserLimit getUserLimit() {
            return userLimit;
        }

        public String getUid() {
            return uid;
        }

        public String getUserName() {
            return userName;
        }

        public String getToken() {
            return token;
        }

        public String getMobile() {
            return mobile;
        }

        public boolean isTrial() {
            return isTrial == 1;
        }

        public int getFlag() {
            return flag;
        }

        /**
         * True for any non-empty number, so the empty string that logout stores reads as unbound.
         */
        public boolean hasBindMobile() {
            return !TextUtils.isEmpty(mobile);
        }

        public void setMobile(String mobile) {
            this.mobile = mobile;
        }

        public void setIsTrial(int isTrial) {
            this.isTrial = isTrial;
        }

        public void setFlag(int flag) {
            this.flag = flag;
        }

        /**
         * Takes the account a sign-in returned and marks the plugin logged in.
         */
        public void login(String uid, String userName, String token, int isTrial, int flag, String mobile) {
            this.uid = uid;
            this.userName = userName;
            this.token = token;
            this.isTrial = isTrial;
            this.flag = flag;
            this.mobile = mobile;
            // Set after the fields, so isLogin turns true only once the account data is in place.
            isLogin = true;
        }

        public void logout() {
            // Reuses login to blank every field, which briefly sets isLogin true; the next line
            // leaves it false.
            login("", "", "", 0, 0, "");
            isLogin = false;
        }
    }
}
