/*
 * Runs the game-account login dialog. It has username and password fields filled from stored
 * preferences, a drop-down of remembered accounts, and buttons to log in, register, recover a
 * password or close. show() reloads the remembered accounts from a preference string into the
 * parallel lists users and passwords; the popup adapter edits both lists in step, and saveUsers
 * writes them back only after a deletion. login() validates the input, MD5-hashes the password and
 * sends it through NetApiClient.switchAccount, and gsonCallback handles the reply. Closing or
 * pressing back reopens LoginAccountDialog.
 */
package com.a.q.aq.accounts.view;

import android.app.Activity;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.q.aq.accounts.constants.AccountConstants;
import com.a.q.aq.accounts.AQAccountCenter;
import com.a.q.aq.accounts.CKAccountManager;
import com.a.q.aq.accounts.base.AccountBaseDialog;
import com.a.q.aq.accounts.callback.GsonCallback;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.domain.InitParam;
import com.a.q.aq.accounts.domain.ResponseResult;
import com.a.q.aq.accounts.nets.NetApiClient;
import com.a.q.aq.accounts.utils.AQAccountUtils;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.DeleteAccountAndroidToJs;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.utils.AQGameState;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.SubmitEventUtil;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;
import okhttp3.Request;

public class AQAccountLoginDialogAccount extends AccountBaseDialog implements View.OnClickListener {
  private static final String TAG = AQAccountLoginDialogAccount.class.getSimpleName();
  /**
   * Set in the constructor and cleared only in dismiss(); the forgot-password path calls hide(),
   * so INSTANCE stays set there.
   */
  public static AQAccountLoginDialogAccount INSTANCE;
  private ImageView mIvLoginClose;
  private EditText mEtLoginAccount;
  private EditText mEtLoginPassword;
  private Button mBtLoginAccount;
  private Button mBtLoginRegister;
  private ImageView mIvLoginAccount;
  private TextView mTvForgetPassword;
  private RelativeLayout mRlLoginAccounts;
  private PopupWindow mSelectWindow;
  private final String V_IV_LOGIN_CLOSE = "iv_login_close";
  private final String V_IV_LOGIN_ACCOUNT = "iv_login_account";
  private final String V_BT_LOGIN_ACCOUNT = "bt_login_account";
  private final String V_TV_FORGET_PASSWORD = "tv_forget_password";
  private final String V_BT_LOGIN_REGISTER = "bt_login_register";
  /**
   * Holds the plain-text password captured in login() before hashing, so gsonCallback can pass it
   * to setPassword once the login succeeds.
   */
  public static String currentPassword;
  public static String currentUsername;
  /**
   * Parallel lists in which index i of each list describes the same remembered account, so every
   * removal must touch both at the same index. getUserList creates them anew on each show().
   */
  private List<String> users, passwords;
  private boolean isFirstShow;
  /**
   * Set true only when the adapter deletes an entry; saveUsers checks it so preferences are
   * rewritten only after a deletion, and resets it.
   */
  private boolean isRemove = false;
  private Activity mActivity;

  public AQAccountLoginDialogAccount(Activity activity) {
    super(activity);
    INSTANCE = this;
    mActivity = activity;
  }

  @Override
  protected int getLayoutId() {
    return AQUniR.getLayoutId(mContext, "aq_dialog_account_login_ayxaccount");
  }

