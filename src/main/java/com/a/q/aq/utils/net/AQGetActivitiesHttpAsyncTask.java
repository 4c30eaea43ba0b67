/*
 * Runs the activities request on a worker thread. Back on the main thread, it caches each returned
 * activity's JSON in SPStoreUtil, keyed by its activityId. If openAfterLoad is set, it then opens
 * GameWebOperatingDialog for the id from the request's "e" field. The role, server and area from
 * the longer constructor only pass through to that dialog.
 */
package com.a.q.aq.utils.net;

import android.app.Activity;
import android.os.AsyncTask;
import android.text.TextUtils;

import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.files.SPStoreUtil;
import com.a.q.aq.view.GameWebOperatingDialog;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fetches the web activities (OL_HOST/z/activities) and stores each one under its activityId. When
 * asked to open, it then shows the activity whose id was requested ("e").
 */
public class AQGetActivitiesHttpAsyncTask extends AsyncTask<JSONObject, Void, JSONObject> {

    private static final String TAG = AQGetActivitiesHttpAsyncTask.class.getSimpleName();
    private final Activity mActivity;
    private final boolean openAfterLoad;
    private String roleId;
    private String serverId;
    private String fromArea;
    private String id;

    public AQGetActivitiesHttpAsyncTask(Activity activity, boolean openAfterLoad) {
        this.mActivity = activity;
        this.openAfterLoad = openAfterLoad;
    }

    public AQGetActivitiesHttpAsyncTask(Activity activity, boolean openAfterLoad, String roleId, String serverId, String fromArea) {
        this(activity, openAfterLoad);
        this.roleId = roleId;
        this.serverId = serverId;
        this.fromArea = fromArea;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        // The field is set on the worker thread and read in onPostExecute. AsyncTask makes writes
        // made in doInBackground visible there.
        id = params[0].optString("e");
        return AQHttpPostUtil.doHttpPostReturnJsonObjects(mActivity, AQSDK.getInstance().getOLHost() + "/z/activities", params[0].toString());
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        // A null reply, or one without a "result" array, ends here: nothing is cached and no
        // dialog is shown.
        JSONArray list = reply == null ? null : reply.optJSONArray("result");
        if (list == null) {
            AQLogUtil.iT(TAG, "activities not loaded: " + reply);
            return;
        }
        for (int i = 0; i < list.length(); i++) {
            JSONObject activity = list.optJSONObject(i);
            // For example, {"activityId":"42",...} is saved under the key "42". An entry without
            // activityId is saved under the empty key.
            SPStoreUtil.setString(mActivity, activity.optString("activityId"), activity.toString());
        }
        // The dialog opens when the requested id is found in the store, whether it was saved by
        // this load or by an earlier one.
        if (openAfterLoad && !TextUtils.isEmpty(SPStoreUtil.getString(mActivity, id, ""))) {
            new GameWebOperatingDialog(mActivity, id, roleId, serverId, fromArea).show();
        }
    }
}
