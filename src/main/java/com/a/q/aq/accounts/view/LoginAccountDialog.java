/*
 * Shows the account-switch panel where the player picks a third-party platform, the game's own
 * account or the 100D login, with each entry shown or hidden by an InitParam flag. A click stores
 * the chosen platform in loginType and then either hands off to SwitchThirdAccountUtil or opens
 * another dialog. The shared switchAccountCallBack later reads loginType to send a success or
 * failure event, and it closes the panel on success. Closing by the close icon or the back key
 * sends a login-cancel UserResult to AQAccountCenter. The static INSTANCE points at the open
 * dialog from construction until dismiss.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.SwitchAccountCallBack;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.accounts.domain.UserResult;
import com.a.q.aq.accounts.otherlogin.TwitterLoginApi;
import com.a.q.aq.accounts.otherlogin.utils.SwitchThirdAccountUtil;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.linecorp.linesdk.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

public class LoginAccountDialog extends AccountBaseDialog implements View.OnClickListener {

    /**
     * Set by the constructor and cleared in dismiss, so it is non-null only between creating a
     * dialog and closing it. A newer dialog replaces an older one here.
     */
    public static LoginAccountDialog INSTANCE;
    private static final String TAG = LoginAccountDialog.class.getSimpleName();
    private LinearLayout mLlSwitchGameLogin;
    private LinearLayout mLlSwitchFbLogin;
    private LinearLayout mLlSwitchGgLogin;
    private LinearLayout mLlSwitchTwLogin;
    private LinearLayout mLlSwitchLineLogin;
    private ImageView mIvSwitchClose;
    private InitParam mInitParam;
    /**
     * Platform index from ThirdPlatFromType chosen by the last click, and zero until a click sets
     * it. submitLogInEvent reads it when the switch callback fires, so onClick sets it before
     * starting the platform call.
     */
    private int loginType;
    private LinearLayout mLlSwitchVk;
    private LinearLayout mLlSwitch100D;

    public LoginAccountDialog(Activity activity) {
        super(activity);
        INSTANCE = this;

        // Kept so that initThirdLogin and lineLogin can read its open flags when the view is
        // built.
        mInitParam = AQAccountCenter.getInstance().getInitParam();

        TwitterLoginApi.getInstance(activity);

        //清空第三方登录的数据
        CKAccountManager.getInstance().logoutThirdSdk(activity);
    }


    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_switch_account");
    }

    @Override
    protected void initView() {

        //第三方登录

        mLlSwitchFbLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_fblogin"));
        mLlSwitchTwLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_twlogin"));
        mLlSwitchLineLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_line_login"));
        mLlSwitchGgLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_gglogin"));
        mLlSwitchGameLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_game_login"));
        mLlSwitchVk = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_vk"));
        mLlSwitch100D = rootView.findViewById(AQUniR.getViewID(mContext, "ll_switch_100d"));
        // For Twitter and Line the click target is the SDK login button itself, not the
        // surrounding row, so the rows for these two get no click listener.
        mBtSwitchTwLogin = rootView.findViewById(AQUniR.getViewID(mContext, "bt_switch_twlogin"));
        mBtSwitchLineLogin = rootView.findViewById(AQUniR.getViewID(mContext, "bt_switch_line_login"));
        mIvSwitchClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_switch_close"));

        mIvSwitchClose.setOnClickListener(this);
        mLlSwitchFbLogin.setOnClickListener(this);
        mLlSwitchGameLogin.setOnClickListener(this);
        mLlSwitchGgLogin.setOnClickListener(this);
        mBtSwitchTwLogin.setOnClickListener(this);
        mBtSwitchLineLogin.setOnClickListener(this);
        mLlSwitchVk.setOnClickListener(this);
        mLlSwitch100D.setOnClickListener(this);

        // The switch callback is registered here before any platform call can report back.
        // Visibility is also set before the Twitter and Line buttons are configured.
        initThirdLogin();
        twitterLogin();

        lineLogin();
    }

    private void lineLogin() {
        // The Line button is handed to SwitchThirdAccountUtil only when openLineLogin is 1.
        // Otherwise initThirdLogin hides its row and the button is left unconfigured.
        if (mInitParam.openLineLogin == 1) {
            SwitchThirdAccountUtil.getInstance(mContext).initSwitchLineLogin(mBtSwitchLineLogin);
        }

    }

    private void initThirdLogin() {
        //第三方登录
        SwitchThirdAccountUtil.getInstance(mContext).setSwitchAccountCallBack(switchAccountCallBack);

        //根据配置信息，确认第三方登录 是否显示
        mLlSwitchFbLogin.setVisibility(mInitParam.getOpenFbLogin() == 1 ? View.VISIBLE : View.GONE);
        mLlSwitchGgLogin.setVisibility(mInitParam.getOpenGoogleLogin() == 1 ? View.VISIBLE : View.GONE);

        mLlSwitchTwLogin.setVisibility(mInitParam.getOpenTwitterLogin() == 1 ? View.VISIBLE : View.GONE);
        mLlSwitch100D.setVisibility(mInitParam.open100dAccount == 1 ? View.VISIBLE : View.GONE);
        mLlSwitchVk.setVisibility(mInitParam.openVkAccount == 1 ? View.VISIBLE : View.GONE);

        mLlSwitchGameLogin.setVisibility(mInitParam.openGameAccount == 1 ? View.VISIBLE : View.GONE);
        mLlSwitchLineLogin.setVisibility(mInitParam.openLineLogin == 1 ? View.VISIBLE : View.GONE);
    }

    /**
     * Shared by every platform started through SwitchThirdAccountUtil. On success it reports and
     * closes the panel. On failure it reports but leaves the panel open so the player can try
     * another platform.
     */
    SwitchAccountCallBack switchAccountCallBack = new SwitchAccountCallBack() {
        @Override
        public void switchSuccess() {
            AQLogUtil.iT(TAG, "switchSuccess");
            submitLogInEvent(true);
            dismiss();

        }

        @Override
        public void switchFail() {
            AQLogUtil.iT(TAG, "switchFail");
            submitLogInEvent(false);
        }
    };


    private TwitterLoginButton mBtSwitchTwLogin;
    private LoginButton mBtSwitchLineLogin;

    private void twitterLogin() {
        mBtSwitchTwLogin.setText(AQUniR.getStringId(mContext, "twitter"));
        mBtSwitchTwLogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
        // getDimensionPixelSize already returns pixels, so the size is set in COMPLEX_UNIT_PX to
        // avoid scaling it a second time as sp.
        mBtSwitchTwLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                mContext.getResources().getDimensionPixelSize(AQUniR.getDimenId("account_text_size_15")));

        SwitchThirdAccountUtil.getInstance(mContext).initSwitchTwitterLoginButton(
                mBtSwitchTwLogin);
    }

    /**
     * 第三方登录数据上报
     */
    protected void submitLogInEvent(boolean isSuccess) {
        // Each platform has a pair of codes, one for success and one for failure. For example,
        // when loginType equals FB.index, success sends 232 and failure sends 234. Game, vk and
        // 100D selections match no branch and send nothing.
        if (ThirdPlatFromType.FB.index == loginType) {
            SubmitEventUtil.submitOrSaveData(isSuccess ? 232 : 234);
        } else if (ThirdPlatFromType.Google.index == loginType) {
            SubmitEventUtil.submitOrSaveData(isSuccess ? 233 : 235);
        } else if (ThirdPlatFromType.Twitter.index == loginType) {
            SubmitEventUtil.submitOrSaveData(isSuccess ? 237 : 238);
        } else if (ThirdPlatFromType.line.index == loginType) {
            SubmitEventUtil.submitOrSaveData(isSuccess ? 244 : 245);
        }
    }

    @Override
    public void onClick(View v) {
        // Ids are looked up by resource name through AQUniR, not compile-time constants, so each
        // branch compares against the same names initView used.
        int id = v.getId();
        if (id == AQUniR.getViewID(mContext, "ll_switch_fblogin")) {
            loginType = ThirdPlatFromType.FB.index;
            SwitchThirdAccountUtil.getInstance(mContext).switchAccount(ThirdPlatFromType.FB.index);
        } else if (id == AQUniR.getViewID(mContext, "ll_switch_gglogin")) {
            loginType = ThirdPlatFromType.Google.index;
            SwitchThirdAccountUtil.getInstance(mContext).switchAccount(ThirdPlatFromType.Google.index);
        } else if (id == AQUniR.getViewID(mContext, "ll_switch_game_login")) {

            // The game-account dialog opens before this one closes, and dismiss also clears
            // INSTANCE.
            new AQAccountLoginDialogAccount(mContext).show();
            loginType = ThirdPlatFromType.GAME.index;

            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_GAME_LOGIN);

            dismiss();

        } else if (id == AQUniR.getViewID(mContext, "iv_switch_close")) {
            // The cancel result is sent after the panel closes, telling AQAccountCenter's listener
            // that no login happened.
            dismiss();
            UserResult result = new UserResult();
            result.code = UserResult.USER_RESULT_LOGIN_CANCEL;
            AQAccountCenter.getInstance().sendUserCallback(result);
        } else if (id == AQUniR.getViewID(mContext, "bt_switch_twlogin")) {
            // No switchAccount call is made for Twitter or Line here. This branch only records the
            // platform and sends the authorisation event, while the buttons themselves were set up
            // through SwitchThirdAccountUtil in twitterLogin and lineLogin.
            loginType = ThirdPlatFromType.Twitter.index;
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TW_AUTH);
        } else if (id == AQUniR.getViewID(mContext, "ll_switch_vk")) {
            loginType = ThirdPlatFromType.vk.index;
            SwitchThirdAccountUtil.getInstance(mContext).switchAccount(ThirdPlatFromType.vk.index);
        } else if (id == AQUniR.getViewID(mContext, "ll_switch_100d")) {
            loginType = ThirdPlatFromType.VI100D.index;
            new TravelletLogin100DDialog(mContext).show();
            dismiss();
        } else if (id == AQUniR.getViewID(mContext, "bt_switch_line_login")) {
            loginType = ThirdPlatFromType.line.index;
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_LINE_AUTH);
        }
    }


    @Override
    public void dismiss() {
        super.dismiss();
        // Dropping the static reference once closed means it no longer holds the dialog or its
        // activity.
        INSTANCE = null;
    }

    @Override
    public void onBackPressed() {
        // Default back handling may already close the dialog, but dismiss is still called so that
        // INSTANCE is cleared. A cancel result is then sent, just as with the close icon.
        super.onBackPressed();
        dismiss();
        UserResult result = new UserResult();
        result.code = UserResult.USER_RESULT_LOGIN_CANCEL;
        AQAccountCenter.getInstance().sendUserCallback(result);
    }
}
