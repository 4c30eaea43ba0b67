/*
 * Runs tasks on a fixed-size pool whose threads all get the priority chosen in Builder. Callbacks
 * go through a deliver Executor that posts to the main looper on Android. Both execute and async
 * copy the shared defaults and the pending delay into a Configs, wrap the task in a
 * RunnableWrapper with it, and queue it on the pool. The delay field is the one piece of changing
 * shared state: setDelay sets it and the next takeConfigs uses it up.
 */
package com.a.q.aq.utils.thread;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * A named thread pool. Results and callbacks are delivered on the main thread. A delay set with
 * setDelay applies to the next task only.
 */
public final class BaseThread implements Executor {

  private final ExecutorService pool;
  private final String defName;
  private final Callback defCallback;
  private final Executor defDeliver;
  private long delay;

  private BaseThread(int size, final int priority, String name, Callback callback) {
    this.defName = name;
    this.defCallback = callback;
    this.pool = Executors.newFixedThreadPool(size, new ThreadFactory() {
      @Override
      public Thread newThread(Runnable r) {
        Thread thread = new Thread(r);
        thread.setPriority(priority);
        return thread;
      }
    });
    // Off Android there is no main Handler, so defDeliver stays null and CallbackDelegate runs
    // callbacks on the worker thread instead.
    final Handler main = Tools.isAndroid ? new Handler(Looper.getMainLooper()) : null;
    this.defDeliver = main == null ? null : new Executor() {
      @Override
      public void execute(Runnable runnable) {
        main.post(runnable);
      }
    };
  }

  public BaseThread setDelay(long time, TimeUnit unit) {
    // Negative times clamp to 0. For example, setDelay(2, SECONDS) stores 2000 ms, and
    // TimeUnit.toMillis saturates at Long.MAX_VALUE rather than overflowing.
    this.delay = Math.max(0, unit.toMillis(time));
    return this;
  }

  private synchronized Configs takeConfigs(AsyncCallback asyncCallback) {
    Configs configs = new Configs();
    configs.name = defName;
    configs.callback = defCallback;
    configs.deliver = defDeliver;
    configs.asyncCallback = asyncCallback;
    configs.delay = delay;
    // The delay is reset in the same synchronized step that reads it, so it applies only to the
    // task that took it.
    delay = 0;
    return configs;
  }

  private void submit(final Configs configs, final Runnable task) {
    pool.execute(new Runnable() {
      @Override
      public void run() {
        // The delay is spent on the worker thread, so a waiting task holds a pool thread; with
        // size 1, later tasks queue behind it.
        Tools.sleepThread(configs.delay);
        task.run();
      }
    });
  }

  @Override
  public void execute(Runnable runnable) {
    Configs configs = takeConfigs(null);
    submit(configs, new RunnableWrapper(configs).setRunnable(runnable));
  }

  public <T> void async(Callable<T> callable, AsyncCallback<T> callback) {
    Configs configs = takeConfigs(callback);
    submit(configs, new RunnableWrapper(configs).setCallable(callable));
  }

  public static class Builder {

    private final int size;
    private int priority = Thread.NORM_PRIORITY;
    private String name = "BaseThread";
    private Callback callback;

    private Builder(int size) {
      this.size = size;
    }

    public static Builder createFixed(int size) {
      return new Builder(size);
    }

    public Builder setName(String name) {
      this.name = name;
      return this;
    }

    public Builder setPriority(int priority) {
      this.priority = priority;
      return this;
    }

    public Builder setCallback(Callback callback) {
      this.callback = callback;
      return this;
    }

    public BaseThread build() {
      return new BaseThread(size, priority, name, callback);
    }
  }
}