  @Override
  protected void initView() {
    AQLogUtil.iT(TAG, "users:" + users);
    isFirstShow = true;
    mEtLoginAccount =
        rootView.findViewById(AQUniR.getViewID(mContext, "et_login_account"));
    mEtLoginPassword =
        rootView.findViewById(AQUniR.getViewID(mContext, "et_login_password"));
    mIvLoginClose = rootView.findViewById(AQUniR.getViewID(mContext, V_IV_LOGIN_CLOSE));
    mBtLoginAccount =
        rootView.findViewById(AQUniR.getViewID(mContext, V_BT_LOGIN_ACCOUNT));
    mBtLoginRegister =
        rootView.findViewById(AQUniR.getViewID(mContext, V_BT_LOGIN_REGISTER));
    mIvLoginAccount =
        rootView.findViewById(AQUniR.getViewID(mContext, V_IV_LOGIN_ACCOUNT));
    mTvForgetPassword =
        rootView.findViewById(AQUniR.getViewID(mContext, V_TV_FORGET_PASSWORD));
    mRlLoginAccounts =
        rootView.findViewById(AQUniR.getViewID(mActivity, "rl_login_accounts"));
    mEtLoginPassword.setTypeface(Typeface.SANS_SERIF);
    mIvLoginClose.setOnClickListener(this);
    mBtLoginAccount.setOnClickListener(this);
    mIvLoginAccount.setOnClickListener(this);
    mTvForgetPassword.setOnClickListener(this);
    mBtLoginRegister.setOnClickListener(this);
    initRegisterView();
  }

  private void initRegisterView() {
    InitParam param = AQAccountCenter.getInstance().getInitParam();
    // Register is visible only when openGameAccount is 1 and closeRegisterOwnAccount is not 1. For
    // example, values 1 and 0 give VISIBLE, and values 1 and 1 give GONE.
    int v = ((param.openGameAccount == 1) && (param.closeRegisterOwnAccount != 1)) ? View.VISIBLE : View.GONE;
    mBtLoginRegister.setVisibility(v);
  }

