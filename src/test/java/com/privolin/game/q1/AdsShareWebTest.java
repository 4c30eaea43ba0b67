/*
 * Covers ads, photo sharing, web pages, the store-rating prompt and the Facebook link, all driven
 * through UnityHost calls and Robolectric shadows. Ad tests collect the codes the game received
 * and keep the 12 to 16 range. Web tests read the last URL loaded into the web_operation WebView.
 * Share and store tests inspect the intents the activity started. Several steps idle the main
 * looper for a set time because the code under test posts delayed work; without those waits the
 * asserts would run before that work.
 */
package com.privolin.game.q1;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.webkit.WebView;

import com.a.q.aq.GameClientApi;
import com.a.q.aq.accounts.view.TermsDialog;
import com.a.q.aq.ad.BaseAd;
import com.a.q.aq.plugins.AQACD;
import com.a.q.aq.view.AppStoreScoreDialog;
import com.a.q.aq.view.GameWebOperatingDialog;
import com.a.q.aq.view.WebPopupDialog;
import com.a.q.aq.view.WebViewDialog;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The ad tests call Init, then PreLoadAD, then wait before playAd. Without the preload, the game
 * answers only with 14, as playAdBeforeAnyLoadIsNotReady shows.
 */
@RunWith(RobolectricTestRunner.class)
public class AdsShareWebTest {

    /** The ad codes the game got: 12 show, 13 complete, 14 not ready, 15 close. */
    private static List<Integer> adCodes() {
        // Copies the list so removeIf leaves UnityHost's own list alone. It keeps 12 to 16 in
        // arrival order; for example, [0, 12, 13, 15, 2] becomes [12, 13, 15].
        List<Integer> codes = new ArrayList<>(UnityHost.codes());
        codes.removeIf(c -> c < 12 || c > 16);
        return codes;
    }

    /** BaseAd starts each load 2 s after it is asked for. */
    private static void playAdOnceLoaded() throws Exception {
        // Three seconds covers the 2 s delay before the load starts. Calling this twice in a row
        // gives two load-and-play rounds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        UnityHost.call("LogCustomEvent", "playAd", "{}");
    }

    private static String loadedUrl() {
        // The cast needs web_operation to be a WebView. WebPopupDialog, WebViewDialog and
        // GameWebOperatingDialog all use that id in these tests, so one helper serves all three.
        return shadowOf((WebView) UnityHost.view("web_operation")).getLastLoadedUrl();
    }

    @Test
    public void playAdAfterPreloadShowsCompletesAndCloses() throws Exception {
        UnityHost.launch();
        UnityHost.call("Init");
        UnityHost.call("PreLoadAD");
        playAdOnceLoaded();
        // The list must match exactly, so an extra 14 or a second round's codes would fail it.
        assertEquals(Arrays.asList(12, 13, 15), adCodes());
    }

    @Test
    public void playAdBeforeAnyLoadIsNotReady() throws Exception {
        UnityHost.launch();
        UnityHost.call("Init");
        UnityHost.call("LogCustomEvent", "playAd", "{}");
        assertEquals(Arrays.asList(14), adCodes());
    }

