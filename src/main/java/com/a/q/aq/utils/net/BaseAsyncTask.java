package com.a.q.aq.utils.net;

import android.content.Context;
import android.os.AsyncTask;

/**
 * AsyncTask that keeps the Context it was made with.
 */
public abstract class BaseAsyncTask<Params, Progress, Result> extends AsyncTask<Params, Progress, Result> {

    protected Context mContext;

    public BaseAsyncTask(Context context) {
        this.mContext = context;
    }
}
