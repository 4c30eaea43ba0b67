/*
 * Lets the user enter a creator code and bind it to the logged-in account. The rule text from the
 * CreatorCodeData passed in is shown on every show(). Save checks the trimmed code's format, then
 * sends it with the stored uid, access token and login token to CreatorCodeManager, with this
 * dialog as the callback. success shows the message and closes; fail shows the message and keeps
 * the dialog open for another try.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.CreatorCodeCallback;
import com.a.q.aq.accounts.domain.CreatorCodeData;
import com.a.q.aq.accounts.internal.CreatorCodeManager;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;

/**
 * 绑定creatorCode的弹框
 */

public class BindCreatorCodeDialog extends AccountBaseDialog implements View.OnClickListener, CreatorCodeCallback<String> {
    private static final String TAG = BindCreatorCodeDialog.class.getSimpleName();
    /**
     * Must not be null, because show() reads its ruleMessage.
     */
    private final CreatorCodeData mData;
    private ImageView mIvBindCreatorCodeClose;
    private EditText mEtCreatorCode;
    private Button mBtCreatorCodeSave;
    private TextView mTvBindCreatorCodeRules;

    public BindCreatorCodeDialog(Activity context, CreatorCodeData data) {
        super(context);
        mData = data;
    }

    @Override
    protected int getLayoutId() {
        return AQUniR.getLayoutId(mContext, "aq_dialog_bind_creator_code");
    }

    @Override
    protected void initView() {
        mIvBindCreatorCodeClose = rootView.findViewById(
                AQUniR.getViewID(mContext, "iv_bind_creator_code_close"));
        mEtCreatorCode = rootView.findViewById(AQUniR.getViewID(mContext, "et_creator_code"));
        mBtCreatorCodeSave = rootView.findViewById(AQUniR.getViewID(mContext, "bt_creator_code_save"));
        mTvBindCreatorCodeRules = rootView.findViewById(
                AQUniR.getViewID(mContext, "tv_bind_creator_code_rules"));

        mIvBindCreatorCodeClose.setOnClickListener(this);
        mBtCreatorCodeSave.setOnClickListener(this);

    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        if (vId == AQUniR.getViewID(mContext, "iv_bind_creator_code_close")) {
            /********关闭***********/
            dismiss();
        } else if (vId == AQUniR.getViewID(mContext, "bt_creator_code_save")) {
            /********保存***********/
            bindCreatorCode();
        }

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        dismiss();
    }

    @Override
    public void show() {
        super.show();
        // Set on every show, so the rules always come from mData.
        mTvBindCreatorCodeRules.setText(mData.ruleMessage);

    }

    /**
     * 绑定CreatorCode
     */
    private void bindCreatorCode() {
        // Leading and trailing spaces are dropped before the format check, so " ABC " is checked
        // and sent as "ABC".
        String sCreatorCode = mEtCreatorCode.getText()
                .toString()
                .trim();
        String sLoginUid = SPAccountUtils.getLoginUid(mContext);
        String sLoginToken = SPAccountUtils.getLoginToken(mContext);
        String accessToken = SPAccountUtils.getToken(mContext);
        //检查创作者code格式是否正确
        if (AQAccountUtils.checkCreatorCode(mContext, sCreatorCode)) {
            // The request is sent only when checkCreatorCode accepts the code; otherwise nothing
            // is sent.
            CreatorCodeManager.getInstance(mContext)
                    .bind(sLoginUid, accessToken, sLoginToken, sCreatorCode, this);

        }

    }

    @Override
    public void success(String msg) {
        showToast(msg);
        dismiss();
        AQLogUtil.iT(TAG, "CreatorCode绑定成功:");
    }

    @Override
    public void fail(String code, String msg) {
        AQLogUtil.iT(TAG, "绑定失败:");
        showToast(msg);
    }

    /**
     * 展示toast
     */
    private void showToast(String msg) {
        // A null or empty message shows no toast.
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(mContext, msg, Toast.LENGTH_SHORT)
                    .show();
        }
    }
}
