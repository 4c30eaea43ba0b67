/*
 * Runs a wrapped Callable on a worker thread, first renaming the thread and giving it an
 * uncaught-exception hook that reports to a CallbackDelegate. Start and completion are reported
 * around the call, and its result is returned.
 */
package com.a.q.aq.utils.thread;

import java.util.concurrent.Callable;

final class CallableWrapper<T> implements Callable<T> {

  private Callable<T> proxy;
  private String name;
  private Callback callback;

  CallableWrapper(Configs configs, Callable<T> proxy) {
    this.name = configs.name;
    this.proxy = proxy;
    this.callback = new CallbackDelegate(configs.callback,
        configs.deliver, configs.asyncCallback);
  }

  @Override
  public T call() throws Exception {
    Tools.resetThread(Thread.currentThread(), name, this.callback);

    if (callback != null) {
      callback.onStart(name);
    }

    // An exception from the wrapped call propagates before onCompleted is reported.
    T t = null;
    if (this.proxy != null) {
      t = this.proxy.call();
    }

    if (callback != null) {
      callback.onCompleted(name);
    }

    return t;
  }
}
