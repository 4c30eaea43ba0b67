/*
 * Default client implementation in which every capability query returns false and every action is
 * an empty method, so a channel subclass overrides only what it supports. The one method with an
 * effect is exit, which passes control straight to the listener's showExit.
 */
package com.a.q.aq.adapter;

import android.app.Activity;

import com.a.q.aq.domain.ReloInfoData;
import com.a.q.aq.interfaces.IAQClient;
import com.a.q.aq.interfaces.IExitListener;
import com.a.q.aq.interfaces.IFBFriendsListener;

/**
 * 对外接口
 */
public class AQClientAdapter implements IAQClient  {

    /**
     * 提交玩家游戏信息
     ** */
    @Override
    public void submitExtraData(ReloInfoData data) {}

    /**
     * Returning false here tells callers that account binding is not offered, which matches the
     * empty bindAccount and the false isAccountBound below.
     */
    @Override
    public boolean supportBind() {
        return false;
    }

    @Override
    public void bindAccount(Activity act) {

    }

    @Override
    public boolean isAccountBound(Activity act) {
        return false;
    }

    @Override
    public void toStore() {

    }

    @Override
    public void login() {

    }

    @Override
    public void getFBFriends(IFBFriendsListener fbListener) {

    }

    @Override
    public void logout() {
    }

    @Override
    public void exitStore() {
    }

    @Override
    public void showBindAccountTips() {

    }

    /**
     * 退出
     */
    @Override
    public void exit(IExitListener listener) {
        // The listener must not be null, because showExit is called on it without a check and
        // nothing else runs first.
        listener.showExit();
    }

    @Override
    public void queryAntiAddiction() {
    }

    @Override
    public void realNameRegister() {
    }

    @Override
    public boolean isSupportForum() {
        return false;
    }

    @Override
    public void showForum() {
    }

    @Override
    public boolean supportCustomerService() {
        return false;
    }

    @Override
    public boolean isSupportLogout() {
        return false;
    }

    @Override
    public boolean isSupportAccountCenter() {
        return false;
    }

    /**
     * Reports false because no account center is shown by this default.
     */
    @Override
    public boolean showAccountCenter() {
        return false;
    }

    @Override
    public void showCustomerServicePage(Activity act) {
    }

}
