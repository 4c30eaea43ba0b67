/*
 * Builds two shared BaseThread instances at class load, both from createFixed(4) but named and
 * prioritised differently, and hands them out through static getters so callers reuse them.
 */
package com.a.q.aq.utils.thread;

/**
 * Unified built-in global thread pool
 */
public final class ThreadManager {
  private static BaseThread maxPriority = BaseThread.Builder.createFixed(4)
      .setName("maxPriority")
      .setPriority(Thread.MAX_PRIORITY)
      .setCallback(new DefaultCallback())
      .build();

  private static BaseThread minPriority = BaseThread.Builder.createFixed(4)
      .setName("minPriority")
      .setPriority(3)
      .setCallback(new DefaultCallback())
      .build();

  /**
   * Empty hooks, so both instances get a non-null callback that ignores every event.
   */
  private static class DefaultCallback implements Callback {

    @Override
    public void onStart(String threadName) {
    }

    @Override
    public void onCompleted(String threadName) {
    }

    @Override
    public void onError(String threadName, Throwable t) {
    }
  }

  /**
   * Priority(Thread.MAX_PRIORITY);
   */
  public static BaseThread getMaxPriority() {
    return maxPriority;
  }

  /**
   * Priority(3);
   */
  public static BaseThread getMinPriority() {
    return minPriority;
  }
}
