// Stand-in for the VK SDK's VKAccessToken (com.vk:androidsdk).
package com.vk.api.sdk.auth;

public class VKAccessToken {
    private final int userId;
    private final String accessToken;

    public VKAccessToken(int userId, String accessToken) {
        this.userId = userId;
        this.accessToken = accessToken;
    }

    public int getUserId() { return userId; }

    public String getAccessToken() { return accessToken; }
}
