/*
 * Holds one event; the database insert writes every field except id.
 */
package com.a.q.aq.domain;

public class AQEventBean {
    public String sid;
    public int sidIndex;
    public long occurTime;
    public String eventData;
    public String id;
}
