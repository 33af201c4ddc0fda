/*
 * Holds one push-notification setting for a user: record id, user table id, notification type and
 * operation, push time, and the device token and type. Lists of these are sent to, and read back
 * from, the push-settings endpoints.
 */
package com.albevia.model.entity;

public class PushSetting {

    /**
     * The record's own id, separate from userTableId, which names the owning user.
     */
    private String id;
    private String userTableId;
    private String pnType;
    private String pnOperation;
    /**
     * Kept as a string, so any time format is up to the client and the server.
     */
    private String pushTime;
    /**
     * The device token and type are stored with each setting, so every entry in a list carries
     * them.
     */
    private String deviceToken;
    private String deviceType;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUserTableId() {
        return userTableId;
    }

    public void setUserTableId(String userTableId) {
        this.userTableId = userTableId;
    }

    public String getPnType() {
        return pnType;
    }

    public void setPnType(String pnType) {
        this.pnType = pnType;
    }

    public String getPnOperation() {
        return pnOperation;
    }

    public void setPnOperation(String pnOperation) {
        this.pnOperation = pnOperation;
    }

    public String getPushTime() {
        return pushTime;
    }

    public void setPushTime(String pushTime) {
        this.pushTime = pushTime;
    }

    public String getDeviceToken() {
        return deviceToken;
    }

    public void setDeviceToken(String deviceToken) {
        this.deviceToken = deviceToken;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    @Override
    public String toString() {
        // Prints every field, including deviceToken, in declaration order.
        return "PushSetting{" +
                "id='" + id + '\'' +
                ", userTableId='" + userTableId + '\'' +
                ", pnType='" + pnType + '\'' +
                ", pnOperation='" + pnOperation + '\'' +
                ", pushTime='" + pushTime + '\'' +
                ", deviceToken='" + deviceToken + '\'' +
                ", deviceType='" + deviceType + '\'' +
                '}';
    }
}
