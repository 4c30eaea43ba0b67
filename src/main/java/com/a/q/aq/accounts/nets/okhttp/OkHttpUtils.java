/*
 * Holds one OkHttpClient that every built request shares, and a delivery Executor that posts each
 * task to a main-looper Handler. RequestCall uses both, so its callbacks land on the main thread.
 * The static postString, get and delete methods only start a new builder.
 */
package com.a.q.aq.accounts.nets.okhttp;

import android.os.Handler;
import android.os.Looper;

import com.a.q.aq.accounts.nets.okhttp.builder.DeleteBuilder;
import com.a.q.aq.accounts.nets.okhttp.builder.GetBuilder;
import com.a.q.aq.accounts.nets.okhttp.builder.PostStringBuilder;

import java.util.concurrent.Executor;

import okhttp3.OkHttpClient;

/**
 * Entry point of the wrapper: one shared OkHttpClient and a delivery that runs on the main thread.
 */
public class OkHttpUtils {
    private static final OkHttpUtils INSTANCE = new OkHttpUtils();

    private final OkHttpClient mOkHttpClient = new OkHttpClient();
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * The method reference turns Handler.post into the executor's execute, so delivery uses no
     * extra thread.
     */
    private final Executor mDelivery = mHandler::post;

    public static OkHttpUtils getInstance() {
        return INSTANCE;
    }

    public static PostStringBuilder postString() {
        return new PostStringBuilder();
    }

    public static GetBuilder get() {
        return new GetBuilder();
    }

    public static DeleteBuilder delete() {
        return new DeleteBuilder();
    }

    public OkHttpClient getOkHttpClient() {
        return mOkHttpClient;
    }

    public Executor getDelivery() {
        return mDelivery;
    }
}
