package com.a.q.aq.accounts.utils;

import android.content.Context;
import android.os.AsyncTask;

import com.a.q.aq.accounts.callback.IResponseListener;
import com.a.q.aq.accounts.constants.TrConstants;
import com.a.q.aq.plugins.AQSDK;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.AQHttpPostUtil;

import org.json.JSONObject;

import java.net.URL;

/**
 * Posts a request to the Travellet member service: the JSON's "url" (else TrConstants.TR_REGISTER_URL)
 * gets the other fields. The setting TR_HOST, where given, replaces the URL's scheme and host and keeps
 * its path. The reply goes to the listener set after execute().
 */
public class TRHttpAsyncTask extends AsyncTask<JSONObject, Void, JSONObject> {

    private final Context mContext;
    private IResponseListener<JSONObject> mListener;

    public TRHttpAsyncTask(Context context) {
        mContext = context;
    }

    public void setListener(IResponseListener<JSONObject> listener) {
        mListener = listener;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        try {
            JSONObject body = new JSONObject(params[0].toString());
            String url = (String) body.remove("url");
            url = url == null ? TrConstants.TR_REGISTER_URL : url;
            String host = AQSDK.getInstance().getStringConfig("TR_HOST");
            return AQHttpPostUtil.postBackJson(host.isEmpty() ? url : host + new URL(url).getPath(), body.toString());
        } catch (Exception e) {
            return null;
        }
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (mListener == null) {
            return;
        }
        if (reply == null) {
            mListener.fail(mContext.getString(AQUniR.getStringId(mContext, "strings_common_network_err")));
        } else {
            mListener.success(reply);
        }
    }
}
