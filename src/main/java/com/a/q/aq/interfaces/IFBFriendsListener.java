/*
 * Gets the Facebook friend list as a JSONArray, or a failure message.
 */
package com.a.q.aq.interfaces;

import org.json.JSONArray;

public interface IFBFriendsListener {

    void fbFriendsSuccess(JSONArray friends);

    void fbFriendsFail(String msg);
}
