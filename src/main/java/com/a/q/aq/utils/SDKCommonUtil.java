package com.a.q.aq.utils;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.SystemClock;

import com.a.q.aq.plugins.AQClient;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.view.AppStoreScoreDialog;
import com.a.q.aq.view.WebPopupDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONObject;

public class SDKCommonUtil {

    private static final long DOUBLE_CLICK_MS = 1000;
    private static long lastClickTime;

    public static boolean isLandscape(Activity activity) {
        return activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE;
    }

    /**
     * The forced-update prompt: it cannot be dismissed and its button opens the new version, in
     * Google Play for download type 1, else at url.
     */
    public static void updateAppCheckDialog(final Activity activity, final int downloadType, final String url) {
        AlertDialog prompt = new AlertDialog.Builder(activity)
                .setMessage(activity.getString(AQUniR.getStringId(activity, "strings_update_tips")))
                .setCancelable(false)
                .setPositiveButton(AQUniR.getStringId(activity, "strings_update"), null)
                .show();
        // Set on the button itself: the builder's listener would also close the prompt.
        prompt.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> {
            String target = downloadType == 1 ? "market://details?id=" + activity.getPackageName() : url;
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(target)));
        });
    }

    /**
     * True when called again within a second of the last call that returned false.
     */
    public static boolean isDoubleClick() {
        long now = SystemClock.elapsedRealtime();
        if (lastClickTime != 0 && now - lastClickTime < DOUBLE_CLICK_MS) {
            return true;
        }
        lastClickTime = now;
        return false;
    }

    public static void showForum(Activity activity, boolean showCheckBox) {
        new WebPopupDialog(activity, showCheckBox).show();
    }

    /**
     * False on the day the user asked not to see the popup again.
     */
    public static boolean couldShowPopup(Activity activity) {
        String today = new SimpleDateFormat("yyyyMMdd", Locale.US).format(new Date());
        return !today.equals(SPStoreUtil.getPopupCurrentDay(activity));
    }

    public static void showPlayStoreScoreUi(Activity activity) {
        new AppStoreScoreDialog(activity).show();
    }

    public static void showCustomizeScoreUi(Activity activity) {
        new AppStoreScoreDialog(activity).show();
    }

    /**
     * Hands a deep link that started the game to the game.
     */
    public static void initIntent(Intent intent) {
        Uri data = intent.getData();
        if (data != null) {
            AQClient.getInstance().onInitIntent(data.toString());
        }
    }

    public static HashMap<String, String> parseJson2Map(JSONObject json, HashMap<String, String> map) {
        Iterator<String> keys = json.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            map.put(key, json.optString(key));
        }
        return map;
    }
}
