/*
 * Reads the pending Facebook app requests for an access token through the Graph API, reports them
 * to FBUtil and deletes each one on the server. getInvite sends the GET, and its async callback
 * collects every request id plus the JSON of those whose message is INVITE, calling deleteInvite
 * for each request as it goes. Non-empty lists are then passed to onInvitedSuccess and
 * onInvitedFromFriendSuccess; a failed request is only logged.
 */
package com.a.q.aq.accounts.utils;

import android.text.TextUtils;

import com.a.q.aq.accounts.callback.InviteFBGsonCallback;
import com.a.q.aq.accounts.domain.FBInvetedResponseResult;
import com.a.q.aq.accounts.nets.okhttp.OkHttpUtils;
import com.a.q.aq.utils.AQLogUtil;
import com.a.q.aq.utils.FBUtil;
import com.google.gson.Gson;
import com.hjq.gson.factory.GsonFactory;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

public class FBCheckInvite {

    public static String TAG = FBCheckInvite.class.getSimpleName();

    public static void getInvite(String token) {
        // An empty or null token sends no request, so neither FBUtil callback is made.
        if(TextUtils.isEmpty(token)){
            AQLogUtil.iT(TAG, "token is empty");
            return;
        }
        String url = "https://graph.facebook.com/me/apprequests?access_token=" + token;
        AQLogUtil.iT(TAG, "getInvite：");
        OkHttpUtils.get().url(url).build().execute(new InviteFBGsonCallback() {


            @Override
            public void onError(Call call, Exception e, int id) {
                AQLogUtil.iT(TAG, "onError：");
            }

            @Override
            public void onResponse(FBInvetedResponseResult response, int id) {
                AQLogUtil.iT(TAG, "response：" + response.data);
                // A null or empty data list ends the callback here without any FBUtil call.
                if (response.data != null && response.data.size() > 0) {
                    List<String> listId = new ArrayList<>();
                    List<String> listInvite = new ArrayList<>();
                    Gson gson = GsonFactory.getSingletonGson();
                    for (FBInvetedResponseResult.InviteMsg inviteMsg : response.data) {
                        listId.add(inviteMsg.id);
                        AQLogUtil.iT(TAG, "id：" + id);
                        // Only requests whose message equals INVITE exactly are serialized for
                        // onInvitedSuccess, while every id goes into listId.
                        if ("INVITE".equals(inviteMsg.message)) {
                            String itemMsg = gson.toJson(inviteMsg);
                            AQLogUtil.iT(TAG, "json:" + itemMsg);
                            listInvite.add(itemMsg);
                        }
                        // Every request is deleted after being read, whatever its message, and
                        // these delete calls are started before the FBUtil callbacks run.
                        deleteInvite(inviteMsg.id, token);
                    }
                    if (!listInvite.isEmpty()) {
                        FBUtil.getInstance().onInvitedSuccess(listInvite);
                    }
                    if (!listId.isEmpty()) {
                        FBUtil.getInstance().onInvitedFromFriendSuccess(listId);
                    }
                }
            }
        });


    }

    public static void deleteInvite(String id, String token) {
        AQLogUtil.iT(TAG, "deleteInvite id:" + id);
        // The call is skipped when either value is empty, since the URL needs both the request id
        // and the token.
        if(TextUtils.isEmpty(id) || TextUtils.isEmpty(token)){
            AQLogUtil.iT(TAG,"id or token is empty");
            return;
        }
        String url = "https://graph.facebook.com/" + id + "?access_token=" + token;
        // The DELETE is sent with a null callback, so its outcome is not handled here.
        OkHttpUtils.delete().url(url).build().execute(null);
    }

}
