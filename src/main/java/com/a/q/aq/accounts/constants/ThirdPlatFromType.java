package com.a.q.aq.accounts.constants;

public enum ThirdPlatFromType {
    /**
     * Platform of a login or bind, sent as user.p. The index is also the bit of the platform in
     * the bind state (AQCommonUtils.bindBit); none is 0, which means "no platform".
     */
    GAME(1), FB(2), Google(3), Twitter(4), line(5), VI100D(6), vk(7);

    public int index;

    ThirdPlatFromType(int index) {
        this.index = index;
    }
}
