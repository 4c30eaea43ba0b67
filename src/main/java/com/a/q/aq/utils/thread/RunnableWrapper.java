/*
 * Runs either a Runnable or a Callable on a pool thread, first renaming the thread and installing
 * an error hook. Start, result, error and completion all go through one CallbackDelegate. The
 * setters return the wrapper so they can be chained after construction.
 */
package com.a.q.aq.utils.thread;

import java.util.concurrent.Callable;

final class RunnableWrapper implements Runnable {

  private Runnable runnable;
  private Callable callable;
  private CallbackDelegate delegate;
  private String name;

  RunnableWrapper(Configs configs) {
    this.name = configs.name;
    this.delegate = new CallbackDelegate(configs.callback,
        configs.deliver, configs.asyncCallback);
  }

  RunnableWrapper setRunnable(Runnable runnable) {
    this.runnable = runnable;
    return this;
  }

  @SuppressWarnings("unchecked")
  RunnableWrapper setCallable(Callable callable) {
    this.callable = callable;
    return this;
  }

  @SuppressWarnings("unchecked")
  @Override
  public void run() {
    Tools.resetThread(Thread.currentThread(), name, delegate);
    delegate.onStart(name);

    // A Runnable wins when both are set. With neither set, only start and completion are reported.
    // A Callable's exception goes to onError, and onCompleted still follows.
    if (runnable != null) {
      runnable.run();
    } else if (callable != null) {
      try {
        delegate.onSuccess(callable.call());
      } catch (Exception e) {
        delegate.onError(name, e);
      }
    }

    delegate.onCompleted(name);
  }
}
