/*
 * Robolectric tests that each launch the game through UnityHost.launch, drive its game calls by
 * reflection with UnityHost.call, and then check three things: the Unity messages, found by code
 * with UnityHost.codes and UnityHost.last; the printed lines; and Robolectric shadows of
 * clipboard, package manager, permissions and alarms. Each launch clears the recorded messages and
 * lines, so a test only sees what its own launch and calls produced.
 */
package com.privolin.game.q1;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;

import com.privolin.game.utils.Debuger;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** The start: init, lifecycle and the game calls that need no server work. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    /**
     * UnityHost.call invokes methods on UnityHost.game, which is this same instance returned by
     * launch.
     */
    private Q1MainActivity game;

    @Before
    public void start() throws Exception {
        // launch resets the backend, drops SDK singletons and settles the main looper, so init's
        // messages are already recorded when each test starts.
        game = UnityHost.launch();
    }

    @Test
    public void initAnswersZeroAndResumeTen() throws Exception {
        // codes() holds the code of every message since this launch, in order of arrival.
        assertTrue(UnityHost.codes().contains(0));
        assertTrue(UnityHost.codes().contains(10));
        assertEquals(1, game.getChannelId());
    }

    @Test
    public void supportQueriesAnswerTheSettings() throws Exception {
        // Each pair is a query name, sent as the event name, and the code its answer must carry;
        // answers are joined in this order and compared as one string.
        String[][] queries = {{"isAccountBound", "21"}, {"isSupportShare", "23"}, {"isSupportAccountCenter", "24"},
                {"isSupportForum", "26"}, {"isSupportLogout", "33"}, {"IsSupportAd", "30"}};
        StringBuilder answers = new StringBuilder();
        for (String[] q : queries) {
            UnityHost.call("LogCustomEvent", q[0], "{}");
            // last returns the newest message with that code, so each query must produce its own
            // code or the assertion fails.
            JSONObject answer = UnityHost.last(Integer.parseInt(q[1]));
            assertNotNull(q[0], answer);
            answers.append(answer.getString("data"));
        }
        assertEquals(expectedAnswers(), answers.toString());
    }

    /** A new guest is not bound; the account plugin supports the rest, share and ads by the settings. */
    private static String expectedAnswers() {
        return "{\"isAccountBound\":\"false\"}{\"isSupportShare\":\"true\"}{\"isSupportAccountCenter\":\"true\"}"
                + "{\"isSupportForum\":\"true\"}{\"isSupportLogout\":\"true\"}{\"isSupportAd\":\"true\"}";
    }

    @Test
    public void exitIsShownByTheGame() throws Exception {
        UnityHost.call("showExitView");
        assertNotNull(UnityHost.last(32));
    }

    @Test
    public void thinkingDataEventsCarryTheGameFields() throws Exception {
        // Fields shared by every tracked event; role_id is sent as the string "7" but must appear
        // as the number 7 in each track line.
        String base = "\"log_time\":\"t\",\"open_id\":\"o\",\"channel\":\"c\",\"role_id\":\"7\",\"gold\":\"1\",\"diamond\":\"2\","
                + "\"guild_id\":\"3\",\"guild_name\":\"g\",\"trophy_num\":\"4\",\"season_num\":\"5\",\"account_id\":\"a\"";
        UnityHost.call("LogCustomEvent", "event_login_step", "{" + base + ",\"login_stepid\":\"9\"}");
        UnityHost.call("LogCustomEvent", "event_button_click", "{" + base + ",\"button_name\":\"ok\"}");
        UnityHost.call("LogCustomEvent", "event_share_picture", "{" + base + ",\"share_state\":\"1\"}");
        UnityHost.call("LogCustomEvent", "event_newuser_step", "{" + base + ",\"newuser_stepid\":\"2\"}");
        String[] expected = {"event_login_step", "event_button_click", "event_share_picture", "event_newuser_step"};
        int i = 0;
        // The stdout hook appends to lines under this same lock, so iteration holds it.
        synchronized (UnityHost.lines) {
            for (String line : UnityHost.lines) {
                if (line.startsWith("ThinkingData track ")) {
                    // Track lines must appear in call order; i counts them, and a fifth line would
                    // index past expected and throw.
                    assertTrue(line, line.contains(" " + expected[i++] + " {") && line.contains("\"role_id\":7"));
                }
            }
        }
        assertEquals(4, i);
        // Without the shared fields, parsing a numeric field fails, and reflection wraps the
        // NumberFormatException in InvocationTargetException.
        try {
            UnityHost.call("LogCustomEvent", "event_button_click", "{\"button_name\":\"ok\"}");
            fail("a missing numeric field must fail");
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }

    @Test
    public void deviceCalls() throws Exception {
        UnityHost.call("LogCustomEvent", "isShowSdkLog", "{\"showLog\":\"true\"}");
        assertTrue(Debuger.showLog);
        // Two calls in one process must give the same id.
        assertEquals(UnityHost.call("getOpenUDID"), UnityHost.call("getOpenUDID"));
        UnityHost.call("CopyTextToClipboard", "guid-123");
        assertEquals("guid-123", ((ClipboardManager) game.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip().getItemAt(0).getText());
        assertEquals(false, UnityHost.call("IsAppInstalled", "1"));
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        // Installing a package with this name flips IsAppInstalled for argument 1 from false to
        // true, so the answer comes from the package manager.
        shadowOf(game.getPackageManager()).installPackage(weChat);
        assertEquals(true, UnityHost.call("IsAppInstalled", "1"));
        UnityHost.call("requestExternalStorage");
        assertArrayEquals(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_PHONE_STATE},
                shadowOf(game).getLastRequestedPermission().requestedPermissions);
        // Only checks that some alarm is scheduled afterwards, not its time or intent.
        UnityHost.call("restartGame");
        assertNotNull(shadowOf((AlarmManager) game.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
    }

    @Test
    public void qqGroupAndOtherChannel() throws Exception {
        // An empty key must send no code 17 message and start no activity.
        UnityHost.call("LogCustomEvent", "joinQQGroup", "{\"key\":\"\"}");
        assertNull(UnityHost.last(17));
        assertNull(shadowOf(game).getNextStartedActivity());
        // From here on, Robolectric checks that started intents resolve, and the call with a real
        // key must still answer code 17.
        shadowOf(game.getApplication()).checkActivities(true);
        UnityHost.call("LogCustomEvent", "joinQQGroup", "{\"key\":\"abc\"}");
        assertNotNull(UnityHost.last(17));
        // The method is looked up as declared and made accessible, then called with request code
        // 10001 and RESULT_OK, which must send a code 8 message.
        Method result = Q1MainActivity.class.getDeclaredMethod("onActivityResult", int.class, int.class, Intent.class);
        result.setAccessible(true);
        result.invoke(game, 10001, Activity.RESULT_OK, null);
        assertNotNull(UnityHost.last(8));
    }
}
