/*
 * Default customer-service implementation: init, showService and userLogout do nothing, and
 * supportService reports false.
 */
package com.a.q.aq.adapter;

import android.app.Activity;

import com.a.q.aq.interfaces.IService;

public class AQServiceAdapter implements IService {
    @Override
    public void init(Activity act) {

    }

    @Override
    public boolean supportService() {
        return false;
    }

    @Override
    public void showService(Activity act) {

    }

    @Override
    public void userLogout() {

    }
}
