package com.a.q.aq.utils.thread;

import java.util.concurrent.Executor;

/**
 * Hands a task's callbacks to the deliver Executor (the main thread on Android), or runs them on
 * the task's thread when there is none.
 */
final class CallbackDelegate implements Callback, AsyncCallback {

  private final Callback callback;
  private final Executor deliver;
  private final AsyncCallback async;

  CallbackDelegate(Callback callback, Executor deliver, AsyncCallback async) {
    this.callback = callback;
    this.deliver = deliver;
    this.async = async;
  }

  private void post(Runnable runnable) {
    if (deliver == null) {
      runnable.run();
    } else {
      deliver.execute(runnable);
    }
  }

  @SuppressWarnings("unchecked")
  @Override
  public void onSuccess(final Object o) {
    if (async != null) {
      post(new Runnable() {
        @Override
        public void run() {
          async.onSuccess(o);
        }
      });
    }
  }

  @Override
  public void onFailed(final Throwable t) {
    if (async != null) {
      post(new Runnable() {
        @Override
        public void run() {
          async.onFailed(t);
        }
      });
    }
  }

  @Override
  public void onStart(final String threadName) {
    if (callback != null) {
      post(new Runnable() {
        @Override
        public void run() {
          callback.onStart(threadName);
        }
      });
    }
  }

  @Override
  public void onCompleted(final String threadName) {
    if (callback != null) {
      post(new Runnable() {
        @Override
        public void run() {
          callback.onCompleted(threadName);
        }
      });
    }
  }

  /**
   * A task error goes to the thread callback and, as a failure, to the async callback.
   */
  @Override
  public void onError(final String threadName, final Throwable t) {
    onFailed(t);
    if (callback != null) {
      post(new Runnable() {
        @Override
        public void run() {
          callback.onError(threadName, t);
        }
      });
    }
  }
}
