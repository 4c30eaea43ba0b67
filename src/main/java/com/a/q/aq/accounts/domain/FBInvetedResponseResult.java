/*
 * Holds a parsed list of invite messages. Each message has an id, its text, and a sender and a
 * recipient as CommonInfo id and name pairs. The toString methods render these for logs, and
 * CommonInfo prints itself under the label FbUserInfo.
 */
package com.a.q.aq.accounts.domain;

import java.util.List;

public class FBInvetedResponseResult {
    public List<InviteMsg> data;

    public static class InviteMsg {
        public String id;
        public String message;
        public CommonInfo from;
        public CommonInfo to;

        @Override
        public String toString() {
            return "InviteMsg{" +
                    "id='" + id + '\'' +
                    ", message='" + message + '\'' +
                    ", from=" + from +
                    ", to=" + to +
                    '}';
        }
    }

    public static class CommonInfo {
        public String id;
        public String name;

        @Override
        public String toString() {
            return "FbUserInfo{" +
                    "id='" + id + '\'' +
                    ", name='" + name + '\'' +
                    '}';
        }

    }
}
