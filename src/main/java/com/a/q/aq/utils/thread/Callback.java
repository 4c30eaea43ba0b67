/*
 * Hooks reporting a named task's start, completion and error.
 */
package com.a.q.aq.utils.thread;

/**
 * Task(or thread) callback.
 */
public interface Callback {

  void onStart(String threadName);

  void onCompleted(String threadName);

  void onError(String threadName, Throwable t);
}
