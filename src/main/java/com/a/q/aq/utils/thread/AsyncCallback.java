package com.a.q.aq.utils.thread;

/**
 * Receives the result or the failure of an asynchronous task.
 */
public interface AsyncCallback<T> {

  /**
   * Callback when execution success.
   */
  void onSuccess(T t);

  /**
   * Callback when execution failed.
   */
  void onFailed(Throwable t);
}
