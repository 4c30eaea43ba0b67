/*
 * Reports how a native share ended as one int result code.
 */
package com.a.q.aq.interfaces;

public interface INativeShareCallback {

    void onShareComplete(int code);
}
