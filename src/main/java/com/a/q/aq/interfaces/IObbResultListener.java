/*
 * Called, with no arguments, when the OBB expansion file is found.
 */
package com.a.q.aq.interfaces;

public interface IObbResultListener {

    void onObbexist();
}
