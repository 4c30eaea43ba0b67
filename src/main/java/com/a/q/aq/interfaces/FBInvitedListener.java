package com.a.q.aq.interfaces;

import java.util.List;

public interface FBInvitedListener {

    /** Friends the player has just invited. */
    void fbInviteSuccess(List<String> to);

    void fbInvitationCancel();

    /** Request ids of the invitations the player has received. */
    void fbCheckSuccess(List<String> requestIds);
}
