package com.privolin.game.q1;

import android.os.Looper;

import com.a.q.aq.event.AQEventDaoDbImpl;
import com.a.q.aq.plugins.AQCrash;
import com.a.q.aq.utils.files.SPStoreUtil;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

/** Events, crash upload and the data fetched at init (issue 4). */
@RunWith(RobolectricTestRunner.class)
public class EventsCrashTest {

    /** The upload timer's next tick. */
    private static void nextUpload() throws Exception {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(3));
        UnityHost.settle();
    }

    private static int storedEvents() {
        return AQEventDaoDbImpl.getInstance(UnityHost.game).findEventsByCount(1000).length();
    }

    private static boolean received(int type) {
        for (JSONObject event : UnityHost.server.core.events()) {
            if (event.optInt("a3") == type) return true;
        }
        return false;
    }

    @Test
    public void sdkEventsAreUploadedOnTheTimerAndKeptWhileRefused() throws Exception {
        SPStoreUtil.setBoolean(UnityHost.launch(), "isAgree", true);
        UnityHost.server.core.refuseUploads = true;
        AccountsTest.loginAgain();
        nextUpload();
        assertTrue(storedEvents() > 0);
        assertFalse(received(248));
        UnityHost.server.core.refuseUploads = false;
        nextUpload();
        assertEquals(0, storedEvents());
        assertTrue(received(1) && received(248));
    }

    @Test
    public void roleWithNonNumericMoneyIsRefused() throws Exception {
        UnityHost.launch();
        try {
            UnityHost.call("LogCustomEvent", "logRoleAbroad", "{\"eventType\":\"0\",\"roleId\":\"r1\",\"serverId\":\"s1\",\"money\":\"lots\"}");
            fail();
        } catch (InvocationTargetException e) {
            assertTrue(e.getCause() instanceof NumberFormatException);
        }
    }

    @Test
    public void crashIsUploadedOrKeptForTheNextStart() throws Exception {
        UnityHost.launch();
        Method handle = AQCrash.class.getDeclaredMethod("handleException", Throwable.class);
        handle.setAccessible(true);
        UnityHost.server.core.refuseUploads = true;
        handle.invoke(AQCrash.getInstance(), new IllegalStateException("boom"));
        UnityHost.settle();
        assertTrue(UnityHost.server.core.crashes.isEmpty());
        UnityHost.server.core.refuseUploads = false;
        UnityHost.restart();
        assertEquals(1, UnityHost.server.core.crashes.size());
        assertEquals(IllegalStateException.class.getName(), UnityHost.server.core.crashes.get(0).getString("e4"));
    }

    @Test
    public void activitiesAreFetchedAndCachedAtInit() throws Exception {
        UnityHost.launch();
        assertEquals("1002", new JSONObject(SPStoreUtil.getString(UnityHost.game, "1002", "{}")).optString("activityId"));
    }
}
