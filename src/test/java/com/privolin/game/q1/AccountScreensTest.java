/*
 * Robolectric tests that drive the SDK's account dialogs and user center through UnityHost. They
 * launch the game activity, call SDK entry points by name, and click and type into views by id or
 * text. They then check toasts, shown dialogs, the answer codes sent to the game and the records
 * held by the test server's AccountEndpoints. Helpers seed that store, open the game-account login
 * dialog or the user center, and read the userId from the latest login answer. Mailed and image
 * codes are read back from the store, so each lookup must come after the click that makes the
 * server produce them.
 */
package com.privolin.game.q1;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.TextView;

import com.a.q.aq.accounts.activity.UserCenterActivity;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.DeleteAccountAndroidToJs;
import com.a.q.aq.accounts.utils.MD5;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.view.*;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.utils.files.TeSPUtil;
import com.a.q.aq.view.AQProgressDialog;
import com.a.q.aq.view.TeLoginDialog;
import com.a.q.aq.view.TeRegisterDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import standin.AccountEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Account screens, driven as a player would with UnityHost.click/type. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {

    /**
     * The account records of UnityHost's test server; tests add users to it and read codes, hashes
     * and bind states back from it.
     */
    private static AccountEndpoints accounts() {
        return UnityHost.server.accounts;
    }

    private static Object top() {
        return UnityHost.shownDialog();
    }

    private static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * The answer from UnityHost.last(1) carries its data as a JSON string, as SDKCallback sends
     * it, so the string is parsed again to reach userId.
     */
    private static String userId() throws Exception {
        return new JSONObject(UnityHost.last(1).getString("data")).getString("userId");
    }

    /** The game-account login dialog, as after an in-app logout; "hero01" / "secret1" exists on the stand-in. */
    private static void gameLoginDialog() throws Exception {
        Q1MainActivity game = UnityHost.launch();
        accounts().addUser("hero01", "secret1", "hero@q1.example");
        // Both flags are set before login. isAgree skips the terms dialog that a first login
        // shows, and isLogoutSucc puts login in its after-logout state, from which
        // ll_switch_game_login leads to this dialog.
        SPStoreUtil.setBoolean(game, "isAgree", true);
        SPStoreUtil.setBoolean(game, "isLogoutSucc", true);
        UnityHost.call("login");
        UnityHost.click("ll_switch_game_login");
        assertTrue(top() instanceof AQAccountLoginDialogAccount);
    }

    /** Gets a mailed code sent to the address and types it. */
    private static void typeMailedCode(String getCode, String field, String address) throws Exception {
        // The click makes the server record a code for the address, so the lookup has to follow
        // it; if read earlier, the code would be missing.
        UnityHost.click(getCode);
        UnityHost.type(field, accounts().codes.get(address));
    }

    /** A guest logged in, then the user center opened on its account tab. */
    static UserCenterActivity userCenter() throws Exception {
        AccountsTest.login();
        UnityHost.call("showPersonView");
        UnityHost.click("btn_right");
        // front() is the activity in front after the tab button is clicked, cast to the user
        // center.
        return (UserCenterActivity) UnityHost.front();
    }

    @Test
    public void firstRunShowsTheTermsAndAgreeingLogsInAsGuest() throws Exception {
        UnityHost.launch();
        UnityHost.call("login");
        assertTrue(top() instanceof TermsDialog);
        // No terms flag is stored, so login stops at the terms. Disagreeing shows a toast and
        // sends no answer with code 1.
        UnityHost.click("bt_terms_disagree");
        assertEquals("You must agree to the terms to play", toast());
        assertFalse(UnityHost.codes().contains(1));
        UnityHost.click("bt_terms_agree");
        // Agreeing creates a guest, which the test takes as the first user in the store.
        assertEquals(accounts().users.keySet().iterator().next(), userId());
    }

    @Test
    public void gameAccountLoginChecksThePassword() throws Exception {
        gameLoginDialog();
        // Empty fields are rejected first. The wrong password is refused without a code-1 answer,
        // then the right one logs in as hero01.
        UnityHost.click("bt_login_account");
        assertEquals("Please enter your account name and password", toast());
        UnityHost.type("et_login_account", "hero01");
        UnityHost.type("et_login_password", "wrong99");
        UnityHost.click("bt_login_account");
        assertEquals("Wrong account name or password", toast());
        assertFalse(UnityHost.codes().contains(1));
        UnityHost.type("et_login_password", "secret1");
        UnityHost.click("bt_login_account");
        assertEquals(accounts().byName("hero01").uid, userId());
    }

    /** Registers "newhero1" / "secret22" from the game-account login dialog. */
    private static void registerNewhero1() throws Exception {
        gameLoginDialog();
        UnityHost.click("bt_login_register");
        UnityHost.type("et_register_username", "newhero1");
        UnityHost.type("et_register_password", "secret22");
        UnityHost.type("et_register_email", "new@q1.example");
        // The email is typed before the code is requested because the store keys mailed codes by
        // address, and the terms box is ticked before confirming.
        typeMailedCode("tv_register_getcode", "et_register_code", "new@q1.example");
        UnityHost.click("cb_register_terms");
        UnityHost.click("bt_register_game_confirm");
    }

    @Test
    public void registerAGameAccountWithTheMailedCode() throws Exception {
        registerNewhero1();
        AccountEndpoints.User made = accounts().byName("newhero1");
        assertEquals(made.uid, userId());
        // The server keeps the MD5 of the password, and the new account counts as bound.
        assertEquals(MD5.md5("secret22"), made.md5);
        assertTrue(AccountsTest.isBound());
    }

    @Test
    public void aRegistrationIsReportedOnce() throws Exception {
        registerNewhero1();
        int reports = 0;
        // Counts log lines under the AppEventsLogger tag that start with the registration event
        // name; one registration must give exactly one such line.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AppEventsLogger")) {
            reports += item.msg.startsWith("fb_mobile_complete_registration") ? 1 : 0;
        }
        assertEquals(1, reports);
    }

    @Test
    public void forgotPasswordResetsItThroughTheBoundEmail() throws Exception {
        gameLoginDialog();
        // The account name is typed first so the image code is kept under hero01. The wrong code
        // "x" is refused, and the store's code then passes.
        UnityHost.type("et_login_account", "hero01");
        UnityHost.click("tv_forget_password");
        UnityHost.type("et_forget_code", "x");
        UnityHost.click("bt_forget_next");
        assertEquals("Wrong code, try the new image", toast());
        UnityHost.type("et_forget_code", accounts().imageCodes.get("hero01"));
        UnityHost.click("bt_forget_next");
        assertTrue(top() instanceof AQAccountResetPasswordDialog);
        typeMailedCode("btnAccountSendEmail", "etAccountEmailCode", "hero@q1.example");
        UnityHost.type("etAccountPassword", "newpass1");
        UnityHost.type("etAccountPasswordagain", "newpass1");
        UnityHost.click("btnAccountConfirm");
        // The reset writes the MD5 of the new password to the server record.
        assertEquals(MD5.md5("newpass1"), accounts().byName("hero01").md5);
        // Back on the login dialog with the new password filled in.
        UnityHost.click("bt_login_account");
        assertEquals(accounts().byName("hero01").uid, userId());
    }

    /** The game activity recreated: the bind dialog opens on the new one. */
    @Test
    public void bindAccountAfterARestartOpensOnTheNewActivity() throws Exception {
        AccountsTest.login();
        UnityHost.call("LogCustomEvent", "bindAccount", "{}");
        ((BdAccountDialog) top()).dismiss();
        // The first bind dialog is dismissed before the restart, so the dialog checked below is
        // opened anew and must be owned by the recreated activity.
        UnityHost.restart();
        UnityHost.call("LogCustomEvent", "bindAccount", "{}");
        assertSame(UnityHost.game, ((BdAccountDialog) top()).getOwnerActivity());
    }

    @Test
    public void bindAccountBindsAGameAccount() throws Exception {
        AccountsTest.login();
        UnityHost.call("LogCustomEvent", "bindAccount", "{}");
        assertTrue(top() instanceof BdAccountDialog);
        UnityHost.click("ll_bind_game_account");
        UnityHost.type("et_bind_ayx_account", "hero02");
        UnityHost.type("et_bind_ayx_password", "secret2");
        UnityHost.type("et_bind_ayx_email", "h2@q1.example");
        typeMailedCode("bt_bind_ayx_getcode", "et_bind_ayx_code", "h2@q1.example");
        UnityHost.click("cb_bind_terms");
        UnityHost.click("bt_bind_confirm");
        // Binding sends the game an answer with code 22 and marks the new account's bind state as
        // a game binding.
        assertTrue(UnityHost.codes().contains(22));
        assertTrue(AccountsTest.isBound());
        assertTrue(AQCommonUtils.isBindGame(accounts().byName("hero02").bindState));
    }

    @Test
    public void userCenterBindsAnEmailThenChangesThePassword() throws Exception {
        Q1MainActivity game = UnityHost.launch();
        AccountEndpoints.User hero = accounts().addUser("hero03", "secret3", "");
        // The account saved by an earlier login on this device.
        SPAccountUtils.setUsername(game, "hero03");
        SPAccountUtils.setPassword(game, "secret3");
        // Login uses the saved credentials, so the user center then opens on hero03, which has no
        // email yet.
        UnityHost.call("login");
        UnityHost.call("showPersonView");
        UnityHost.click("btn_right");
        UnityHost.click("tv_center_bind_email");
        UnityHost.type("et_bd_email", "h3@q1.example");
        typeMailedCode("tv_bd_email_getcode", "et_bd_email_code", "h3@q1.example");
        UnityHost.click("bt_bd_email_confirm");
        assertEquals("h3@q1.example", hero.email);
        // Once an email is bound, the user center hides its bind entry.
        assertEquals(View.GONE, UnityHost.view("tv_center_bind_email").getVisibility());
        UnityHost.click("tv_center_change_password");
        UnityHost.type("et_change_old_password", "secret3");
        UnityHost.type("et_change_new_password", "secret4");
        UnityHost.type("et_change_password_again", "secret4");
        // The change-password code goes to the email bound just above, which is why binding comes
        // first.
        typeMailedCode("tv_change_getcode", "et_change_code", "h3@q1.example");
        UnityHost.click("bt_change_confirm");
        assertEquals("Password changed", toast());
        assertEquals(MD5.md5("secret4"), hero.md5);
    }

    @Test
    public void userCenterBindsQueriesAndUnbindsACreatorCode() throws Exception {
        userCenter();
        UnityHost.click("tv_center_creator_code");
        assertTrue(top() instanceof BindCreatorCodeDialog);
        // An unknown code is refused with a toast; gamer01 is accepted and later shown upper-cased
        // as GAMER01.
        UnityHost.type("et_creator_code", "NOBODY");
        UnityHost.click("bt_creator_code_save");
        assertEquals("Unknown creator code", toast());
        UnityHost.type("et_creator_code", "gamer01");
        UnityHost.click("bt_creator_code_save");
        assertEquals("Creator code bound", toast());
        Thread.sleep(600); // the entry ignores a second tap within 500 ms
        UnityHost.click("tv_center_creator_code");
        assertEquals("GAMER01", ((TextView) UnityHost.view("tv_bound_creator_code")).getText().toString());
        UnityHost.click("bt_creator_code_unbind");
        assertEquals("Creator code unbound", toast());
        // Unbinding clears the creator code on the server record to an empty string.
        assertEquals("", accounts().users.values().iterator().next().creatorCode);
    }

    /** Not only the first creator code request shows the progress dialog. */
    @Test
    public void eachCreatorCodeRequestShowsProgress() throws Exception {
        userCenter();
        UnityHost.click("tv_center_creator_code");
        // The count is taken after the dialog opens, so the save alone has to add one more shown
        // progress dialog.
        int shown = progressShown();
        UnityHost.type("et_creator_code", "NOBODY");
        UnityHost.click("bt_creator_code_save");
        assertEquals(shown + 1, progressShown());
    }

    private static int progressShown() {
        // Counts every AQProgressDialog that Robolectric recorded as shown in this test, dismissed
        // ones included.
        int n = 0;
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            n += d instanceof AQProgressDialog ? 1 : 0;
        }
        return n;
    }

    @Test
    public void userCenterOpensTheDeletionPage() throws Exception {
        UserCenterActivity center = userCenter();
        UnityHost.click("tv_center_account_security");
        UnityHost.click("tv_delete_account");
        AccountEndpoints.User guest = accounts().users.values().iterator().next();
        WebView page = (WebView) UnityHost.view("wv_delete_account");
        // The deletion page is loaded with the guest's uid and token as query parameters.
        assertTrue(shadowOf(page).getLastLoadedUrl().startsWith("http://127.0.0.1:18080/account/delete?userId=" + guest.uid + "&token=" + guest.token));
        // The page's script (no script runs here): deletion done, then its close button.
        DeleteAccountAndroidToJs logoff = (DeleteAccountAndroidToJs) shadowOf(page).getJavascriptInterface("logoff");
        // The calls go to the interface registered as logoff, and settle() lets the work each one
        // posts run. The game then gets code 2 and the user center finishes.
        logoff.deleteSuc();
        UnityHost.settle();
        logoff.logoffClose();
        UnityHost.settle();
        assertTrue(UnityHost.codes().contains(2));
        assertTrue(center.isFinishing());
    }

    @Test
    public void userCenterSwitchesAccountThenANewLogin() throws Exception {
        userCenter();
        accounts().addUser("hero01", "secret1", "hero@q1.example");
        // Logging out from the user center and confirming the switch sends code 2. hero01 is added
        // beforehand so the login that follows can use it.
        UnityHost.click("tv_center_logout");
        UnityHost.click("bt_switch_tips_switch");
        assertTrue(UnityHost.codes().contains(2));
        UnityHost.call("login");
        UnityHost.click("ll_switch_game_login");
        UnityHost.type("et_login_account", "hero01");
        UnityHost.type("et_login_password", "secret1");
        UnityHost.click("bt_login_account");
        assertEquals(accounts().byName("hero01").uid, userId());
    }

    @Test
    public void banNoticeAndRefusedLoginShowTheirTips() throws Exception {
        AccountEndpoints.User guest = AccountsTest.player(AccountsTest.login());
        // A notice on the account brings up the ban tips at the next login, and closing them still
        // completes the login with code 1.
        guest.notice = "Chat banned for spam";
        accounts().bindTipsLogins = 9;
        UnityHost.restart();
        UnityHost.call("login");
        assertTrue(top() instanceof AQReturnBanTipsDialog);
        assertEquals("Chat banned for spam", ((TextView) UnityHost.view("tv_ban_message")).getText().toString());
        UnityHost.click("tv_ban_close");
        assertTrue(UnityHost.codes().contains(1));
        guest.notice = "";
        // A banned account is refused with the fail tips. The flag is cleared before the tip's
        // button is tapped, and a code-1 answer is expected afterwards.
        guest.banned = true;
        UnityHost.restart();
        UnityHost.call("login");
        assertTrue(top() instanceof LoginAccountFailTipsDialog);
        assertEquals("This account is banned", ((TextView) UnityHost.view("tv_login_fail_content")).getText().toString());
        guest.banned = false;
        UnityHost.click("bt_login_fail");
        assertTrue(UnityHost.codes().contains(1));
    }

    @Test
    public void debugLoginRegistersThenLogsIn() throws Exception {
        UnityHost.launch();
        // isCpDebug is set after launch and before login, which then opens the debug register
        // dialog.
        AQSDK.getInstance().getSDKParams().put("isCpDebug", "1");
        UnityHost.call("login");
        assertTrue(top() instanceof TeRegisterDialog);
        // The register dialog builds its views in code without ids, so its fields are found by
        // walking the view tree and its buttons are clicked by their text.
        List<EditText> fields = edits(UnityHost.top(), new ArrayList<>());
        fields.get(0).setText("tester1");
        fields.get(1).setText("secret9");
        UnityHost.click("注册");
        assertTrue(top() instanceof TeLoginDialog);
        UnityHost.click("登录");
        // The login dialog opened by the registration signs in tester1. TeRegisterDialog stored
        // the password's MD5, not the typed text.
        assertEquals(accounts().byName("tester1").uid, userId());
        // The prefilled password that logged in is not kept as typed.
        assertNotEquals("secret9", TeSPUtil.getPassword(UnityHost.game));
    }

    private static List<EditText> edits(View view, List<EditText> found) {
        // Walks depth-first, parent before children, so fields come in layout order.
        // TeRegisterDialog adds the account field before the password field, giving indexes 0 and
        // 1.
        if (view instanceof EditText) {
            found.add((EditText) view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            edits(((ViewGroup) view).getChildAt(i), found);
        }
        return found;
    }
}
