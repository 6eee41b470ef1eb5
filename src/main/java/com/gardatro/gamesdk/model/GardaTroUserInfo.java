/*
 * Serializable holder for a user's platform uid, display name and token, plus the current game
 * role's id, name and level. It has no logic: the six-argument constructor or the setters store
 * values, and the getters return them unchanged. All six fields are Strings, including the role
 * level, so a numeric level must be converted by the caller. The no-argument constructor leaves
 * every field null.
 */
package com.gardatro.gamesdk.model;

import java.io.Serializable;

/**
 * 用户相关信息
 *
 */
public class GardaTroUserInfo implements Serializable {

    /**
     * 平台UID
     */
    private String uid;

    /**
     * 用户名称
     */
    private String userName;

    /**
     * 标识用户的Token
     */
    private String token;

    /**
     * 角色Id
     */
    private String roleGameUid;

    /**
     * 角色名称
     */
    private String roleGameName;

    /**
     * 角色等级
     */
    private String roleGameLevel;

    /**
     * 空参
     */
    public GardaTroUserInfo() {
    }

    /**
     * 创建GardaTroUserInfo
     *
     * @param uid           平台UID
     * @param userName      用户名称
     * @param token         用户登录token
     * @param roleGameUid   角色Id
     * @param roleGameName  角色名称
     * @param roleGameLevel 角色等级
     */
    public GardaTroUserInfo(String uid, String userName, String token, String roleGameUid, String roleGameName, String roleGameLevel) {
        // Assigns the arguments in parameter-list order; none is checked for null or empty.
        this.uid = uid;
        this.userName = userName;
        this.token = token;
        this.roleGameUid = roleGameUid;
        this.roleGameName = roleGameName;
        this.roleGameLevel = roleGameLevel;
    }

    public String getRoleGameLevel() {
        return roleGameLevel;
    }

    public String getRoleGameName() {
        return roleGameName;
    }

    public String getRoleGameUid() {
        return roleGameUid;
    }

    public String getToken() {
        return token;
    }

    public String getUid() {
        return uid;
    }

    public String getUserName() {
        return userName;
    }

    public void setRoleGameLevel(String roleGameLevel) {
        this.roleGameLevel = roleGameLevel;
    }

    public void setRoleGameName(String roleGameName) {
        this.roleGameName = roleGameName;
    }

    public void setRoleGameUid(String roleGameUid) {
        this.roleGameUid = roleGameUid;
    }

    /**
     * Replaces the token in place, and nothing else in this class reads or checks it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

}
