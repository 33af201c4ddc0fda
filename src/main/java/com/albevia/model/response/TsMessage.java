package com.albevia.model.response;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A push message (Getui transparent payload) as parsed and cached by the message centre.
 * notificationType is 1 for weather, 2 for an alarm and 3 for a device share; time holds epoch
 * milliseconds as a string.
 */
public class TsMessage {

    private String ownerId;
    private String userName;
    private String houseGoName;
    private int notificationType;
    private String time;
    private String deviceId;
    private String notificationMsg;
    /**
     * Local state of a share message: true once the share was accepted. Stored under the JSON key
     * "isConnected".
     */
    @JSONField(name = "isConnected")
    private boolean isConnected;

    public TsMessage() {
    }

    public String getOwnerId() {
        return ownerId;
    }

    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getHouseGoName() {
        return houseGoName;
    }

    public void setHouseGoName(String houseGoName) {
        this.houseGoName = houseGoName;
    }

    public int getNotificationType() {
        return notificationType;
    }

    public void setNotificationType(int notificationType) {
        this.notificationType = notificationType;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getNotificationMsg() {
        return notificationMsg;
    }

    public void setNotificationMsg(String notificationMsg) {
        this.notificationMsg = notificationMsg;
    }

    @JSONField(name = "isConnected")
    public boolean isConnected() {
        return isConnected;
    }

    @JSONField(name = "isConnected")
    public void setConnected(boolean connected) {
        isConnected = connected;
    }

    @Override
    public String toString() {
        return "TsMessage{" +
                "ownerId='" + ownerId + '\'' +
                ", userName='" + userName + '\'' +
                ", houseGoName='" + houseGoName + '\'' +
                ", notificationType=" + notificationType +
                ", time='" + time + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", notificationMsg='" + notificationMsg + '\'' +
                ", isConnected=" + isConnected +
                '}';
    }
}
