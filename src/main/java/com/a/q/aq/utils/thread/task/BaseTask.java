/*
 * Sends an HTTP POST off the UI thread and reports the JSON reply to an ITaskListener. execute may
 * show a progress dialog, then hands a Callable and an AsyncCallback to the task's BaseThread.
 * That callback dismisses the dialog and forwards the result or the error. When an Activity is
 * set, dialog and listener work are posted to its UI thread. Without one, no dialog appears and
 * the listener runs on the thread that delivers the callback.
 */
package com.a.q.aq.utils.thread.task;

import android.app.Activity;
import android.util.Log;

import com.a.q.aq.interfaces.ITaskListener;
import com.a.q.aq.utils.AQUniR;
import com.a.q.aq.utils.net.AQHttpPostUtil;
import com.a.q.aq.utils.thread.AsyncCallback;
import com.a.q.aq.utils.thread.BaseThread;
import com.a.q.aq.utils.thread.ThreadManager;
import com.a.q.aq.view.AQProgressDialog;

import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;

public class BaseTask {

  protected BaseThread mThread;
  public Activity mContext;
  protected boolean mShowLoading = true;
  protected boolean mLoadingCancelable = false;
  protected ITaskListener mListener;
  protected AQProgressDialog mProgressDialog;

  /**
   * Uses the shared maximum-priority instance, so setDelay later acts on that same object for
   * every task built this way.
   */
  public BaseTask() {
    mThread = ThreadManager.getMaxPriority();
  }

  public BaseTask(BaseThread thread) {
    mThread = thread;
  }

  public BaseTask(BaseThread thread, Boolean loading) {
    mThread = thread;
    mShowLoading = loading;
  }

  /**
   * The dialog is created inside the posted runnable, so mProgressDialog is only set once the UI
   * thread runs it. The later dismissDialog runnable, queued to the same thread, then finds it.
   */
  protected void showLoading() {
    if (this.mShowLoading && this.mContext != null) {
      this.mContext.runOnUiThread(new Runnable() {
        public void run() {
          //显示dialog
          BaseTask.this.mProgressDialog = new AQProgressDialog(BaseTask.this.mContext, AQUniR.getStyleId("AQProgressDialog"));
          BaseTask.this.mProgressDialog.show();
          //设置是否可取消
          BaseTask.this.mProgressDialog.setCancelable(BaseTask.this.mLoadingCancelable);
        }
      });
    }

  }

  protected void dismissDialog() {
    if (this.mShowLoading && this.mContext != null) {
      this.mContext.runOnUiThread(new Runnable() {
        public void run() {
          // These checks cover a dialog that was never created or was already closed, for example
          // one cancelled by the user when cancelable.
          if (BaseTask.this.mProgressDialog != null && BaseTask.this.mProgressDialog.isShowing()) {
            BaseTask.this.mProgressDialog.dismiss();
          }
        }
      });
    }

  }

  public boolean isShowLoading() {
    return this.mShowLoading;
  }

  public void setmLoadingCancelable(boolean loadingCancelable) {
    this.mLoadingCancelable = loadingCancelable;
  }

  public void setShowLoading(boolean loading) {
    this.mShowLoading = loading;
  }

  public void execute(final String url, final String data) {
    Log.e("execute", "execute");
    // The dialog is requested before the request is submitted, so its creation is queued ahead of
    // the dismissal in the result handling.
    this.showLoading();
    Callable callable = new Callable<JSONObject>() {
      public JSONObject call() {
        return AQHttpPostUtil.postBackJson(url, data);
      }
    };
    // Both outcomes close the dialog first and then report; callBackSuccess and callBackFailed
    // decide which thread the listener runs on.
    AsyncCallback asyncCallback = new AsyncCallback<JSONObject>() {
      public void onSuccess(JSONObject json) {
        BaseTask.this.dismissDialog();
        BaseTask.this.callBackSuccess(json);
      }

      public void onFailed(Throwable t) {
        BaseTask.this.dismissDialog();
        BaseTask.this.callBackFailed(t);
      }
    };
    // Returns at once; the reply arrives later through asyncCallback.
    this.mThread.async(callable, asyncCallback);
  }

  /**
   * Switches to the UI thread only when an Activity is set, so listener code can touch views.
   * Otherwise the listener runs on the calling thread. A missing listener drops the result.
   */
  public void callBackSuccess(final JSONObject json) {
    if (this.mListener != null) {
      if (this.mContext == null) {
        this.mListener.onSuccess(json);
      } else {
        this.mContext.runOnUiThread(new Runnable() {
          public void run() {
            BaseTask.this.mListener.onSuccess(json);
          }
        });
      }
    }

  }

  public void callBackFailed(final Throwable t) {
    if (this.mListener != null) {
      if (this.mContext == null) {
        this.mListener.onFailed(t);
      } else {
        this.mContext.runOnUiThread(new Runnable() {
          public void run() {
            BaseTask.this.mListener.onFailed(t);
          }
        });
      }
    }

  }

  /**
   * The value is in milliseconds, so 500 means half a second. It is set on mThread, which
   * default-built tasks share.
   */
  public void setDelay(long delay) {
    this.mThread.setDelay(delay, TimeUnit.MILLISECONDS);
  }

  public void setListener(ITaskListener listener) {
    this.mListener = listener;
  }
}
