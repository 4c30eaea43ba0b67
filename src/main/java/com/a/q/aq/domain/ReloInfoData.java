/*
 * Holds a snapshot of one game role as a mutable bean: identity, server and zone, standing and
 * wealth figures, party and profession, and a call type. AQAppEvents.setEvent copies the role id,
 * server id, level and call type from it into a role_event. Fields the game never sets stay null
 * or 0.
 */
package com.a.q.aq.domain;

/**
 * The role the game reports with each role event.
 */
public class ReloInfoData {

    /**
     * The only long field; this class does not fix its unit, so it is whatever the game puts in.
     */
    private long roleCTime;
    /**
     * AQAppEvents puts this under role_id; a null id is kept in the Bundle as a null string.
     */
    private String roleID;
    private String roleName;
    /**
     * Kept as text, so AQAppEvents passes it on as a string parameter without parsing it.
     */
    private String roleLevel;
    private String zoneId;
    private String zoneName;
    private String serverID;
    private String originalServerId;
    private String serverName;
    /**
     * Like the other int fields, it reads 0 when unset, and that 0 looks the same as a real 0.
     */
    private int vip;
    private int remainingSum;
    private int power;
    private int partyid;
    private String partyname;
    private String professionid;
    private String profession;
    private int friendCount;
    /**
     * Sent as call_type, the one integer parameter of role_event; 0 when never set.
     */
    private int callType;

    public long getRoleCTime() {
        return roleCTime;
    }

    public void setRoleCTime(long roleCTime) {
        this.roleCTime = roleCTime;
    }

    public String getRoleID() {
        return roleID;
    }

    public void setRoleID(String roleID) {
        this.roleID = roleID;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getRoleLevel() {
        return roleLevel;
    }

    public void setRoleLevel(String roleLevel) {
        this.roleLevel = roleLevel;
    }

    public String getZoneId() {
        return zoneId;
    }

    public void setZoneId(String zoneId) {
        this.zoneId = zoneId;
    }

    public String getZoneName() {
        return zoneName;
    }

    public void setZoneName(String zoneName) {
        this.zoneName = zoneName;
    }

    public String getServerID() {
        return serverID;
    }

    public void setServerID(String serverID) {
        this.serverID = serverID;
    }

    /**
     * The server the role was created on; no caller sets it, so it stays null.
     */
    public String getOriginalServerId() {
        return originalServerId;
    }

    public String getServerName() {
        return serverName;
    }

    public void setServerName(String serverName) {
        this.serverName = serverName;
    }

    public int getVip() {
        return vip;
    }

    public void setVip(int vip) {
        this.vip = vip;
    }

    public int getRemainingSum() {
        return remainingSum;
    }

    public void setRemainingSum(int remainingSum) {
        this.remainingSum = remainingSum;
    }

    public int getPower() {
        return power;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public int getPartyid() {
        return partyid;
    }

    public void setPartyid(int partyid) {
        this.partyid = partyid;
    }

    public String getPartyname() {
        return partyname;
    }

    public void setPartyname(String partyname) {
        this.partyname = partyname;
    }

    public String getProfessionid() {
        return professionid;
    }

    public void setProfessionid(String professionid) {
        this.professionid = professionid;
    }

    public String getProfession() {
        return profession;
    }

    public void setProfession(String profession) {
        this.profession = profession;
    }

    public int getFriendCount() {
        return friendCount;
    }

    public void setFriendCount(int friendCount) {
        this.friendCount = friendCount;
    }

    public int getCallType() {
        return callType;
    }

    public void setCallType(int callType) {
        this.callType = callType;
    }

    /**
     * Prints only the main fields. roleCTime, zoneName, originalServerId, party, profession and
     * friendCount are left out, so a log line does not show them.
     */
    @Override
    public String toString() {
        return "ReloInfoData{roleID=" + roleID + ", roleName=" + roleName + ", roleLevel=" + roleLevel
                + ", serverID=" + serverID + ", serverName=" + serverName + ", zoneId=" + zoneId
                + ", vip=" + vip + ", remainingSum=" + remainingSum + ", power=" + power
                + ", callType=" + callType + "}";
    }
}
