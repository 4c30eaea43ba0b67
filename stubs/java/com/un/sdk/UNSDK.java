/*
 * Stand-in for the network diagnosis module (a separate library, not served here): it keeps the
 * settings it is given; monitoring logs what it would watch and where it would report.
 */
package com.un.sdk;

import android.app.Activity;
import android.util.Log;

import java.util.ArrayList;
import java.util.HashMap;

public class UNSDK {

    private static UNSDK instance;
    private ArrayList<String> ipList = new ArrayList<>();
    private String monitoringTargetIp;
    private String monitoringUploadUrl;
    private int monitoringSecInterval;
    private HashMap extinction;

    public static UNSDK getInstance() {
        if (instance == null) {
            instance = new UNSDK();
        }
        return instance;
    }

    public ArrayList<String> getIPList() {
        return ipList;
    }

    public void setIPList(ArrayList<String> ipList) {
        this.ipList = ipList;
    }

    public void setPingTimes(int pingTimes) {
    }

    public void setPingTimeInterval(int interval) {
    }

    public void setPingTimeout(int timeout) {
    }

    public void setMaxTraceCount(int count) {
    }

    public void setMonitoringSecInterval(int seconds) {
        this.monitoringSecInterval = seconds;
    }

    public void setMonitoringTargetIp(String ip) {
        this.monitoringTargetIp = ip;
    }

    public void setMonitoringUploadUrl(String url) {
        this.monitoringUploadUrl = url;
    }

    public void setMonitoringExtinction(HashMap extinction) {
        this.extinction = extinction;
    }

    public void setActivity(Activity activity) {
    }

    public void networkMonitoring() {
        Log.i("UNSDK", "monitoring " + monitoringTargetIp + " every " + monitoringSecInterval + " s, report to "
                + monitoringUploadUrl + " with " + extinction);
    }
}
