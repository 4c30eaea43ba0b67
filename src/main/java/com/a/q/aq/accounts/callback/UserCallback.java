/*
 * Delivers a UserResult when a user operation finishes, with no separate failure method.
 */
package com.a.q.aq.accounts.callback;

import com.a.q.aq.accounts.domain.UserResult;

public interface UserCallback {

    void onFinish(UserResult user);
}
