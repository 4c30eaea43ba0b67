/*
 * Posts the init request on a worker thread. On the main thread, it parses the reply with Gson
 * into InitDataBean and calls the callback once, with either success or failure. Without a
 * callback, the reply is ignored.
 */
package com.a.q.aq.utils.net;

import android.content.Context;
import android.os.AsyncTask;

import com.a.q.aq.domain.InitDataBean;
import com.a.q.aq.interfaces.IInitDataCallBack;
import com.a.q.aq.plugins.AQSDK;
import com.google.gson.Gson;

import org.json.JSONObject;

/**
 * Fetches the init data (OL_HOST/z/init). onSuccess only when the reply holds "data".
 */
public class InitHttpAsyncTask extends AsyncTask<JSONObject, Void, JSONObject> {

    private final Context mContext;
    private final IInitDataCallBack callBack;

    public InitHttpAsyncTask(Context context, boolean initSdkStatusCurr, IInitDataCallBack callBack) {
        this.mContext = context;
        this.callBack = callBack;
    }

    @Override
    protected JSONObject doInBackground(JSONObject... params) {
        return AQHttpPostUtil.doHttpPostReturnJsonObjects(mContext, AQSDK.getInstance().getOLHost() + "/z/init", params[0].toString());
    }

    @Override
    protected void onPostExecute(JSONObject reply) {
        if (callBack == null) {
            return;
        }
        InitDataBean bean = reply == null ? null : new Gson().fromJson(reply.toString(), InitDataBean.class);
        if (bean != null && bean.data != null) {
            callBack.onSuccess(bean);
        } else {
            // The failure message is "network error" when no reply came. Otherwise it is the
            // reply's errMsg or, when that is absent, the whole reply text.
            callBack.onFailed(reply == null ? "network error" : reply.optString("errMsg", reply.toString()));
        }
    }
}
