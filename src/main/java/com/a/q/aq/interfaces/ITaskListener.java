/*
 * Receives either a JSON result on success or a Throwable on failure.
 */
package com.a.q.aq.interfaces;

import org.json.JSONObject;

/**
 * 串联执行的任务监听器
 */
public interface ITaskListener {

    void onSuccess(JSONObject result);

    void onFailed(Throwable t);
}
