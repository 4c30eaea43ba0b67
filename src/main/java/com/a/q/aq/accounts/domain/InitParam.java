/*
 * Holds the startup settings the SDK is configured with: app and sub-app ids, channel name, area
 * code, and a set of int switches. The switches cover login providers, friend popups, account,
 * binding, terms, registration and float view features. The first group sits behind getters and
 * setters, while the later flags are public fields read and written directly. No defaults are set,
 * so every int switch starts at 0 and every string at null until assigned.
 */
package com.a.q.aq.accounts.domain;

public class InitParam {

    /** App Id */
    private String appId;
    /** 渠道名称 */
    private String channel;

    /** 是否开启FB登陆 */
    private int openFbLogin;
    
    /** 是否开启google登陆 */
    private int openGoogleLogin;
    
    /** 是否开启twitter登陆 */
    private int openTwitterLogin;

    /* 子appid */
    private String subAppId;

    /* 子游戏area ID */
    private int area;

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }

    public int getOpenFbLogin() {
        return openFbLogin;
    }

    public void setOpenFbLogin(int openFbLogin) {
        this.openFbLogin = openFbLogin;
    }

    public String getSubAppId() {
        return subAppId;
    }

    public void setSubAppId(String subAppId){
        this.subAppId = subAppId;
    }

    public int getArea() {
        return area;
    }

    public void setArea(int area) {
        this.area = area;
    }

    public int getOpenGoogleLogin() {
        return openGoogleLogin;
    }

    public void setOpenGoogleLogin(int openGoogleLogin) {
        this.openGoogleLogin = openGoogleLogin;
    }

    public int getOpenTwitterLogin() {
        return openTwitterLogin;
    }

    public void setOpenTwitterLogin(int openTwitterLogin) {
        this.openTwitterLogin = openTwitterLogin;
    }

    /**
     * Area codes for the area field; only the overseas one is defined here.
     */
    public static class LoginArea {
        //2为国外
        public static final int AREA_OVERSEA = 2;
    }

    /** 是否开启FB好友弹窗 */
    public int openFbUserFriends;

    public long fbFriendReLoginTime;

    public int fbTypeGaming;

    /**
     * Each field from here on is a plain public int with no accessor; the code that reads it
     * decides what a non-zero value means.
     */
    public int openVkAccount;
    public int openLineLogin;
    public int openCreatorCode;
    public int openBindReward;
    public int open100dAccount;
    public int openGameAccount;
    public int openDeleteAccount;
    public int closeBindGameAccount;
    public int closeTerms;
    public int closeRegisterOwnAccount;
    public int closeAutoGuestRegister;

    public int openFloatView;
}