  /**
   * Checks run in a fixed order: both fields empty, username empty, username format, password
   * empty, password format. The first failure toasts and returns, so only one message appears; for
   * example, an empty username with password "abc" shows the username hint.
   */
  private void login() {

    String username = mEtLoginAccount.getText().toString().trim();
    String password = mEtLoginPassword.getText().toString().trim();
    if (TextUtils.isEmpty(username) && TextUtils.isEmpty(password)) {
      int all_empty = AQUniR.getStringId(mContext, "account_username_password_all_empty");
      Toast.makeText(mContext, mContext.getString(all_empty), Toast.LENGTH_SHORT).show();
      return;
    }

    if (TextUtils.isEmpty(username)) {
      int name_empty = AQUniR.getStringId(mContext, "account_login_username_hint");
      Toast.makeText(mContext, mContext.getString(name_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    if (!checkUserNameOrToast(username)) {
      return;
    }
    if (TextUtils.isEmpty(password)) {
      int password_empty = AQUniR.getStringId(mContext, "account_login_password_hint");
      Toast.makeText(mContext, mContext.getString(password_empty), Toast.LENGTH_SHORT).show();
      return;
    }
    if (!AQCommonUtils.checkPassword(password)) {
      int password_error = AQUniR.getStringId(mContext, "account_modify_password_format_incorrect");
      Toast.makeText(mContext, mContext.getString(password_error), Toast.LENGTH_SHORT).show();
      return;
    }
    // The plain values are kept in statics before the password is replaced by its MD5 hash, which
    // is what the server receives.
    currentUsername = username;
    currentPassword = password;
    password = MD5.md5(password);
    // The login-attempt event is submitted before the request is sent, whatever the outcome.
    SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_LOGIN);
    AQLogUtil.iT(TAG, "登陆");
    NetApiClient.switchAccount(username, ThirdPlatFromType.GAME.index, "", password,
        gsonCallback);
  }

  /**
   * onBefore shows progressDialog and onAfter dismisses it around each request; onResponse
   * branches on result.code.
   */
  GsonCallback gsonCallback = new GsonCallback() {
    @Override
    public void onResponse(ResponseResult response, int id) {
      int code = response.result.code;
      if (code == NetApiClient.SUCCESS_CODE) {
        SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_LOGIN_SUC);
        // dismiss() runs before dealLoginResponse, so INSTANCE is already null while the login
        // response is processed.
        dismiss();
        AQAccountCenter.getInstance().setPassword(currentPassword);
        AQAccountCenter.getInstance().dealLoginResponse(response);
      } else if (code == NetApiClient.CODE_ACCOUNT_DELETED) { // 被注销了
        // For a deleted account the dialog stays open and a delete-account web page opens with the
        // userId and token from the response; a JS bridge is added to it under the name "logoff".
        String userId = response.user.userId;
        String token = response.session.token;
        DeleteAccountWebViewDialog deleteAccountDialog = CKAccountManager.getInstance()
            .openDeleteAccountPage(mContext, userId, token);
        deleteAccountDialog.addJs(new DeleteAccountAndroidToJs(mContext, deleteAccountDialog),
            "logoff");
      } else { //账号有问题登陆失败
        // Any other code is logged and reported as event 214 with the code as a string, and the
        // server's message is shown as a toast.
        String message = response.result.msg;
        AQLogUtil.iT(TAG, "登陆错误信息：" + message);
        SubmitEventUtil.submitOrSaveData(null, 214, null, code + "", message,
            null);
        Toast.makeText(mContext, message, Toast.LENGTH_SHORT).show();
      }
    }

    @Override
    public void onError(Call call, Exception e, int id) {
      AQLogUtil.iT(TAG, "onError()=" + e.toString());//连接服务器失败
      // A network failure is reported as the same event 214, but with no code and a fixed message.
      SubmitEventUtil.submitOrSaveData(null, 214, null, null, "网络异常", null);
      showNetWrokErrToast();
    }

    @Override
    public void onBefore(Request request, int id) {
      super.onBefore(request, id);
      progressDialog.show();
    }

    @Override
    public void onAfter(int id) {
      super.onAfter(id);
      progressDialog.dismiss();
    }
  };

  /**
   * 验证用户名是否合法
   */
  private boolean checkUserNameOrToast(String username) {
    // Returns false after toasting the format error, and login() stops on false.
    if (!AQCommonUtils.checkUserName(username)) {
      int error_nameContain = AQUniR.getStringId(mContext, "account_account_wrong_format_tips");
      Toast.makeText(mContext, mContext.getString(error_nameContain), Toast.LENGTH_SHORT).show();
      return false;
    }
    return true;
  }

  @Override
  public void onBackPressed() {
    // Back navigation returns to LoginAccountDialog, reusing its live INSTANCE or creating a new
    // one.
    super.onBackPressed();
    dismiss();
    if (LoginAccountDialog.INSTANCE != null) {
      LoginAccountDialog.INSTANCE.show();
    } else {
      new LoginAccountDialog(mActivity).show();
    }
  }

  /**
   * Does nothing when no accounts are remembered. Otherwise it shows a list popup as wide as the
   * measured account row and anchored directly below it.
   */
  private void accountSelect() {
    AQLogUtil.iT(TAG, "users:" + users);
    if (users.isEmpty()) {
      return;
    }
    View popView =
        View.inflate(mActivity, AQUniR.getLayoutId(mActivity, "aq_dialog_account_list"), null);
    ListView view =
        popView.findViewById(AQUniR.getViewID(mActivity, "lv_account_list"));
    LinearLayout layout =
        popView.findViewById(AQUniR.getViewID(mActivity, "ll_account_list"));
    AccountListAdapter adapter = new AccountListAdapter();
    view.setAdapter(adapter);
    // Reset so that only deletions made in this popup session trigger a save.
    isRemove = false;
    mSelectWindow = new PopupWindow(layout, mRlLoginAccounts.getMeasuredWidth(),
        ViewGroup.LayoutParams.WRAP_CONTENT, true);
    mSelectWindow.setOutsideTouchable(true);
    // A background drawable together with setOutsideTouchable lets a touch outside the popup
    // dismiss it.
    mSelectWindow.setBackgroundDrawable(new BitmapDrawable());
    mSelectWindow.setFocusable(true);
    mSelectWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
      @Override
      public void onDismiss() {
        AQLogUtil.iT(TAG, "关闭popuWindow");
        // Every way of closing the popup ends here, so deletions are saved even when the user just
        // taps outside.
        saveUsers(users, passwords);
      }
    });
    mSelectWindow.showAsDropDown(mRlLoginAccounts, 0, 0);
  }

  private void saveUsers(List<String> users, List<String> passwords) {
    // Unless something was removed this is a no-op. The flag is cleared first, so when a click
    // handler has already saved, the dismiss listener's second call writes nothing.
    if (!isRemove) {
      AQLogUtil.i(TAG, "没有删除帐号");
      return;
    }
    isRemove = false;
    if (users.size() == 0) {
      AQLogUtil.iT(TAG, "帐号密码已经删除完");
      // An empty list is stored as "", which getUserList reads back as no accounts.
      SPAccountUtils.setString(mActivity, SPAccountUtils.ACCOUNT_USER_LIST_KEY, "");
      return;
    }
    StringBuilder tmp = new StringBuilder();
    // Serializes each entry as "user:password;". For example, users [a, b] with passwords [x, y]
    // become "a:x;b:y;", the format getUserList parses.
    for (int i = 0; i < users.size(); i++) {
      tmp.append(users.get(i) + ":" + passwords.get(i) + ";");
    }
    SPAccountUtils.setString(mContext, SPAccountUtils.ACCOUNT_USER_LIST_KEY, tmp.toString());
  }

  /**
   * Reads the outer users list directly, so changes made through the row handlers appear after
   * notifyDataSetChanged. getItem is unused and returns null.
   */
  class AccountListAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return users.size();
    }

    @Override
    public Object getItem(int position) {
      return null;
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
      final ViewHolder viewHolder;
      // Rows are recycled, with the ViewHolder stored as the view's tag so lookups happen only
      // when a row is first inflated.
      if (convertView == null) {
        viewHolder = new ViewHolder();
        convertView = View.inflate(mActivity,
            AQUniR.getLayoutId(mActivity, "aq_adapter_account_list"), null);
        viewHolder.textView = convertView.findViewById(
            AQUniR.getViewID(mActivity, "tv_account_list_username"));
        viewHolder.imageView = convertView.findViewById(
            AQUniR.getViewID(mActivity, "iv_account_list_delete"));
        convertView.setTag(viewHolder);
      } else {
        viewHolder = (ViewHolder) convertView.getTag();
      }
      // Both views are re-enabled on every bind because the click handlers disable one of them,
      // and a recycled row would otherwise keep that state.
      viewHolder.textView.setEnabled(true);
      viewHolder.textView.setClickable(true);
      viewHolder.imageView.setEnabled(true);
      viewHolder.imageView.setClickable(true);
      viewHolder.textView.setText(users.get(position));
      //点叉叉,删除帐户
      viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
        // The delete handler removes the row bound at position. notifyDataSetChanged then rebinds
        // the rows, so the positions captured by the remaining rows are refreshed.
        @Override
        public void onClick(View v) {
          viewHolder.textView.setEnabled(false);
          viewHolder.textView.setClickable(false);
          AQLogUtil.iT(TAG, "position:" + position
              + "");
          AQLogUtil.iT(TAG, "username:" + users.get(position));
          AQLogUtil.iT(TAG, "etUsrname.getText().toString().trim():" +
              mEtLoginAccount.getText().toString().trim());
          String username = users.get(position);
          // Marks the change for saveUsers, then removes the same index from both lists so they
          // stay aligned.
          isRemove = true;
          users.remove(position);
          passwords.remove(position);
          //删除当前帐户
          if (username.equals(mEtLoginAccount.getText().toString().trim())) {
            // The field is cleared only when it exactly matches the deleted name (stored names are
            // lowercase). In that case both fields and the stored username and password are
            // emptied.
            AQLogUtil.iT(TAG, "删除当前帐号:" + username);
            mEtLoginAccount.setText("");
            mEtLoginPassword.setText("");
            SPAccountUtils.setUsername(mContext, "");
            SPAccountUtils.setPassword(mActivity, "");
          }

          //帐号全部删除
          if (users.size() == 0) {
            // When the last entry is removed it is saved at once and the popup is closed; the
            // dismiss listener then finds isRemove false and skips the save.
            mEtLoginAccount.setText("");
            mEtLoginPassword.setText("");
            saveUsers(users, passwords);
            mSelectWindow.dismiss();
          }
          AccountListAdapter.this.notifyDataSetChanged();
        }
      });

      //点击栏
      viewHolder.textView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // Selecting a row disables its delete icon, fills both fields from the same index, saves
          // any earlier deletions and closes the popup.
          viewHolder.imageView.setEnabled(false);
          viewHolder.imageView.setClickable(false);
          mEtLoginAccount.setText(users.get(position));
          mEtLoginPassword.setText(passwords.get(position));
          saveUsers(users, passwords);
          mSelectWindow.dismiss();
        }
      });
      return convertView;
    }

    class ViewHolder {
      TextView textView;
      ImageView imageView;
    }
  }

  @Override
  public void show() {
    // The remembered-account list is rebuilt on every show. The username field takes the stored
    // username, and the password is looked up for that username through AQAccountUtils.
    super.show();
    AQLogUtil.iT(TAG, "show");
    getUserList();
    mEtLoginAccount.setText(SPAccountUtils.getUsername(mContext));
    mEtLoginPassword.setText(
        AQAccountUtils.getPassWord(mContext, SPAccountUtils.getUsername(mContext)));
    AQGameState.gameLastState = "login";
  }

  /**
   * 获取帐户列表密码列表
   */
  private void getUserList() {
    users = new ArrayList<>();
    passwords = new ArrayList<>();
    String spTmp = SPAccountUtils.getString(mContext, SPAccountUtils.ACCOUNT_USER_LIST_KEY, "");
    String[] usernameAndPasswords =
        spTmp.split(";");
    int length = usernameAndPasswords.length;
    AQLogUtil.iT(TAG, "length:" + length);
    int isContain = 0;
    for (int i = 0; i < length; i++) {
      if (!usernameAndPasswords[i].contains(":")) {
        continue;
      }
      //如果包含就不加了，能防止一个账号出现多次的情况。
      String username = usernameAndPasswords[i].substring(
          0, usernameAndPasswords[i].indexOf(":"));
      String password = usernameAndPasswords[i].substring(
          usernameAndPasswords[i].indexOf(":") + 1,
          usernameAndPasswords[i].length());
      for (int m = 0; m < users.size(); m++) {
        if (username.equalsIgnoreCase(users.get(m))) {
          //用户名相同
          isContain = 1;
          break;
        }
      }
      if (isContain == 0) {
        users.add(username.toLowerCase());
        passwords.add(password);
      }
      // The duplicate flag is reset for each entry so that one match does not suppress the entries
      // after it.
      isContain = 0;
    }
  }

  @Override
  public void onClick(View v) {
    // View ids are resolved by resource name on each click and compared against the tapped view.
    int id = v.getId();
    if (id == AQUniR.getViewID(mContext, V_IV_LOGIN_CLOSE)) {
      //关闭
      dismiss();
      SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_GAME_LOGIN_CANCEL);
      if (LoginAccountDialog.INSTANCE != null) {
        LoginAccountDialog.INSTANCE.show();
      } else {
        new LoginAccountDialog(mActivity).show();
      }
    } else if (id == AQUniR.getViewID(mContext, V_IV_LOGIN_ACCOUNT)) {
      //帐号列表
      accountSelect();
    } else if (id == AQUniR.getViewID(mContext, V_BT_LOGIN_ACCOUNT)) {
      //登陆
      login();
    } else if (id == AQUniR.getViewID(mContext, V_TV_FORGET_PASSWORD)) {
      // The untrimmed username is handed over through a static field. This dialog is hidden rather
      // than dismissed, so it can be shown again later.
      AQAccountForgetPasswordDialog.sUsername = mEtLoginAccount.getText().toString();
      new AQAccountForgetPasswordDialog(mContext).show();
      this.hide();
    } else if (id == AQUniR.getViewID(mContext, V_BT_LOGIN_REGISTER)) {
      new RegisterAQAccountDialog(mContext).show();
      SubmitEventUtil.submitOrSaveData(AccountConstants.TYPE_SHOW_GAME_REGISTER);
      // Registration replaces this dialog: it is dismissed right after the register dialog is
      // shown.
      dismiss();
    }
  }

  @Override
  public void dismiss() {
    super.dismiss();
    // Clearing INSTANCE here lets other code treat a null value as this dialog being closed.
    INSTANCE = null;
  }
}
