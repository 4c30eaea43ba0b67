/*
 * Mutable settings bundle that the wrappers read when they are constructed.
 */
package com.a.q.aq.utils.thread;

import java.util.concurrent.Executor;

final class Configs {

  long delay;
  Callback callback;
  Executor deliver;
  AsyncCallback asyncCallback;
  String name;
}
