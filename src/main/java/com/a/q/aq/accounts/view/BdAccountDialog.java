/*
 * Shows the third-party platforms the logged-in account can be bound to, and drives each bind.
 * Which rows appear comes from the InitParam switches. Their enabled state and labels come from
 * the bind state stored in SPAccountUtils, refreshed on every show(). A click sets bindType and
 * either starts a bind through BindThirdAccountUtil or hands off to the 100D or game-account
 * dialog, which get the same bindAccountCallBack. That callback records a success or failure event
 * for bindType and, on success, closes the dialog, reports to the IBindCallback and may claim a
 * bind gift.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.BindAccountCallBack;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.callback.IBindCallback;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.otherlogin.TwitterLoginApi;
import com.a.q.aq.accounts.otherlogin.utils.BindThirdAccountUtil;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;
import com.linecorp.linesdk.widget.LoginButton;
import com.twitter.sdk.android.core.identity.TwitterLoginButton;

import okhttp3.Call;

/**
 * 绑定三方平台保存账号框
 */
public class BdAccountDialog extends AccountBaseDialog implements View.OnClickListener {

    protected final static String TAG = BdAccountDialog.class.getSimpleName();
    /**
     * Set by the one-argument constructor and cleared by dismiss(), so readers may find it null
     * once the dialog is closed.
     */
    public static BdAccountDialog INSTANCE;
    private LoginButton mBtBindLine;
    private LinearLayout mLlBindFbLogin,
            mLlBindTwLogin,
            mLlBindGgLogin,
            mLlBindGameAccount,
            mLlBind100D,
            mLlBindVk,
            mLlBindLine;

    private ImageView mIvBindClose;
    private TextView mTvBindFbLogin, mTvBindGgLogin, mTvBindGameAccount, mTvBindVk, mTvBind100D,
            mTvBindTipsSuccess;
    private TwitterLoginButton mBtBindTwLogin;
    /**
     * Gets onFinish(true) after a successful bind and onFinish(false) when the user closes the
     * dialog or presses back. It is null with the one-argument constructor, and then nothing is
     * reported.
     */
    private IBindCallback iBindCallback;
    private InitParam mInitParam;
    /**
     * ThirdPlatFromType index of the last platform chosen. It stays -1 before any choice, and then
     * submitBindState sends nothing.
     */
    private int bindType = -1;

    /**
     * Registers itself as INSTANCE, caches the shared InitParam and calls
     * TwitterLoginApi.getInstance with the activity before initView wires the Twitter button.
     */
    public BdAccountDialog(Activity context) {
        super(context);
        INSTANCE = this;
        mInitParam = AQAccountCenter.getInstance()
                .getInitParam();
        TwitterLoginApi.getInstance(context);
    }

    /**
     * Same as above but keeps the bind callback; this constructor leaves INSTANCE unchanged.
     */
    public BdAccountDialog(Activity context, IBindCallback iBindCallback) {
        super(context);
        this.iBindCallback = iBindCallback;
        mInitParam = AQAccountCenter.getInstance()
                .getInitParam();
        TwitterLoginApi.getInstance(context);
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_account_bind_account");
    }

    @Override
    protected void initView() {
        mLlBindFbLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_bind_fblogin"));
        mLlBindTwLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_bind_twlogin"));
        mLlBindLine = rootView.findViewById(AQUniR.getViewID(mContext, "ll_bind_line"));
        mLlBindGgLogin = rootView.findViewById(AQUniR.getViewID(mContext, "ll_bind_gglogin"));
        mLlBindVk = rootView.findViewById(AQUniR.getViewID(mContext, "ll_bind_vk"));
        mLlBind100D = rootView.findViewById(AQUniR.getViewID(mContext, "ll_bind_100d"));
        mLlBindGameAccount = rootView.findViewById(
                AQUniR.getViewID(mContext, "ll_bind_game_account"));
        mBtBindTwLogin = rootView.findViewById(
                AQUniR.getViewID(mContext, "bt_bind_twlogin"));
        mBtBindLine = rootView.findViewById(
                AQUniR.getViewID(mContext, "bt_bind_line"));
        mIvBindClose = rootView.findViewById(AQUniR.getViewID(mContext, "iv_bind_close"));
        mTvBindFbLogin = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bind_fblogin"));
        mTvBindGgLogin = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bind_gglogin"));
        mTvBindGameAccount = rootView.findViewById(
                AQUniR.getViewID(mContext, "tv_bind_game_account"));
        mTvBindVk = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bind_vk"));
        mTvBindTipsSuccess = rootView.findViewById(
                AQUniR.getViewID(mContext, "tv_bind_tips_success"));
        mTvBind100D = rootView.findViewById(AQUniR.getViewID(mContext, "tv_bind_100d"));

        // Every clickable row and both platform buttons go to onClick, which tells them apart by
        // resource id.
        mIvBindClose.setOnClickListener(this);
        mLlBindFbLogin.setOnClickListener(this);
        mLlBindGgLogin.setOnClickListener(this);
        mLlBindGameAccount.setOnClickListener(this);
        mLlBind100D.setOnClickListener(this);
        mLlBindVk.setOnClickListener(this);
        mBtBindTwLogin.setOnClickListener(this);
        mBtBindLine.setOnClickListener(this);
        // The reward tip is shown only when the bind reward switch is exactly 1.
        mTvBindTipsSuccess.setVisibility(mInitParam.openBindReward == 1 ? View.VISIBLE : View.GONE);
        // Registers the shared result callback with the BindThirdAccountUtil singleton, so binds
        // started from the rows here report into bindAccountCallBack.
        BindThirdAccountUtil.getInstance(mContext).setBindCallBack(bindAccountCallBack);
        // The Twitter and Line buttons are configured once, when the view is built. Their
        // visibility, enabled state and labels are set again by initThirdLogin on each show.
        twitterLogin();

        lineBind();
    }

