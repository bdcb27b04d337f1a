/*
 * Mutable holder for the user and build details a crash service receives through setUserInfo;
 * every field starts null and has a plain getter and setter with no checks.
 */
package com.wellebex.gmubase.crash;

/** The user details attached to crash reports. */
public class CrashUserInfo {
    /**
     * The accessor names follow the field names, so FWVersion and UDID keep their capitals in
     * getFWVersion and getUDID.
     */
    private String FWVersion, UDID, userName, userId, tag, channel;

    public String getFWVersion() {
        return FWVersion;
    }

    public void setFWVersion(String FWVersion) {
        this.FWVersion = FWVersion;
    }

    public String getUDID() {
        return UDID;
    }

    public void setUDID(String UDID) {
        this.UDID = UDID;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getChannel() {
        return channel;
    }

    public void setChannel(String channel) {
        this.channel = channel;
    }
}
