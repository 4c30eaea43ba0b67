/*
 * Declares the client operations a channel implementation supplies: login, logout and exit, store,
 * forum, account center, account binding, customer service, real-name and anti-addiction checks,
 * and role data submission. Boolean queries such as isSupportForum or supportBind sit beside the
 * actions they describe.
 */
package com.a.q.aq.interfaces;

import android.app.Activity;

import com.a.q.aq.domain.ReloInfoData;

public interface IAQClient {

    int PLUGIN_TYPE = 1; // 渠道类型

    void login();

    void exit(IExitListener callback);

    void exitStore();

    void logout();

    boolean isSupportForum();

    /**
     * 初始化抽屉菜单数据，即显示论坛按钮
     */
    void showForum();

    boolean isSupportLogout();

    boolean isSupportAccountCenter();

    boolean showAccountCenter();

    void toStore();

    void bindAccount(Activity activity);

    boolean isAccountBound(Activity activity);

    boolean supportBind();

    void showBindAccountTips();

    /**
     * 将角色相关参数发给渠道CP
     * @param info 角色信息
     */
    void submitExtraData(ReloInfoData info);

    void getFBFriends(IFBFriendsListener listener);

    boolean supportCustomerService();

    void showCustomerServicePage(Activity activity);

    void realNameRegister();

    void queryAntiAddiction();

}
