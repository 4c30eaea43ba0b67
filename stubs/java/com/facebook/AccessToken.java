// Stand-in for the Facebook Android SDK's AccessToken (com.facebook.android:facebook-core): the token LoginManager makes; it expires 60 days after it is made, data access after 90.
package com.facebook;

import java.util.Date;

public class AccessToken {
    private static AccessToken current;
    private final String token, userId;
    private final Date lastRefresh = new Date();

    public AccessToken(String token, String userId) {
        this.token = token;
        this.userId = userId;
    }

    public static AccessToken getCurrentAccessToken() { return current; }

    public static void setCurrentAccessToken(AccessToken t) { current = t; }

    public String getToken() { return token; }

    public String getUserId() { return userId; }

    public Date getLastRefresh() { return lastRefresh; }

    public boolean isExpired() { return System.currentTimeMillis() > lastRefresh.getTime() + 60 * 86400000L; }

    public boolean isDataAccessExpired() { return System.currentTimeMillis() > lastRefresh.getTime() + 90 * 86400000L; }
}
