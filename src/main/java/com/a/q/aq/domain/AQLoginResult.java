/*
 * Holds what a login yields: the uid, channel, token and game id, all fixed at construction, plus
 * an auth status that can change later.
 */
package com.a.q.aq.domain;

public class AQLoginResult {

    private String uid;
    private String channel;
    private String token;
    private String gameId;
    /**
     * The constructor does not set this, so it reads 0 until setUserAuthStatus is called.
     */
    private int userAuthStatus;

    public AQLoginResult(String uid, String channel, String token, String gameId) {
        this.uid = uid;
        this.channel = channel;
        this.token = token;
        this.gameId = gameId;
    }

    public String getUid() {
        return uid;
    }

    public String getChannel() {
        return channel;
    }

    public String getToken() {
        return token;
    }

    public String getGameId() {
        return gameId;
    }

    public int getUserAuthStatus() {
        return userAuthStatus;
    }

    public void setUserAuthStatus(int userAuthStatus) {
        this.userAuthStatus = userAuthStatus;
    }
}
