package com.a.q.aq.utils.net;

import android.app.Activity;
import android.os.AsyncTask;

import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.files.SPStoreUtil;

import org.json.JSONObject;

/**
 * Asks OL_HOST/z/update whether this version must be updated. A forced update is stored for
 * UpdateAppUtil.checkInGameUpdate. Init, held back while neetUpdateApp is 1, completes afterwards
 * whatever the reply.
 */
public class UpdateAppHttpAsyncTask extends AsyncTask<JSONObject, Void, JSONObject> {

    private final Activity mActivity;

    public UpdateAppHttpAsyncTask(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        return AQHttpPostUtil.doHttpPostReturnJsonObjects(mActivity, AQSDK.getInstance().getOLHost() + "/z/update", params[0].toString());
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        JSONObject result = reply == null ? null : reply.optJSONObject("result");
        if (result != null && result.optInt("forceUpdate") == 1) {
            SPStoreUtil.setInt(mActivity, "update_app_dir", 1);
            SPStoreUtil.setString(mActivity, "update_app_URL", result.optString("url"));
            SPStoreUtil.setInt(mActivity, "update_app_download_type", result.optInt("downloadType"));
        }
        AQSDK.getInstance().initCallToCp();
    }
}
