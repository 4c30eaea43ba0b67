/*
 * Three-way result of a creator-code lookup: an error with card id and message, already bound, or
 * not bound.
 */
package com.a.q.aq.accounts.callback;

import com.a.q.aq.accounts.domain.CreatorCodeData;

public interface QueryCreatorCodeCallback {
    void error(String card_id,String msg);
    void alreadyBound(CreatorCodeData creatorCodeData);
    void unBound(CreatorCodeData creatorCodeData);
}
