/*
 * Takes what to share plus an AQShare.ShareCallback for the outcome.
 */
package com.a.q.aq.interfaces;

import com.a.q.aq.domain.AQShareParams;
import com.a.q.aq.plugins.AQShare;

/** Share plugin, type 4. */
public interface IShare {

    void share(AQShareParams params, AQShare.ShareCallback callback);
}
