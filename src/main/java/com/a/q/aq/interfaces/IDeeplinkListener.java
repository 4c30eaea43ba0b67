/*
 * Passes the game a deep link's data as one string.
 */
package com.a.q.aq.interfaces;

public interface IDeeplinkListener {

    void deeplinkContinueUserActivity(String data);
}
