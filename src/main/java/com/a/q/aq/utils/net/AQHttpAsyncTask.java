package com.a.q.aq.utils.net;

import android.content.Context;

import com.a.q.aq.domain.AQRequestBean;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.view.AQProgressDialog;

/**
 * POSTs the request bean as JSON to its apiUrl on a worker thread. onPostExecute gets the reply,
 * or null when the request could not be made. With showLoading a progress dialog covers the
 * request.
 */
public abstract class AQHttpAsyncTask<T> extends BaseAsyncTask<AQRequestBean, Void, T> {

    private final boolean showLoading;
    private final boolean cancelable;
    private AQProgressDialog progressDialog;

    public AQHttpAsyncTask(Context context) {
        this(context, false, false);
    }

    public AQHttpAsyncTask(Context context, boolean showLoading, boolean cancelable) {
        super(context);
        this.showLoading = showLoading;
        this.cancelable = cancelable;
    }

    @Override
    protected void onPreExecute() {
        if (showLoading && mContext != null) {
            progressDialog = new AQProgressDialog(mContext);
            progressDialog.setCancelable(cancelable);
            progressDialog.show();
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    protected T doInBackground(AQRequestBean... beans) {
        AQRequestBean bean = beans[0];
        AQLogUtil.iT("AQHttpAsyncTask", bean.getApiUrl() + " " + bean.toJson());
        return (T) AQHttpPostUtil.doHttpPostReturnJsonObjects(mContext, bean.getApiUrl(), bean.toJson());
    }

    @Override
    protected void onPostExecute(T result) {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
