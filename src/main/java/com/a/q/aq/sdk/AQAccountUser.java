/*
 * Adapts the client interface to the account SDK singleton. Constructing an instance initialises
 * that SDK with the given activity and AQSDK's params, so login and the other calls depend on an
 * instance existing. Most methods forward directly; every support check returns true, and
 * showForum only logs.
 */
package com.a.q.aq.sdk;

import android.app.Activity;

import com.a.q.aq.adapter.AQClientAdapter;
import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.IFBFriendsListener;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;

/**
 * aq账号类，负责处理aq账号登录验证流程
 *
 */

public class AQAccountUser extends AQClientAdapter {

    private static final String TAG = AQAccountUser.class.getSimpleName();

    private Activity context;

    public AQAccountUser(Activity activity) {
        AQLogUtil.iT(TAG, "构造方法被执行");

        this.context = activity;
        // Runs on every construction, so each new instance reinitialises the shared SDK with its
        // own activity.
        AQAccountSDK.getInstance().initSDK(context, AQSDK.getInstance().getSDKParams());
    }

    @Override
    public void login() {
        AQLogUtil.iT(TAG, "login");
        AQAccountSDK.getInstance().login();
    }

    @Override
    public void submitExtraData(ReloInfoData gameRoleInfo) {
        AQAccountSDK.getInstance().submitExtendData(gameRoleInfo);
    }

    @Override
    public boolean showAccountCenter() {
        AQAccountSDK.getInstance().showAccountCenter();
        // Returns true right away, because the center is shown later on the UI thread.
        return true;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return true;
    }

    @Override
    public void showForum() {
        AQLogUtil.iT(TAG, "showForum");
    }

    @Override
    public boolean isSupportForum() {
        return true;
    }

    @Override
    public boolean isSupportLogout() {
        return true;
    }

    @Override
    public void logout() {
        AQAccountSDK.getInstance().logout();
    }

    @Override
    public void bindAccount(Activity activity) {
        // Passes no bind callback; if a dialog already exists for this activity, it is only
        // reshown.
        AQAccountSDK.getInstance().bindAccount(activity, null);
    }

    @Override
    public void showBindAccountTips() {
        AQAccountSDK.getInstance().showBindAccountTips();
    }

    @Override
    public boolean supportBind() {
        return true;
    }

    @Override
    public boolean isAccountBound(Activity activity) {
        return AQAccountSDK.getInstance().isAccountBound(activity);
    }

    @Override
    public void getFBFriends(IFBFriendsListener listener) {
        // Uses the activity given at construction, not the caller's current one.
        AQAccountSDK.getInstance().getFbFriends(listener, context);
    }

}