    //line绑定
    private void lineBind() {
        //判断是否开启line
        if (mInitParam.openLineLogin == 1) {
            // The button is handed to BindThirdAccountUtil only when Line login is switched on.
            // Otherwise initThirdLogin hides its row.
            BindThirdAccountUtil.getInstance(mContext).initBindLineLoginButton(mBtBindLine);
        }

    }

    /**
     * 初始化展示第三方登录
     */
    private void initThirdLogin() {
        // Each row is shown only when its switch equals 1; any other value hides it.
        mLlBindFbLogin.setVisibility(mInitParam.getOpenFbLogin() == 1 ? View.VISIBLE : View.GONE);
        mLlBindGgLogin.setVisibility(mInitParam.getOpenGoogleLogin() == 1 ? View.VISIBLE : View.GONE);
        mLlBindTwLogin.setVisibility(mInitParam.getOpenTwitterLogin() == 1 ? View.VISIBLE : View.GONE);
        mLlBindLine.setVisibility(mInitParam.openLineLogin == 1 ? View.VISIBLE : View.GONE);
        // The game account row uses an inverted switch: it is hidden only when
        // closeBindGameAccount is 1.
        mLlBindGameAccount.setVisibility(mInitParam.closeBindGameAccount == 1 ? View.GONE : View.VISIBLE);
        mLlBind100D.setVisibility(mInitParam.open100dAccount == 1 ? View.VISIBLE : View.GONE);
        mLlBindVk.setVisibility(mInitParam.openVkAccount == 1 ? View.VISIBLE : View.GONE);

        // Platforms already bound are disabled so they cannot be bound again, and their labels
        // switch to the bound wording. For example, when isBindGoogle(bindState) is true, the
        // Google row is disabled and shows account_bound_google.
        long bindState = SPAccountUtils.getBindState(mContext);
        mLlBindGameAccount.setEnabled(!AQCommonUtils.isBindGame(bindState));
        mLlBindFbLogin.setEnabled(!AQCommonUtils.isBindFacebook(bindState));
        mLlBindGgLogin.setEnabled(!AQCommonUtils.isBindGoogle(bindState));
        mLlBindTwLogin.setEnabled(!AQCommonUtils.isBindTwitter(bindState));
        mBtBindTwLogin.setEnabled(!AQCommonUtils.isBindTwitter(bindState));
        mBtBindLine.setEnabled(!AQCommonUtils.isBindLine(bindState));
        mLlBind100D.setEnabled(!AQCommonUtils.isBind100D(bindState));
        mLlBindVk.setEnabled(!AQCommonUtils.isBindVk(bindState));
        String bdFb = mContext.getString(AQUniR.getStringId(mContext, "account_bind_fb"));
        String bdTwitter = mContext.getString(AQUniR.getStringId(mContext, "account_bind_twitter"));
        String bdGoogle = mContext.getString(AQUniR.getStringId(mContext, "account_bind_google"));
        String bdGame = mContext.getString(AQUniR.getStringId(mContext, "account_bind_game_account"));
        String bdOldFb = mContext.getString(AQUniR.getStringId(mContext, "account_bound_fb"));
        String bdOldTwitter = mContext.getString(AQUniR.getStringId(mContext, "account_bound_tw"));
        String bdOldGoogle = mContext.getString(AQUniR.getStringId(mContext, "account_bound_google"));
        String bdOldGame = mContext.getString(AQUniR.getStringId(mContext, "account_bound_game"));

        String bd100D = mContext.getString(AQUniR.getStringId(mContext, "tr_account_bind_100d_account"));
        String bdOld100D = mContext.getString(AQUniR.getStringId(mContext, "tr_account_bound_100d_account"));
        mTvBindGameAccount.setText(AQCommonUtils.isBindGame(bindState) ? bdOldGame : bdGame);
        mTvBindFbLogin.setText(AQCommonUtils.isBindFacebook(bindState) ? bdOldFb : bdFb);
        mTvBindGgLogin.setText(AQCommonUtils.isBindGoogle(bindState) ? bdOldGoogle : bdGoogle);
        // Replaces the label twitterLogin set earlier, so a bound Twitter account shows the bound
        // text.
        mBtBindTwLogin.setText(AQCommonUtils.isBindTwitter(bindState) ? bdOldTwitter : bdTwitter);
        mTvBind100D.setText(AQCommonUtils.isBind100D(bindState) ? bdOld100D : bd100D);
        // The VK and Line labels are literal strings rather than resources, so they do not follow
        // the app's string resources for other locales.
        mTvBindVk.setText(AQCommonUtils.isBindVk(bindState) ? "Данный аккаунт уже привязан к VK" : "Привязать VK");
        mBtBindLine.setText(AQCommonUtils.isBindLine(bindState) ? "LINEアカウントと連携済み" : "LINEアカウントと連携");

    }

