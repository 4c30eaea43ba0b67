/*
 * Reads a response body, logs the raw text, then parses it into an FBInvetedResponseResult, with
 * subclasses handling the outcome.
 */
package com.a.q.aq.accounts.callback;

import com.a.q.aq.accounts.domain.FBInvetedResponseResult;
import com.a.q.aq.accounts.nets.okhttp.callback.Callback;
import com.a.q.aq.utils.AQLogUtil;
import com.google.gson.Gson;

import okhttp3.Response;

public abstract class InviteFBGsonCallback extends Callback<FBInvetedResponseResult> {
    @Override
    public FBInvetedResponseResult parseNetWorkResponse(Response response, int id) throws Exception {
        String string = response.body().string();
        // Logging comes before parsing, so the raw text is recorded even when the JSON fails to
        // parse.
        AQLogUtil.iT("InviteFBGsonCallback", string);
        // A new Gson is built for each response here, rather than using the shared singleton.
        return  new Gson().fromJson(string,FBInvetedResponseResult.class);
    }
}
