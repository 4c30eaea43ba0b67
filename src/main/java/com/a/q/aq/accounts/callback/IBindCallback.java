/*
 * Single callback that reports a bind operation's outcome as a boolean flag.
 */
package com.a.q.aq.accounts.callback;

public interface IBindCallback {
     void onFinish(boolean flag);
}