    @Override
    public void show() {
        // initThirdLogin runs after super.show(), so each time the dialog appears the rows match
        // the bind state currently saved.
        super.show();
        initThirdLogin();
    }

    /**
     * 关闭
     *
     * @param result 回调给客户端的结果
     */
    private void dialogDismiss(boolean result) {
        // The outcome is reported before closing; dismiss() then also clears INSTANCE.
        if (iBindCallback != null) {
            AQLogUtil.iT(TAG, "回调绑定onFinish");
            iBindCallback.onFinish(result);
        }
        dismiss();
    }


    /**
     * Maps bindType and the outcome to an event code, one pair per platform. For example, bindType
     * Google sends 536 on success and 535 on failure. VK, 100D, game account and -1 send no event.
     */
    private void submitBindState(boolean success) {
        if (bindType == ThirdPlatFromType.FB.index) {
            SubmitEventUtil.submitOrSaveData(success ? 534 : 533);
        } else if (bindType == ThirdPlatFromType.Google.index) {
            SubmitEventUtil.submitOrSaveData(success ? 536 : 535);
        } else if (bindType == ThirdPlatFromType.Twitter.index) {
            SubmitEventUtil.submitOrSaveData(success ? 538 : 537);
        } else if (bindType == ThirdPlatFromType.line.index) {
            SubmitEventUtil.submitOrSaveData(success ? 546 : 547);
        }
    }

