package com.a.q.aq.domain;

import org.json.JSONArray;

/**
 * Store of the tracking events waiting for upload.
 */
public interface AQEventBeanDao {

    JSONArray findAllEvents();

    JSONArray findEventsByCount(int count);

    int finEventCountByTime();

    void delAllEvent();

    void delEventByCount(int count);

    int delOldEvent();

    void addEvent(AQEventBean bean);
}
