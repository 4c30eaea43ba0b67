/*
 * Turns the server's network config into typed fields and fills defaults for any missing value. It
 * then pushes ping and trace settings into UNSDK, plus the monitoring interval, target and upload
 * URL when the monitoring switch is on. parseParam is the only entry point. On a null config it
 * logs and returns, leaving every field null or false and making no UNSDK call.
 */
package com.a.q.aq.netwotkcheck;

import com.a.q.aq.domain.InitDataBean;
import com.a.q.aq.utils.AQLogUtil;
import com.un.sdk.UNSDK;

import java.util.ArrayList;
import java.util.Arrays;

public class AQNetworkCheckModel {
    public ArrayList<String> targetIpArray;
    public Integer pingTimes; //ping次数
    public Integer pingTimeout;// ping超时时间
    public Integer pingTimeInterval; //每次ping间隔
    public Integer maxCount; // 最大探测跳数

    //异常监控
    public boolean monitoringSwitch;
    public String monitoringTargetIp;
    public Integer monitoringInterval; //检测间隔
    public String monitoringHost; // 关联后台域名，host
    public String monitoringProject; // 日志服务的project
    public String monitoringLogstore; // 日志服务的logstore

    public void parseParam(InitDataBean.DataBean.Net net) {
        if (net == null) {
            AQLogUtil.iT("pre === " + "AQNetworkCheckModel ", "no config");
            return;
        }
        AQLogUtil.iT("pre === " + "AQNetworkCheckModel network :", net);

        // A missing list becomes an empty string, which parseTargetIps turns into an empty list.
        targetIpArray = parseTargetIps(net.targetIps != null ? net.targetIps : "");
        // The defaults are 30 pings, a timeout of 1, an interval of 1 and 20 trace hops.
        pingTimes = net.pingTimes != null ? Integer.valueOf(net.pingTimes) : 30;
        pingTimeout = net.pingTimeout != null ? Integer.valueOf(net.pingTimeout) : 1;
        pingTimeInterval = net.pingTimeInterval != null ? Integer.valueOf(net.pingTimeInterval) : 1;
        maxCount = net.maxCount != null ? Integer.valueOf(net.maxCount) : 20;

        monitoringSwitch = net.monitoringSwitch;
        monitoringTargetIp = net.monitoringTargetIp != null ? net.monitoringTargetIp : "";
        // The interval defaults to 30; the empty-string defaults keep the later URL concatenation
        // from producing the text "null".
        monitoringInterval = net.monitoringInterval != null ? Integer.valueOf(net.monitoringInterval) : 30;
        monitoringHost = net.monitoringHost != null ? net.monitoringHost : "";
        monitoringProject = net.monitoringProject != null ? net.monitoringProject : "";
        monitoringLogstore = net.monitoringLogstore != null ? net.monitoringLogstore : "";

        AQLogUtil.iT("after === " + "AQNetworkCheckModel network:", net.toString());
        AQLogUtil.iT("after === " + "AQNetworkCheckModel targetIpArray:", targetIpArray);

        initUnSdk();
    }

    private ArrayList parseTargetIps(String ipStr) {
        ArrayList ipArray = new ArrayList();
        if (ipStr == null || ipStr.length() < 6) {
            return ipArray;
        }
        if (ipStr.contains(",") || ipStr.contains("，")) {
            ipArray.addAll(Arrays.asList(ipStr.replace("，", ",").split(",")));
        } else {
            ipArray.add(ipStr);
        }
        return ipArray;
    }

    private void initUnSdk() {
        UNSDK.getInstance().setIPList(targetIpArray);
        UNSDK.getInstance().setPingTimes(pingTimes);
        UNSDK.getInstance().setPingTimeInterval(pingTimeInterval);
        UNSDK.getInstance().setPingTimeout(pingTimeout);
        UNSDK.getInstance().setMaxTraceCount(maxCount);

        // With the switch off, the monitoring setters and URL building are skipped entirely.
        if (monitoringSwitch) {
            // The project name becomes a subdomain of the host, followed by the logstore path and
            // a fixed API version query.
            String uploadURL = "http://" + monitoringProject + "." + monitoringHost + "/logstores/" + monitoringLogstore + "/track?APIVersion=0.6.0";
            UNSDK.getInstance().setMonitoringSecInterval(monitoringInterval);
            UNSDK.getInstance().setMonitoringTargetIp(monitoringTargetIp);
            UNSDK.getInstance().setMonitoringUploadUrl(uploadURL);
        }
    }
}
