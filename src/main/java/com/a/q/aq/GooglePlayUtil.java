package com.a.q.aq;

import com.a.q.aq.domain.ReloInfoData;

import org.json.JSONException;
import org.json.JSONObject;

public class GooglePlayUtil {

    /**
     * Who a point-exchange purchase is for: the user and the role that entered the game.
     */
    public static JSONObject getPointRequest(ReloInfoData role, String userId) throws JSONException {
        return new JSONObject().put("userId", userId).put("roleId", role.getRoleID())
                .put("roleName", role.getRoleName()).put("serverId", role.getServerID());
    }
}
