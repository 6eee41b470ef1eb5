/*
 * Mutable holder for SDK start-up options: game and signing identifiers, advertising channel ids,
 * a partner id, screen orientation, flags for debug, account switching and logo hiding, and a
 * free-form string map. Each option is a private field read through a getter and replaced through
 * a setter. There is no validation or cross-field check, so whatever a caller sets comes back
 * unchanged. String options start as empty strings, the map starts null, orientation starts as
 * portrait, account switching starts enabled and the other two flags start false.
 */
package com.gardatro.gamesdk.model;

import android.content.pm.ActivityInfo;

import java.util.Map;

/**
 * SDK初始化设置
 *
 */
public class GardaTroGameSetting {

    /**
     * Every string option starts as an empty string rather than null, so its getter returns a
     * non-null value until a setter is given null.
     */
    private String gameId = "";

    private String signKey = "";

    private String advertiseId = "";

    private String adChannelId = "";

    private String adChannelChildId = "";

    /**
     * Defaults to portrait.
     */
    private int orientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;

    private boolean debug;

    /**
     * Starts true, unlike debug and isHideLogo, so account switching stays on unless
     * setSupportLogout(false) is called.
     */
    private boolean isSupportLogout = true;

    private boolean isHideLogo;

    private String partner = "";

    /**
     * No default map is created, so getExtMap returns null until setExtMap is called.
     */
    private Map<String, String> extMap;

    public String getAdChannelChildId() {
        return adChannelChildId;
    }

    public String getAdChannelId() {
        return adChannelId;
    }

    public String getAdvertiseId() {
        return advertiseId;
    }

    /**
     * Returns the stored map reference itself, and setExtMap stores the caller's reference, so
     * later changes to that map are seen here.
     */
    public Map<String, String> getExtMap() {
        return extMap;
    }

    public String getGameId() {
        return gameId;
    }

    public int getOrientation() {
        return orientation;
    }

    public String getPartner() {
        return partner;
    }

    public String getSignKey() {
        return signKey;
    }

    public boolean isDebug() {
        return debug;
    }

    public boolean isHideLogo() {
        return isHideLogo;
    }

    /**
     * 是否支持切换账号
     *
     * @return true 支持, false 不支持
     */
    public boolean isSupportLogout() {
        return isSupportLogout;
    }

    /**
     * 广告子渠道
     *
     * @param adChannelChildId
     */
    public void setAdChannelChildId(String adChannelChildId) {
        this.adChannelChildId = adChannelChildId;
    }

    /**
     * 广告渠道
     *
     * @param adChannelId
     */
    public void setAdChannelId(String adChannelId) {
        this.adChannelId = adChannelId;
    }

    /**
     * 广告渠道功能id
     *
     * @param advertiseId
     */
    public void setAdvertiseId(String advertiseId) {
        this.advertiseId = advertiseId;
    }

    public void setDebug(boolean debug) {
        this.debug = debug;
    }

    /**
     * 扩展参数
     *
     * @param extMap
     */
    public void setExtMap(Map<String, String> extMap) {
        this.extMap = extMap;
    }

    /**
     * 游戏ID
     *
     * @param gameId
     */
    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    /**
     * 是否隐藏Sdk中的logo
     */
    public void setHideLogo(boolean hideLogo) {
        isHideLogo = hideLogo;
    }

    /**
     * 设置SDK运行的屏幕方向,默认竖屏
     *
     * @param orientation ActivityInfo.SCREEN_ORIENTATION_PORTRAIT 竖屏
     *                    ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE 横屏
     */
    public void setOrientation(int orientation) {
        // Stores any int without checking it against the ActivityInfo constants listed above.
        this.orientation = orientation;
    }

    /**
     * 设置合作方ID
     *
     * @param partner
     */
    public void setPartner(String partner) {
        this.partner = partner;
    }

    /**
     * 游戏密钥
     *
     * @param signKey
     */
    public void setSignKey(String signKey) {
        this.signKey = signKey;
    }

    /**
     * 是否支持切换账号
     *
     * @param supportLogout true 支持, false 不支持
     */
    public void setSupportLogout(boolean supportLogout) {
        isSupportLogout = supportLogout;
    }

    /**
     * Lists all eleven fields in declaration order, quoting the string ones; extMap is printed
     * through the map's own toString.
     */
    @Override
    public String toString() {
        return "GardaTroGameSetting{" +
                "gameId='" + gameId + '\'' +
                ", signKey='" + signKey + '\'' +
                ", advertiseId='" + advertiseId + '\'' +
                ", adChannelId='" + adChannelId + '\'' +
                ", adChannelChildId='" + adChannelChildId + '\'' +
                ", orientation=" + orientation +
                ", debug=" + debug +
                ", isSupportLogout=" + isSupportLogout +
                ", isHideLogo=" + isHideLogo +
                ", partner='" + partner + '\'' +
                ", extMap=" + extMap +
                '}';
    }
}
