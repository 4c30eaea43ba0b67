/*
 * Exercises third-party sign-in from the login and bind dialogs. A platform row is tapped, Google
 * and VK are answered with an activity result, and the outcome is read from the game's messages
 * and from UnityHost.server.accounts. Helpers set up the state each flow needs: the login dialog
 * as after a logout, or an existing player with a platform account bound. reported advances the
 * upload timer to check event types. Each platform's sign-in returns a fixed account id, so
 * signing in twice with one platform reaches the same player, and binding an id another player
 * holds is refused.
 */
package com.privolin.game.q1;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;

import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.constants.TrConstants;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.AQConstants;
import com.a.q.aq.accounts.view.TravelletLogin100DDialog;
import com.a.q.aq.utils.files.SPStoreUtil;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import standin.AccountEndpoints;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Third-party sign-in: the login and bind dialogs' platform rows through the sign-in stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class SignInTest {

    /** The Facebook and Google sign-in stand-ins' fixed account ids. */
    private static final String FB = "100000000000001", GOOGLE = "100000000000000000001";

    private static AccountEndpoints accounts() {
        return UnityHost.server.accounts;
    }

    /** The login dialog, as after an in-app logout. */
    private static void loginDialog() throws Exception {
        Q1MainActivity game = UnityHost.launch();
        SPStoreUtil.setBoolean(game, "isAgree", true);
        // With isAgree and isLogoutSucc both set, login opens the login dialog instead of the
        // terms dialog.
        SPStoreUtil.setBoolean(game, "isLogoutSucc", true);
        UnityHost.call("login");
    }

    /** Taps a platform's row or button; Google and VK sign in on a screen of their own, answered here as Android would. */
    private static void signIn(String row) throws Exception {
        UnityHost.click(row);
        // The row id decides the platform. Ids containing gg or vk get RESULT_OK with an empty
        // Intent under that platform's request code, delivered to whichever activity is in front.
        if (row.contains("gg") || row.contains("vk")) {
            shadowOf(UnityHost.front()).callOnActivityResult(row.contains("gg") ? AQConstants.GG_REQUEST_CODE : AQConstants.VK_REQUEST_CODE,
                    Activity.RESULT_OK, new Intent());
            UnityHost.settle();
        }
    }

    private static String loginWith(String row) throws Exception {
        // Clearing first means a code-1 message can only come from this sign-in; no code-8 message
        // may appear.
        UnityHost.messages.clear();
        signIn(row);
        assertNotNull(row, UnityHost.last(1));
        assertNull(row, UnityHost.last(8));
        return new JSONObject(UnityHost.last(1).getString("data")).getString("userId");
    }

    /** A player already known to the stand-in with this platform account bound. */
    private static AccountEndpoints.User playerWith(ThirdPlatFromType platform, String id) {
        AccountEndpoints.User u = accounts().addUser("hero01", "secret1", "hero@q1.example");
        // Binding the platform's index with FB or GOOGLE makes this player the one that platform's
        // sign-in reaches.
        accounts().bind(u, platform.index, id);
        return u;
    }

    /** Whether the event upload (every 3 minutes) brought each of these event types to the stand-in. */
    private static boolean reported(Integer... types) throws Exception {
        // Same three-minute tick as the upload timer. containsAll ignores extra types, and with no
        // types passed the result is true.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        UnityHost.settle();
        Set<Integer> got = new HashSet<>();
        for (JSONObject event : UnityHost.server.core.events()) {
            got.add(event.optInt("a3"));
        }
        return got.containsAll(Arrays.asList(types));
    }

    private static void bindDialog() throws Exception {
        UnityHost.call("LogCustomEvent", "bindAccount", "{}");
    }

    /**
     * The same order is used in both rounds, so the first five ids line up with the next five
     * position by position.
     */
    private static final String[] LOGIN_ROWS = {"ll_switch_fblogin", "ll_switch_gglogin", "bt_switch_twlogin", "bt_switch_line_login", "ll_switch_vk"};

    @Test
    public void eachPlatformLogsInFromTheLoginDialogAndAgainToTheSamePlayer() throws Exception {
        loginDialog();
        List<String> players = new ArrayList<>();
        for (int round = 0; round < 2; round++) {
            for (String row : LOGIN_ROWS) {
                players.add(loginWith(row));
                // Logout and login after each sign-in put the next row on a fresh login dialog.
                UnityHost.call("logout");
                UnityHost.call("login");
            }
        }
        // Equal halves show each platform returned its own player again; five distinct ids and
        // five users show each platform created a new one the first time.
        assertEquals(players.subList(0, 5), players.subList(5, 10));
        assertEquals(5, new HashSet<>(players).size());
        assertEquals(5, accounts().users.size());
        // The dialog reports each platform's login, LINE's too (tap 143, success 244).
        assertTrue(reported(143, 244));
    }

    @Test
    public void bindDialogBindsEachPlatformToThePlayer() throws Exception {
        AccountEndpoints.User guest = AccountsTest.player(AccountsTest.login());
        bindDialog();
        signIn("ll_bind_fblogin");
        // The first bind, made from the bindAccount dialog, already gives code 22 and a bound
        // state.
        assertTrue(UnityHost.codes().contains(22));
        assertTrue(AccountsTest.isBound());
        // The others from the user center, whose bind row opens the same dialog.
        UnityHost.call("showPersonView");
        // The remaining platforms are bound from the user center, with tv_center_bind_account
        // reopening the bind dialog before each row.
        UnityHost.click("btn_right");
        for (String row : new String[]{"ll_bind_gglogin", "bt_bind_twlogin", "bt_bind_line", "ll_bind_vk"}) {
            UnityHost.click("tv_center_bind_account");
            signIn(row);
        }
        // ORs the five platforms' bits; equality means each of them was bound and no other bit is
        // set.
        long all = 0;
        for (ThirdPlatFromType p : new ThirdPlatFromType[]{ThirdPlatFromType.FB, ThirdPlatFromType.Google, ThirdPlatFromType.Twitter, ThirdPlatFromType.line, ThirdPlatFromType.vk}) {
            all |= AQCommonUtils.bindBit(p);
        }
        assertEquals(all, guest.bindState);
        assertTrue(reported(546));
    }

    @Test
    public void switchAccountThroughGoogleReachesThePlayerItIsBoundTo() throws Exception {
        AccountsTest.login();
        // hero is added after the guest logs in; signing in with Google after the switch reaches
        // hero, not the guest.
        AccountEndpoints.User hero = playerWith(ThirdPlatFromType.Google, GOOGLE);
        UnityHost.call("logout");
        UnityHost.click("bt_switch_tips_switch");
        UnityHost.call("login");
        assertEquals(hero.uid, loginWith("ll_switch_gglogin"));
        assertTrue(AccountsTest.isBound());
    }

    @Test
    public void facebookFriendListAsksToBindThenListsTheFriendsWhoPlay() throws Exception {
        AccountsTest.login();
        // The friend id is bound to this player so the friend list has one friend who plays.
        AccountEndpoints.User mia = playerWith(ThirdPlatFromType.FB, "100000000000002");
        UnityHost.call("LogCustomEvent", "FacebookFriendList", "{}");
        assertTrue(UnityHost.shownDialog() instanceof AlertDialog);
        UnityHost.click("Bind");
        signIn("ll_bind_fblogin");
        // The code-27 data holds the list under array; only the player bound above is listed.
        JSONArray friends = UnityHost.last(27).getJSONObject("data").getJSONArray("array");
        assertEquals(1, friends.length());
        assertEquals(mia.uid, friends.getJSONObject(0).getString("uid"));
        assertEquals("Mia Park", friends.getJSONObject(0).getString("name"));
    }

    @Test
    public void facebookInviteNeedsABoundAccount() throws Exception {
        AccountsTest.login();
        UnityHost.call("LogCustomEvent", "fbRequestGame", "{}");
        // Before Facebook is bound, the invite answers status -1 on code 25.
        assertEquals(-1, UnityHost.last(25).getInt("status"));
        bindDialog();
        signIn("ll_bind_fblogin");
        UnityHost.call("LogCustomEvent", "fbRequestGame", "{}");
        JSONObject invite = new JSONObject(UnityHost.last(25).getString("data"));
        assertEquals(1, invite.getInt("type"));
        // After binding, the invite's data is a JSON string with type 1 and the two friend ids.
        assertEquals("[\"100000000000002\",\"100000000000003\"]", invite.getJSONArray("data").toString());
    }

    /**
     * 100D: a guest registers a Travellet member in the bind form, which binds it; after logout that
     * member logs in to the guest, not with a wrong password.
     */
    @Test
    public void travelletMemberBindsTheGuestAndLogsInToIt() throws Exception {
        AccountEndpoints.User guest = AccountsTest.player(AccountsTest.login());
        bindDialog();
        UnityHost.click("ll_bind_100d");
        // Registering from the bind form binds the new member to the guest, giving code 22.
        UnityHost.type("et_tr_re_username", "traveller1");
        UnityHost.type("et_tr_re_password", "secret1");
        UnityHost.type("et_tr_re_confirm_password", "secret1");
        UnityHost.type("et_tr_re_email", "t1@q1.example");
        UnityHost.click("bt_tr_re_register");
        assertTrue(UnityHost.codes().contains(22));
        assertTrue(AccountsTest.isBound());
        UnityHost.call("logout");
        UnityHost.call("login");
        UnityHost.click("ll_switch_100d");
        assertTrue(UnityHost.shownDialog() instanceof TravelletLogin100DDialog);
        // Clearing messages makes the code-1 check below cover only these login attempts.
        UnityHost.messages.clear();
        UnityHost.type("et_tr_login_password", "secret2");
        UnityHost.click("bt_tr_login");
        // A wrong password is refused with TrConstants.RESPONSE_FAIL_03 and brings no code 1; the
        // right one then logs in to the guest.
        assertEquals("100D request refused (" + TrConstants.RESPONSE_FAIL_03 + ")", ShadowToast.getTextOfLatestToast());
        assertFalse(UnityHost.codes().contains(1));
        UnityHost.type("et_tr_login_password", "secret1");
        assertEquals(guest.uid, loginWith("bt_tr_login"));
    }

    // Rules the flows rest on.

    @Test
    public void aPlatformAccountBoundToAnotherPlayerIsRefused() throws Exception {
        AccountEndpoints.User guest = AccountsTest.player(AccountsTest.login());
        // FB's id is bound to another player first, so the guest's Facebook bind is refused.
        playerWith(ThirdPlatFromType.FB, FB);
        bindDialog();
        signIn("ll_bind_fblogin");
        assertEquals("This account is already bound", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountsTest.isBound());
        // The refusal leaves the guest's bindState at 0, and the game still reports the guest as
        // unbound.
        assertEquals(0, guest.bindState);
    }
}
