/*
 * Static helpers for the thread wrappers: tagging the running thread with a name and error hook,
 * sleeping for a delay, and testing strings for emptiness.
 */
package com.a.q.aq.utils.thread;

final class Tools {
  static boolean isAndroid = true;

  static void resetThread(Thread t, String name, final Callback callback) {
    // Replaced on each run, so a reused pool thread reports errors to the callback of its latest
    // task.
    t.setUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
      @Override
      public void uncaughtException(Thread t, Throwable e) {
        if (callback != null) {
          callback.onError(name, e);
        }
      }
    });
    t.setName(name);
  }

  static void sleepThread(long delay) {
    if (delay <= 0) {
      return;
    }

    try {
      Thread.sleep(delay);
    } catch (InterruptedException e) {
      throw new RuntimeException("Thread has been interrupted", e);
    }

  }

  /**
   * Check the specified CharSequence is empty or not.
   *
   * @param cs CharSequence to be checked
   */
  static boolean isEmpty(final CharSequence cs) {
    return cs == null || cs.length() == 0;
  }
}
