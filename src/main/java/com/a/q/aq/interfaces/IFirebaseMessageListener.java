/*
 * Receives a new Firebase messaging token each time one is given.
 */
package com.a.q.aq.interfaces;

public interface IFirebaseMessageListener {

    void onNewToken(String token);
}
