package com.a.q.aq.domain;

/**
 * One ad network entry of the ad configuration: the network name, its priority among the entries
 * of a placement, its placement ids and how many plays it gets before the next entry is used.
 */
public class ACDBean {

    private String name;
    private int priority;
    private String normalVideoPlaceId;
    private String rewardedVideoPlaceId;
    private int time;

    public String getName() {
        return name;
    }

    public int getPriority() {
        return priority;
    }

    public String getNormalVideoPlaceId() {
        return normalVideoPlaceId;
    }

    public String getRewardedVideoPlaceId() {
        return rewardedVideoPlaceId;
    }

    public int getTime() {
        return time;
    }
}
