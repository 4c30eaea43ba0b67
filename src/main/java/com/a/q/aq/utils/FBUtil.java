/*
 * Keeps one shared FBUtil that routes Facebook game requests to the game's FBInvitedListener.
 * invitedFriend creates a CallbackManager on first use and hooks it into AQSDK's activity results.
 * It then shows the request dialog, whose outcome calls fbInviteSuccess or fbInvitationCancel.
 * Received request ids arrive through onInvitedFromFriendSuccess and go out as fbCheckSuccess. Set
 * the listener before these calls, since an event that arrives with no listener set is dropped.
 */
package com.a.q.aq.utils;

import android.app.Activity;
import android.content.Intent;

import com.a.q.aq.adapter.ActivityCallbackAdapter;
import com.a.q.aq.interfaces.FBInvitedListener;
import com.a.q.aq.interfaces.PlayerFinderCallBack;
import com.a.q.aq.plugins.AQSDK;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.GameRequestContent;
import com.facebook.share.widget.GameRequestDialog;

import java.util.List;

/**
 * Facebook game requests: the invite dialog, and the invitations the player has received, handed
 * to the game's FBInvitedListener.
 */
public class FBUtil {

    private static final String TAG = FBUtil.class.getSimpleName();
    private static FBUtil instance;
    private FBInvitedListener invitedListener;
    private PlayerFinderCallBack playerFinderCallBack;
    private CallbackManager callbackManager;

    private FBUtil() {
    }

    public static FBUtil getInstance() {
        if (instance == null) {
            instance = new FBUtil();
        }
        return instance;
    }

    public void setInvitedFromFriendListener(FBInvitedListener listener) {
        this.invitedListener = listener;
    }

    /**
     * Opens Facebook's game request dialog; the friends invited, or the cancel, go to the game.
     */
    public void invitedFriend(Activity activity) {
        // The manager and its activity-result hook are set up once and reused by later dialogs.
        // The dialog's result comes back through onActivityResult, and the FacebookCallback fires
        // only after that result is forwarded to callbackManager.
        if (callbackManager == null) {
            callbackManager = CallbackManager.Factory.create();
            AQSDK.getInstance().setActivityCallback(new ActivityCallbackAdapter() {
                @Override
                public void onActivityResult(int requestCode, int resultCode, Intent data) {
                    callbackManager.onActivityResult(requestCode, resultCode, data);
                }
            });
        }
        GameRequestDialog dialog = new GameRequestDialog(activity);
        dialog.registerCallback(callbackManager, new FacebookCallback<GameRequestDialog.Result>() {
            @Override
            public void onSuccess(GameRequestDialog.Result result) {
                // The recipients are the ids of the friends the request was sent to.
                if (invitedListener != null) invitedListener.fbInviteSuccess(result.getRequestRecipients());
            }

            @Override
            public void onCancel() {
                if (invitedListener != null) invitedListener.fbInvitationCancel();
            }

            @Override
            public void onError(FacebookException error) {
                AQLogUtil.iT(TAG, "invite failed: " + error);
                // Errors reach the game as a cancel, so the listener cannot tell an error from a
                // user cancel; only the log holds the error.
                if (invitedListener != null) invitedListener.fbInvitationCancel();
            }
        });
        // The message is looked up by name. If strings_fb_invite_message is missing, AQUniR
        // returns 0 and getString throws Resources.NotFoundException.
        dialog.show(new GameRequestContent.Builder()
                .setMessage(activity.getString(AQUniR.getStringId(activity, "strings_fb_invite_message")))
                .build());
    }

    /**
     * The invitations (as JSON) the player received from friends.
     */
    public void onInvitedSuccess(List<String> inviteJsons) {
        // This method only logs the list. The game's listener hears of received invitations
        // through onInvitedFromFriendSuccess instead.
        AQLogUtil.iT(TAG, "invites:" + inviteJsons);
    }

    /**
     * The request ids of the received invitations go to the game.
     */
    public void onInvitedFromFriendSuccess(List<String> requestIds) {
        if (invitedListener != null) invitedListener.fbCheckSuccess(requestIds);
    }

    public void showPlayerFinder(Activity activity) {
        AQLogUtil.iT(TAG, "showPlayerFinder: no player finder here");
    }

    public void setPlayerFinderCallback(PlayerFinderCallBack callback) {
        this.playerFinderCallBack = callback;
    }
}
