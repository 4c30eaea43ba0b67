/*
 * Declares a service with a support check, Activity-based init and display, and logout handling.
 */
package com.a.q.aq.interfaces;

import android.app.Activity;

public interface IService {
    boolean supportService();

    void init(Activity context);

    void showService(Activity context);

    void userLogout();
}