    /**
     * Takes the activity SharePhoto started for a result, checks its request code, and feeds back
     * the given result code. The chooser wraps the real send intent in EXTRA_INTENT, which is what
     * is returned.
     */
    private static Intent share(File image, int result) throws Exception {
        UnityHost.call("SharePhoto", "Title", "Text", image.getPath());
        ShadowActivity.IntentForResult chooser = shadowOf(UnityHost.game).getNextStartedActivityForResult();
        assertEquals(500001, chooser.requestCode);
        shadowOf(UnityHost.game).receiveResult(chooser.intent, result, null);
        UnityHost.settle();
        return chooser.intent.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void sharePhotoAnswersZeroWhenSharedAndMinusOneWhenCancelled() throws Exception {
        UnityHost.launch();
        UnityHost.call("LogCustomEvent", "SetFacebookShareURL", "{\"url\":\"https://example.com/q1\"}");
        File image = File.createTempFile("shot", ".png");
        byte[] bytes = {(byte) 0x89, 'P', 'N', 'G', 13, 10};
        // The file's contents only have to round-trip: they are compared after being read back
        // through the stream URI in the sent intent.
        Files.write(image.toPath(), bytes);
        Intent sent = share(image, Activity.RESULT_OK);
        assertEquals(0, UnityHost.last(11).getInt("status"));
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        assertEquals("Title", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        // The URL set by SetFacebookShareURL is appended to the text after a newline.
        assertEquals("Text\nhttps://example.com/q1", sent.getStringExtra(Intent.EXTRA_TEXT));
        assertArrayEquals(bytes, UnityHost.game.getContentResolver().openInputStream(sent.getParcelableExtra(Intent.EXTRA_STREAM)).readAllBytes());
        share(image, Activity.RESULT_CANCELED);
        // The same share with a cancelled result turns the code-11 status into -1.
        assertEquals(-1, UnityHost.last(11).getInt("status"));
    }

    @Test
    public void showForumOpensTheForumPageOnlyWhenSupported() throws Exception {
        UnityHost.launch();
        UnityHost.call("LogCustomEvent", "ShowForum", "{}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebPopupDialog);
        // The assert message is the loaded URL itself, so a failure shows what was opened.
        assertTrue(loadedUrl(), loadedUrl().startsWith("http://127.0.0.1:18080/pages/forum.html?AppId=1001&"));
        // Without the built-in forum (open_popup) the account plugin's forum shows nothing.
        ShadowDialog.reset();
        // This launch passes open_popup=0. ShadowDialog.reset just before it clears the earlier
        // dialog, so a null latest dialog proves none was opened.
        UnityHost.launch("open_popup=0");
        UnityHost.call("LogCustomEvent", "ShowForum", "{}");
        assertNull(ShadowDialog.getLatestDialog());
    }

    @Test
    public void termsLinkOpensItsPageInTheWebDialog() throws Exception {
        UnityHost.launch();
        // Without isAgree, login shows the terms dialog, whose user-terms link is tapped next.
        UnityHost.call("login");
        UnityHost.click("ll_terms_user");
        assertTrue(ShadowDialog.getLatestDialog() instanceof WebViewDialog);
        assertEquals("http://127.0.0.1:18080/pages/terms.html?language=en-US", loadedUrl());
        UnityHost.click("iv_operation_close");
        // Closing the web page returns to the terms dialog instead of dismissing it too.
        assertTrue(UnityHost.shownDialog() instanceof TermsDialog);
    }

    @Test
    public void showWebActivitiesOpensThePageOfTheActivity() throws Exception {
        UnityHost.launch();
        UnityHost.call("LogCustomEvent", "ShowWebActivities", "{\"id\":\"1002\",\"roleId\":\"r1\",\"serverId\":\"s1\"}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof GameWebOperatingDialog);
        assertTrue(loadedUrl(), loadedUrl().startsWith("http://127.0.0.1:18080/pages/activity.html?appId=1001&"));
        // The event's roleId and serverId appear as URL parameters, and its id is sent last as
        // actId.
        assertTrue(loadedUrl(), loadedUrl().contains("&roleId=r1&serverId=s1&") && loadedUrl().endsWith("&actId=1002"));
    }

    @Test
    public void showScoreConfirmOpensGooglePlay() throws Exception {
        UnityHost.launch();
        PackageInfo store = new PackageInfo();
        store.packageName = "com.android.vending";
        // Installing a package named com.android.vending lets the rating dialog find Google Play,
        // so the confirm button targets that app.
        shadowOf(UnityHost.game.getPackageManager()).installPackage(store);
        UnityHost.call("LogCustomEvent", "ShowScore", "{}");
        assertTrue(ShadowDialog.getLatestDialog() instanceof AppStoreScoreDialog);
        UnityHost.view("google_score_confirm").performClick();
        // The button animates for 400 ms before it acts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("market://details?id=com.privolin.game.q1", intent.getDataString());
        assertEquals("com.android.vending", intent.getPackage());
        // Once it has started the store, the dialog dismisses itself.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void openFacebookUrlOpensThePageWithoutTheFacebookApp() throws Exception {
        UnityHost.launch();
        // Calls the activity's LogCustomEvent directly rather than through UnityHost.call. With no
        // Facebook app installed, the intent opens the url field as given instead of anything
        // built from facebookPageId.
        UnityHost.game.LogCustomEvent("openFacebookURL", "{\"url\":\"https://www.facebook.com/q1game\",\"facebookPageId\":\"42\"}");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.facebook.com/q1game", intent.getDataString());
    }

    /** Rotation: an entry that cannot load hands over to the next one, whose ad is then ready and plays, each time. */
    @Test
    public void adPlaysFromTheNextEntryAfterAFailedLoad() throws Exception {
        UnityHost.launch();
        UnityHost.call("Init");
        UnityHost.call("PreLoadAD");
        // AQACD's ads map is private, so it is read by reflection. Key 2 matches the type-2
        // entries configured below, and the unchecked cast assumes Map<Integer, BaseAd>.
        Field ads = AQACD.class.getDeclaredField("ads");
        ads.setAccessible(true);
        BaseAd ad = ((Map<Integer, BaseAd>) ads.get(AQACD.getInstance())).get(2);
        // A changed config: a network this build has no adapter for comes first.
        ad.initConfigData(new JSONArray("[{\"type\":2,\"placeId\":\"1\",\"name\":\"missing\",\"priority\":1,\"time\":1},"
                + "{\"type\":2,\"placeId\":\"1\",\"name\":\"standin\",\"priority\":2,\"time\":1}]"), 2, Arrays.asList("1"));
        // Each call waits for a load and then plays once. The first entry fails to load each time
        // and the second serves, so both rounds give the full sequence.
        playAdOnceLoaded();
        playAdOnceLoaded();
        assertEquals(Arrays.asList(12, 13, 15, 12, 13, 15), adCodes());
        // A placement whose only network has no adapter is not ready.
        ad.initConfigData(new JSONArray("[{\"type\":2,\"placeId\":\"2\",\"name\":\"missing\",\"priority\":1,\"time\":1}]"), 2, Arrays.asList("2"));
        // Checked straight after the new config with no wait, so no load is in progress for
        // placement 2.
        assertFalse(ad.isReady("2"));
    }
}
