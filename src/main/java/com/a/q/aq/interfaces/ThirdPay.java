/*
 * Holds only a nested Callback, told when a third-party payment fails.
 */
package com.a.q.aq.interfaces;

public interface ThirdPay {

    interface Callback {
        void onPayFailed();
    }
}
