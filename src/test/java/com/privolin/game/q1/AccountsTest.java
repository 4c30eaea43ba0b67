/*
 * Drives the game's account flows through UnityHost: each test launches or restarts the game,
 * sends it calls by name, and checks two things. The first is the messages the game gets back,
 * read by code through UnityHost.last and UnityHost.codes. The second is the users held in
 * UnityHost.server.accounts. The static helpers are shared with the other test classes, so they
 * reuse the same steps: set isAgree, call login, then parse the code-1 message's data. A restart
 * keeps what the game stored on the device, which is how the stored-token and third-login cases
 * are reached. Between calls, server fields such as bindState, loginToken and banned are changed
 * directly to steer the next request.
 */
package com.privolin.game.q1;

import android.os.Looper;
import android.view.View;

import com.a.q.aq.accounts.activity.UserCenterActivity;
import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.SPAccountUtils;
import com.a.q.aq.accounts.view.BdAccountTipsDialog;
import com.a.q.aq.accounts.view.LoginAccountDialog;
import com.a.q.aq.accounts.view.LoginAccountFailTipsDialog;
import com.a.q.aq.accounts.view.SwitchAccountTipsDialog;
import com.a.q.aq.utils.files.SPStoreUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;

import standin.AccountEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Accounts: the account plugin's login, token login, bind state and logout against the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

    /** Starts the game as a new install whose terms were agreed (the terms screen has its own test) and logs in. */
    static JSONObject login() throws Exception {
        // launch returns the started activity, which serves as the Context for the preference
        // write; the flag has to be stored before login is called.
        SPStoreUtil.setBoolean(UnityHost.launch(), "isAgree", true);
        return loginAgain();
    }

    /**
     * Neither launches nor touches isAgree, so it needs a game that is already running. Its result
     * comes from the latest code-1 message, whose data field is itself a JSON string and so is
     * parsed a second time.
     */
    static JSONObject loginAgain() throws Exception {
        UnityHost.call("login");
        return new JSONObject(UnityHost.last(1).getString("data"));
    }

    /**
     * Looks the user up by the userId the game received. The returned object is the one the users
     * map holds, so assigning its fields changes what the server uses on the next request.
     */
    static AccountEndpoints.User player(JSONObject login) throws Exception {
        return UnityHost.server.accounts.users.get(login.getString("userId"));
    }

    /**
     * The answer arrives as the latest code-21 message, whose data is a JSON string carrying the
     * isAccountBound flag.
     */
    static boolean isBound() throws Exception {
        UnityHost.call("LogCustomEvent", "isAccountBound", "{}");
        return new JSONObject(UnityHost.last(21).getString("data")).getBoolean("isAccountBound");
    }

    /** Role login (game event 0 = SDK type 315 = callType 0). */
    static void roleLogin() throws Exception {
        // Always reports the same role r1 on server s1, so calling it twice reports one role
        // twice; tests look for its effects as code 22 and in the gifts list.
        UnityHost.call("LogCustomEvent", "logRoleAbroad", "{\"eventType\":\"0\",\"roleId\":\"r1\",\"serverId\":\"s1\"}");
    }

    @Test
    public void floatingButtonAppearsAfterLoginAndOpensTheAccountCenter() throws Exception {
        ArrayList<View> shown = new ArrayList<>();
        SPStoreUtil.setBoolean(UnityHost.launch(), "isAgree", true);
        // Before login no view in the window has text matching Account, so the list stays empty.
        UnityHost.game.getWindow().getDecorView().findViewsWithText(shown, "Account", View.FIND_VIEWS_WITH_TEXT);
        assertTrue(shown.isEmpty());
        loginAgain();
        // The same list is reused; because it was empty, its first entry after this search is the
        // view the login added.
        UnityHost.game.getWindow().getDecorView().findViewsWithText(shown, "Account", View.FIND_VIEWS_WITH_TEXT);
        shown.get(0).performClick();
        // Lets the work started by the click run, so front() returns the activity the click
        // opened.
        UnityHost.settle();
        assertTrue(UnityHost.front() instanceof UserCenterActivity);
    }

    @Test
    public void firstLoginRegistersAGuest() throws Exception {
        JSONObject login = login();
        // A fresh install has no stored token, so this login creates exactly one user on the
        // server.
        assertEquals(1, UnityHost.server.accounts.users.size());
        AccountEndpoints.User guest = player(login);
        assertEquals(guest.token, login.getString("token"));
        assertEquals("", guest.name);
    }

    @Test
    public void nextStartLogsInWithTheStoredToken() throws Exception {
        JSONObject first = login();
        // restart keeps the device's stored data, so the next login uses the stored token instead
        // of registering again.
        UnityHost.restart();
        JSONObject second = loginAgain();
        assertEquals(first.getString("userId"), second.getString("userId"));
        assertEquals(player(second).token, second.getString("token"));
        // Same userId but a new token: the token login replaces the token, and the server still
        // holds one user.
        assertNotEquals(first.getString("token"), second.getString("token"));
        assertEquals(1, UnityHost.server.accounts.users.size());
    }

    @Test
    public void bindMadeOnTheStandInIsReportedAfterTheNextLogin() throws Exception {
        AccountEndpoints.User guest = player(login());
        assertFalse(isBound());
        roleLogin();
        // Before any bind, a role login brings no code-22 message.
        assertNull(UnityHost.last(22));
        // The bind bit is ORed into the server record directly. The game only learns of it at its
        // next login, so a restart and loginAgain are needed before isBound turns true.
        guest.bindState |= AQCommonUtils.bindBit(ThirdPlatFromType.FB);
        UnityHost.restart();
        loginAgain();
        assertTrue(isBound());
        roleLogin();
        assertTrue(UnityHost.codes().contains(22));
        // openBindReward=1: a bound player's role asks for the bind gift.
        assertEquals("r1", UnityHost.server.accounts.gifts.get(0).getString("e"));
    }

    @Test
    public void logoutOfABoundPlayerGivesTwo() throws Exception {
        // Assigning rather than ORing leaves Google as the only bound platform.
        player(login()).bindState = AQCommonUtils.bindBit(ThirdPlatFromType.Google);
        UnityHost.restart();
        loginAgain();
        UnityHost.call("logout");
        // No dialog is clicked here, so for a bound player logout gives code 2 directly, unlike
        // the guest case below.
        assertTrue(UnityHost.codes().contains(2));
    }

    @Test
    public void refusedTokenGivesNoLogin() throws Exception {
        // Changing loginToken on the server makes the token stored on the device no longer match,
        // so the token login after the restart is refused.
        player(login()).loginToken = "revoked";
        UnityHost.restart();
        UnityHost.call("login");
        assertFalse(UnityHost.codes().contains(1));
        assertEquals("Login expired, please log in again", ShadowToast.getTextOfLatestToast());
        // The login dialog follows the toast after a delay; idling the main looper for 2 s lets it
        // show.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(UnityHost.shownDialog() instanceof LoginAccountDialog);
    }

    /** A failed login with the account saved on the device (no stored token), tried again, logs in to it. */
    @Test
    public void retryAfterAFailedPasswordLoginRepeatsIt() throws Exception {
        Q1MainActivity game = UnityHost.launch();
        AccountEndpoints.User hero = UnityHost.server.accounts.addUser("hero03", "secret3", "");
        // With a username and password stored and no token, login signs in with these saved
        // credentials.
        SPAccountUtils.setUsername(game, "hero03");
        SPAccountUtils.setPassword(game, "secret3");
        // banned makes the first attempt fail so the fail-tips dialog appears; clearing it before
        // the retry lets the repeated attempt succeed.
        hero.banned = true;
        UnityHost.call("login");
        assertTrue(UnityHost.shownDialog() instanceof LoginAccountFailTipsDialog);
        hero.banned = false;
        UnityHost.click("bt_login_fail");
        assertNotNull(UnityHost.last(1));
        // The retried login reaches the saved account, not a new guest.
        assertEquals(hero.uid, new JSONObject(UnityHost.last(1).getString("data")).getString("userId"));
    }

    /** A guest's logout asks first; with forced binding only binding is offered. */
    @Test
    public void logoutOfAGuestAsksFirst() throws Exception {
        login();
        UnityHost.server.accounts.forcedBind = true;
        UnityHost.call("logout");
        assertTrue(UnityHost.shownDialog() instanceof SwitchAccountTipsDialog);
        // With forcedBind set, the switch button is hidden.
        assertEquals(View.GONE, UnityHost.view("bt_switch_tips_switch").getVisibility());
        // The first dialog is closed before forcedBind is cleared; the second logout then shows
        // the switch button, and tapping it gives code 2.
        UnityHost.click("ivAccountClose");
        UnityHost.server.accounts.forcedBind = false;
        UnityHost.call("logout");
        UnityHost.click("bt_switch_tips_switch");
        assertTrue(UnityHost.codes().contains(2));
    }

    /** An unbound player is offered to bind at the third login; declining still logs in. */
    @Test
    public void thirdLoginOfAGuestOffersToBind() throws Exception {
        login();
        // Each restart plus login counts one more login on the device, so the call below is the
        // third.
        UnityHost.restart();
        loginAgain();
        UnityHost.restart();
        UnityHost.call("login");
        assertTrue(UnityHost.shownDialog() instanceof BdAccountTipsDialog);
        // The bind offer holds back code 1 until the player answers; declining then releases it.
        assertFalse(UnityHost.codes().contains(1));
        UnityHost.click("bt_bindtips_no");
        assertTrue(UnityHost.codes().contains(1));
    }
}
