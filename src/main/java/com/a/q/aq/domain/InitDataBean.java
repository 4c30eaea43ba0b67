/*
 * Mirrors the init-data reply as nested public classes, reached as data.network;
 * IInitDataCallBack.onSuccess delivers the whole object.
 */
package com.a.q.aq.domain;

/**
 * Reply of the init-data request; only the network settings of the network check are read.
 */
public class InitDataBean {

    /**
     * Null until filled, so readers check it before reaching network.
     */
    public DataBean data;

    public static class DataBean {

        public Net network;

        public static class Net {
            /**
             * Every setting except monitoringSwitch is kept as text, so numeric ones such as
             * pingTimes or maxCount must be parsed by the code that uses them.
             */
            public String targetIps;
            public String pingTimes;
            public String pingTimeout;
            public String pingTimeInterval;
            public String maxCount;
            public String monitoringTargetIp;
            public String monitoringInterval;
            public String monitoringHost;
            public String monitoringProject;
            public String monitoringLogstore;
            public boolean monitoringSwitch;

            /**
             * Prints every Net field, so one log line shows all the received network settings.
             */
            @Override
            public String toString() {
                return "Net{targetIps=" + targetIps + ", pingTimes=" + pingTimes + ", pingTimeout=" + pingTimeout
                        + ", pingTimeInterval=" + pingTimeInterval + ", maxCount=" + maxCount
                        + ", monitoringTargetIp=" + monitoringTargetIp + ", monitoringInterval=" + monitoringInterval
                        + ", monitoringHost=" + monitoringHost + ", monitoringProject=" + monitoringProject
                        + ", monitoringLogstore=" + monitoringLogstore + ", monitoringSwitch=" + monitoringSwitch + "}";
            }
        }
    }
}