    /**
     * 初始化推特绑定按钮
     */
    private void twitterLogin() {
        AQLogUtil.iT(TAG, "twitterLogin:");
        // When Twitter login is off, the button keeps its layout defaults and is never passed to
        // BindThirdAccountUtil.
        if (mInitParam.getOpenTwitterLogin() == 1) {
            mBtBindTwLogin.setText(mContext.getString(AQUniR.getStringId(mContext, "account_bind_twitter")));
            mBtBindTwLogin.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
            // getDimensionPixelSize already returns pixels, so the size is applied as
            // COMPLEX_UNIT_PX to avoid scaling it a second time.
            mBtBindTwLogin.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                    mContext.getResources().getDimensionPixelSize(
                            AQUniR.getDimenId("account_text_size_15")));
            BindThirdAccountUtil.getInstance(mContext).initBindTwitterLoginButton(mBtBindTwLogin);
        }
    }

    /**
     * The 100D and game account dialogs also get this callback, so their results land here and use
     * this dialog's bindType and IBindCallback.
     */
    BindAccountCallBack bindAccountCallBack = new BindAccountCallBack() {
        @Override
        public void bindSuccess(long bindState, boolean isFirstBind) {
            AQLogUtil.iT(TAG, "bindState:" + bindState);
            // The event is sent and the caller told of success first; the optional reward steps
            // run after this dialog is dismissed.
            submitBindState(true);
            dialogDismiss(true);

            // With bind rewards on, the gift is claimed only when the client has extra data with a
            // non-empty role ID. The reward dialog opens only for the account's first bind.
            if (mInitParam.openBindReward == 1) {
                //领取礼包
                if (AQClient.getInstance()
                        .getExtraData() != null && !TextUtils.isEmpty(
                        AQClient.getInstance()
                                .getExtraData()
                                .getRoleID())) {
                    AQAccountCenter.getInstance()
                            .bindGift();
                }

                //弹框,是否是第一个绑定账号的
                if (isFirstBind) {
                    new BindSuccessToRewardDialog(mContext).show();
                }
            }
        }

        @Override
        public void bindFail() {
            AQLogUtil.iT(TAG, "bindFail:");
            // Only the failure event is sent; the dialog stays open so another platform can be
            // tried.
            submitBindState(false);
        }
    };

    @Override
    public void onClick(View v) {
        // Resource ids are looked up by name at run time, so an if/else chain is used instead of a
        // switch.
        int vID = v.getId();
        if (vID == AQUniR.getViewID(mContext, "ll_bind_fblogin")) {
            /**
             * fb绑定
             */
            bindType = ThirdPlatFromType.FB.index;
            AQLogUtil.iT(TAG, "fb登录");
            BindThirdAccountUtil.getInstance(mContext).bindAccount(ThirdPlatFromType.FB.index);
        } else if (vID == AQUniR.getViewID(mContext, "ll_bind_gglogin")) {
            /**
             * google绑定
             */
            AQLogUtil.iT(TAG, "谷歌登录");
            bindType = ThirdPlatFromType.Google.index;
            BindThirdAccountUtil.getInstance(mContext).bindAccount(ThirdPlatFromType.Google.index);

        } else if (vID == AQUniR.getViewID(mContext, "ll_bind_game_account")) {
            bindGameAccount();
        } else if (vID == AQUniR.getViewID(mContext, "iv_bind_close")) {
            /*********关闭***********/
            dialogDismiss(false);
        } else if (vID == AQUniR.getViewID(mContext, "bt_bind_twlogin")) {
            /*********推特绑定***********/
            bindType = ThirdPlatFromType.Twitter.index;
            // The Twitter click only records bindType and an auth event. The bind flow was
            // attached to the button in twitterLogin, and its result comes back through
            // bindAccountCallBack.
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_TW_AUTH);

        } else if (vID == AQUniR.getViewID(mContext, "ll_bind_vk")) {
            /*********VK绑定***********/
            AQLogUtil.iT(TAG, "ll_bind_vk");
            bindType = ThirdPlatFromType.vk.index;
            BindThirdAccountUtil.getInstance(mContext).bindAccount(ThirdPlatFromType.vk.index);

        } else if (vID == AQUniR.getViewID(mContext, "ll_bind_100d")) {
            /*********100dAccount绑定***********/
            AQLogUtil.iT(TAG, "ll_bind_100d_account");
            bindType = ThirdPlatFromType.VI100D.index;

            // The 100D dialog gets both the client callback and bindAccountCallBack. This dialog
            // then closes without calling onFinish.
            TravelletBind100DDialog dialog = new TravelletBind100DDialog(mContext, iBindCallback);
            dialog.show();
            dialog.setBindAccountCallBack(bindAccountCallBack);
            this.dismiss();
        } else if (vID == AQUniR.getViewID(mContext, "bt_bind_line")) {
            bindType = ThirdPlatFromType.line.index;
            // As with Twitter, the Line button's bind flow was attached in lineBind, so this click
            // only records bindType and an auth event.
            SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_LINE_AUTH);
        }
    }


    /**
     * Asks the server, using the saved token and login uid, whether the game account may be bound.
     * On the success code it hands over to BdAQAccountDialog with the shared callback and closes;
     * otherwise it shows the server's message. A network error is only logged, and the dialog
     * stays open.
     */
    private void bindGameAccount() {
        String sToken = SPAccountUtils.getToken(mContext);
        String sLoginUid = SPAccountUtils.getLoginUid(mContext);
        NetApiClient.queryThirdPlatformBindStatus(sToken, sLoginUid, new GsonCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
                AQLogUtil.iT(TAG, "onError" + e.toString());
            }

            @Override
            public void onResponse(ResponseResult response, int id) {
                AQLogUtil.iT(TAG, response.toString());
                if (response.result.code == NetApiClient.SUCCESS_CODE) {
                    AQLogUtil.iT(TAG, "账号绑定");
                    // Here bindType is set only after the server answers with the success code,
                    // while the other rows set it on click.
                    bindType = ThirdPlatFromType.GAME.index;
                    BdAQAccountDialog bdAQAccountDialog = new BdAQAccountDialog(mContext);
                    bdAQAccountDialog.show();
                    bdAQAccountDialog.setBindAccountCallBack(bindAccountCallBack);
                    BdAccountDialog.this.dismiss();
                    return;
                }
                Toast.makeText(mContext, response.result.msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // Back also reports false to the callback before the dialog closes.
        super.onBackPressed();
        dialogDismiss(false);
    }

    @Override
    public void dismiss() {
        // All close paths in this class end here, so INSTANCE is null once the dialog is gone.
        super.dismiss();
        INSTANCE = null;
    }
}
