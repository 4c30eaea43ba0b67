/*
 * A BaseTask bound to an Activity, which enables UI-thread dialogs and listener calls. It takes an
 * optional listener and an optional BaseThread to use in place of the shared maximum-priority one.
 */
package com.a.q.aq.utils.thread.task;

import android.app.Activity;

import com.a.q.aq.interfaces.ITaskListener;
import com.a.q.aq.utils.thread.BaseThread;

public class CommonTask extends BaseTask {

  public CommonTask(Activity context, ITaskListener listener) {
    this.mContext = context;
    this.mListener = listener;
  }

  public CommonTask(Activity context) {
    this.mContext = context;
  }

  public CommonTask(Activity context, BaseThread thread, ITaskListener listener) {
    super(thread);
    this.mContext = context;
    this.mListener = listener;
  }
}
