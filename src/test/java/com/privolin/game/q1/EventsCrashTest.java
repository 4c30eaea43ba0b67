/*
 * Checks how events are stored and uploaded, crash reports, and the data the game fetches at init,
 * against UnityHost.server.core. Events are first written to the local AQEventDaoDbImpl store and
 * are sent only on the upload timer. The tests therefore advance the main looper three minutes,
 * then compare what stays stored with what the server received. refuseUploads makes the server
 * reject sends, so the copies kept on the device can be seen. The tests reach logged-in and
 * user-center states through the helpers of AccountsTest and AccountScreensTest.
 */
package com.privolin.game.q1;

import android.app.AlertDialog;
import android.os.Looper;

import com.a.q.aq.event.AQEventDaoDbImpl;
import com.a.q.aq.plugins.AQCrash;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.un.sdk.UNSDK;
import com.un.sdk.view.UNNetworkCheckDialog;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Events, crash upload and the data fetched at init. */
@RunWith(RobolectricTestRunner.class)
public class EventsCrashTest {

    /** The upload timer's next tick. */
    private static void nextUpload() throws Exception {
        // Idling three minutes makes the timer tick; settle then lets the upload's response be
        // handled before the store is counted.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        UnityHost.settle();
    }

    private static int storedEvents() {
        // findEventsByCount reads at most 1000 events, the limit used throughout these tests.
        return AQEventDaoDbImpl.getInstance(UnityHost.game).findEventsByCount(1000).length();
    }

    private static boolean received(int type) {
        for (JSONObject event : UnityHost.server.core.events()) {
            // Matches on each event's a3 field; optInt gives 0 when a3 is absent.
            if (event.optInt("a3") == type) return true;
        }
        return false;
    }

    @Test
    public void sdkEventsAreUploadedOnTheTimerAndKeptWhileRefused() throws Exception {
        SPStoreUtil.setBoolean(UnityHost.launch(), "isAgree", true);
        UnityHost.server.core.refuseUploads = true;
        // The login creates events, among them types 1 and 248, while uploads are refused.
        AccountsTest.loginAgain();
        nextUpload();
        assertTrue(storedEvents() > 0);
        assertFalse(received(248));
        UnityHost.server.core.refuseUploads = false;
        nextUpload();
        // Once uploads are accepted, one tick sends every stored event and empties the store.
        assertEquals(0, storedEvents());
        assertTrue(received(1) && received(248));
    }

    @Test
    public void roleWithNonNumericMoneyIsRefused() throws Exception {
        UnityHost.launch();
        try {
            // UnityHost.call reaches the game reflectively, so the NumberFormatException from the
            // money value arrives wrapped in InvocationTargetException. fail() runs only if
            // nothing is thrown.
            UnityHost.call("LogCustomEvent", "logRoleAbroad", "{\"eventType\":\"0\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"money\":\"lots\"}");
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }

    @Test
    public void crashIsUploadedOrKeptForTheNextStart() throws Exception {
        UnityHost.launch();
        // handleException is private; calling it by reflection reports a crash without throwing
        // anything in the test thread.
        Method handle = AQCrash.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        UnityHost.server.core.refuseUploads = true;
        handle.invoke(AQCrash.getInstance(), new IllegalStateException("boom"));
        UnityHost.settle();
        // With uploads refused, the crash stays on the device; the restart then sends it as one
        // record whose e4 field holds the exception's class name.
        assertTrue(UnityHost.server.core.crashes.isEmpty());
        UnityHost.server.core.refuseUploads = false;
        UnityHost.restart();
        assertEquals(1, UnityHost.server.core.crashes.size());
        assertEquals(IllegalStateException.class.getName(), UnityHost.server.core.crashes.get(0).getString("e4"));
    }

    @Test
    public void roleReportsOfTwoRolesAreStoredThenUploaded() throws Exception {
        AccountsTest.login();
        for (String role : new String[]{"r1", "r2"}) {
            UnityHost.call("LogCustomEvent", "logRoleAbroad", "{\"eventType\":\"0\",\"roleId\":\"" + role
                    + "\",\"serverId\":\"s1\",\"roleLevel\":\"3\",\"money\":\"50\"}");
        }
        String stored = AQEventDaoDbImpl.getInstance(UnityHost.game).findEventsByCount(1000).toString();
        // Both roles are stored separately, with the role id in c8 and the money as the number 50
        // in c19, although it was sent as a string.
        assertTrue(stored.contains("\"c8\":\"r1\"") && stored.contains("\"c8\":\"r2\"") && stored.contains("\"c19\":50"));
        // Here findAllEvents returns the same content, in the same order, as the capped read.
        assertEquals(stored, AQEventDaoDbImpl.getInstance(UnityHost.game).findAllEvents().toString());
        nextUpload();
        assertEquals(0, storedEvents());
        assertTrue(received(315));
    }

    @Test
    public void initDataConfiguresTheNetworkCheck() throws Exception {
        UnityHost.launch();
        // The IP list comes from the init data, in that order.
        assertEquals(Arrays.asList("127.0.0.1", "127.0.0.2"), UNSDK.getInstance().getIPList());
    }

    @Test
    public void updateCheckKeepsInitGoingAndPromptsOnEnteringTheGame() throws Exception {
        UnityHost.launch();
        UnityHost.server.core.minVersionCode = 2;
        // minVersionCode is raised only after the first launch, and the restart passes
        // neetUpdateApp=1. Init still sends code 0, and the prompt waits for the role login.
        UnityHost.restart("neetUpdateApp=1");
        assertTrue(UnityHost.codes().contains(0));
        AccountsTest.roleLogin();
        AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(prompt.isShowing());
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(UnityHost.server.core.updateUrl, shadowOf(UnityHost.game).getNextStartedActivity().getDataString());
        // After the positive button opens the update URL, the prompt stays showing.
        assertTrue(prompt.isShowing());
    }

    @Test
    public void networkCheckPageOpensFromTheUserCenter() throws Exception {
        AccountScreensTest.userCenter();
        UnityHost.click("tv_account_center_network");
        assertTrue(UnityHost.shownDialog() instanceof UNNetworkCheckDialog);
    }

    @Test
    public void activitiesAreFetchedAndCachedAtInit() throws Exception {
        UnityHost.launch();
        // Each activity is cached in the preference store as a JSON string under its own id; the
        // "{}" default makes optString return empty when nothing was cached.
        assertEquals("1002", new JSONObject(SPStoreUtil.getString(UnityHost.game, "1002", "{}")).optString("activityId"));
    }
}
