/*
 * A single façade for the game. Apart from getInstance, each method forwards straight to one of
 * the singletons AQSDK, AQClient, AQPay, AQShare, AQACD or FBUtil and returns that module's answer
 * unchanged. So this class holds no state beyond its own lazily made instance. Which module a call
 * reaches is fixed here: setup, exit and the activity callbacks go to AQSDK, purchases to AQPay,
 * sharing to AQShare, ads to AQACD, and the account features to AQClient.
 */
package com.a.q.aq;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;

import com.a.q.aq.domain.AQPayParams;
import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.FBInvitedListener;
import com.a.q.aq.interfaces.IACdAQSDKListener;
import com.a.q.aq.interfaces.IAQSDKListener;
import com.a.q.aq.interfaces.ICurrencyListener;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.interfaces.IWebActivitiesListener;
import com.a.q.aq.plugins.AQACD;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.plugins.AQPay;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.plugins.AQShare;
import com.a.q.aq.utils.FBUtil;

/**
 * The game's entry to the SDK; each call hands on to the module that does the work.
 */
public class GameClientApi {

    /**
     * Created on the first getInstance call and then kept for the life of the process.
     */
    private static GameClientApi instance;

    private GameClientApi() {
    }

    /**
     * The first call creates the instance; every later call returns that same object.
     */
    public static GameClientApi getInstance() {
        if (instance == null) {
            instance = new GameClientApi();
        }
        return instance;
    }

    /**
     * The currency listener goes to AQPay, the same module that pay() uses.
     */
    public void setCurrencyListener(ICurrencyListener listener) {
        AQPay.getInstance().setCurrencyListener(listener);
    }

    public void setInvitedFromFriendListener(FBInvitedListener listener) {
        FBUtil.getInstance().setInvitedFromFriendListener(listener);
    }

    /**
     * The meaning of the returned int is defined by AQClient; it is passed through as is.
     */
    public int supportAcd() {
        return AQClient.getInstance().supportAcd();
    }

    public void invitedFriend(Activity activity) {
        AQClient.getInstance().invitedFriend(activity);
    }

    /**
     * The ads of every type report to the listener.
     */
    public void initAD(Activity activity, int type, IACdAQSDKListener listener) {
        AQACD.getInstance().setAdSdkListener(listener);
    }

    public void setSDKListener(IAQSDKListener listener) {
        AQSDK.getInstance().setSDKListener(listener);
    }

    public void init(Activity activity) {
        AQSDK.getInstance().init(activity);
    }

    public boolean isSupportForum() {
        return AQClient.getInstance().isSupportForum();
    }

    public boolean isAccountBound(Activity activity) {
        return AQClient.getInstance().isAccountBound(activity);
    }

    public void bindAccount(Activity activity) {
        AQClient.getInstance().bindAccount(activity);
    }

    /**
     * Share support is asked of AQShare, not AQClient as with the other support queries.
     */
    public int supportShare() {
        return AQShare.getInstance().supportShare();
    }

    public void showPlayStoreScoreUI(Activity activity) {
        AQClient.getInstance().showPlayStoreScoreUI(activity);
    }

    public void getFBFriends(IFBFriendsListener listener) {
        AQClient.getInstance().getFBFriends(listener);
    }

    /**
     * The callback type is AQShare's own nested ShareCallback, so the result comes from AQShare
     * directly.
     */
    public void share(AQShareParams params, AQShare.ShareCallback callback) {
        AQShare.getInstance().share(params, callback);
    }

    /**
     * The name differs in case on the way through: the game calls isSupportlogout, and AQClient's
     * method is isSupportLogout.
     */
    public boolean isSupportlogout() {
        return AQClient.getInstance().isSupportLogout();
    }

    public boolean isSupportAccountCenter() {
        return AQClient.getInstance().isSupportAccountCenter();
    }

    public void setEvent(int type, String eventName, ReloInfoData data) {
        AQClient.getInstance().setEvent(type, eventName, data);
    }

    public void login() {
        AQClient.getInstance().login();
    }

    public void logout() {
        AQClient.getInstance().logout();
    }

    public void pay(AQPayParams params) {
        AQPay.getInstance().pay(params);
    }

    public boolean showAccountCenter(Activity activity) {
        return AQClient.getInstance().showAccountCenter();
    }

    /**
     * exitGame and release both go to AQSDK. release is a separate call from the onDestroy forward
     * below.
     */
    public void exitGame(IExitListener listener) {
        AQSDK.getInstance().exitGame(listener);
    }

    public void release() {
        AQSDK.getInstance().release();
    }

    public void onNewIntent(Intent intent) {
        AQSDK.getInstance().onNewIntent(intent);
    }

    /**
     * The name changes here: the web activities page is opened by AQClient.operatingActivities,
     * with every argument passed in the same order.
     */
    public void showWebActivities(Activity activity, String id, String roleId, String serverId, String fromArea, IWebActivitiesListener listener) {
        AQClient.getInstance().operatingActivities(activity, id, roleId, serverId, fromArea, listener);
    }

    public void showForum(Activity activity) {
        AQClient.getInstance().showForum(activity);
    }

    /**
     * The channel id is AQSDK's current channel, the same value that SkuDetailUtil sends to the
     * server as field "c".
     */
    public int getChannelId() {
        return AQSDK.getInstance().getCurrChannel();
    }

    /**
     * From here on, each method hands the matching activity callback to AQSDK unchanged. The
     * game's activity has to call each one from its own override, or AQSDK never sees that event.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        AQSDK.getInstance().onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    public void onRestart() {
        AQSDK.getInstance().onRestart();
    }

    public void onConfigurationChanged(Configuration newConfig) {
        AQSDK.getInstance().onConfigurationChanged(newConfig);
    }

    public void onStart() {
        AQSDK.getInstance().onStart();
    }

    public void onResume() {
        AQSDK.getInstance().onResume();
    }

    public void onPause() {
        AQSDK.getInstance().onPause();
    }

    public void onStop() {
        AQSDK.getInstance().onStop();
    }

    public void onDestroy() {
        AQSDK.getInstance().onDestroy();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        AQSDK.getInstance().onActivityResult(requestCode, resultCode, data);
    }
}
