/*
 * AdUtils reads and writes this holder through Gson, so the field names are the stored JSON keys,
 * and renaming a field drops its saved value.
 */
package com.a.q.aq.ad;

/**
 * The stored rotation state of one placement: which configured entry is current, how often it has
 * been played, whether it is loaded, and its consecutive load failures.
 */
public class AdLocal {

    /**
     * The key this state is stored under; set only by the constructor.
     */
    private String placeId;
    private int index;
    private int time;
    private boolean isloadSuccess;
    /**
     * Counts consecutive failures; nothing in this class resets it, so callers must.
     */
    private int loadFailCount;
    private String adName;

    /**
     * Every other field starts at its default: index 0, time 0, not loaded, no failures and adName
     * null.
     */
    public AdLocal(String placeId) {
        this.placeId = placeId;
    }

    public String getPlaceId() {
        return placeId;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public int getTime() {
        return time;
    }

    public void setTime(int time) {
        this.time = time;
    }

    public boolean isIsloadSuccess() {
        return isloadSuccess;
    }

    public void setIsloadSuccess(boolean isloadSuccess) {
        this.isloadSuccess = isloadSuccess;
    }

    public int getLoadFailCount() {
        return loadFailCount;
    }

    public void setLoadFailCount(int loadFailCount) {
        this.loadFailCount = loadFailCount;
    }

    public String getAdName() {
        return adName;
    }

    public void setAdName(String adName) {
        this.adName = adName;
    }

    @Override
    public String toString() {
        // Used for logging and lists every field.
        return "AdLocal{placeId=" + placeId + ", index=" + index + ", time=" + time + ", isloadSuccess=" + isloadSuccess
                + ", loadFailCount=" + loadFailCount + ", adName=" + adName + "}";
    }
}
