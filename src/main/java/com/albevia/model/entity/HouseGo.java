package com.albevia.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * A HouseGo device as listed by the server (HouseGoes, HouseGoUsers, HouseGoPost) and the request
 * body of POST app/houseGo/. In the watcher list each entry is one user the device is shared with,
 * so the user fields describe that user.
 */
public class HouseGo {

    private String deviceId;
    private String deviceName;
    private String deviceType;
    private String nickName;
    private String userTableId;
    private String userPhone;
    private String userName;
    private String avatarImage;
    /**
     * Boxed, so a device registered without a GPS fix sends no coordinates at all.
     */
    private Double lat;
    private Double lng;
    private boolean own;
    /**
     * UI-only, never sent or read: 0 a real device, 1 the virtual trial device, 2 the
     * "add device" row of the picker.
     */
    @JSONField(serialize = false, deserialize = false)
    private int type;
    /**
     * UI-only: whether this device's readings are taken over BLE rather than from the server.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean bleGetData;
    /**
     * UI-only: selection state in the watcher list.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean checked;

    public HouseGo() {
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserTableId() {
        return userTableId;
    }

    public void setUserTableId(String userTableId) {
        this.userTableId = userTableId;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLng() {
        return lng;
    }

    public void setLng(Double lng) {
        this.lng = lng;
    }

    public boolean isOwn() {
        return own;
    }

    public void setOwn(boolean own) {
        this.own = own;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public boolean isBleGetData() {
        return bleGetData;
    }

    public void setBleGetData(boolean bleGetData) {
        this.bleGetData = bleGetData;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public String toString() {
        return "HouseGo{" +
                "deviceId='" + deviceId + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", deviceType='" + deviceType + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userTableId='" + userTableId + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", userName='" + userName + '\'' +
                ", avatarImage='" + avatarImage + '\'' +
                ", lat=" + lat +
                ", lng=" + lng +
                ", own=" + own +
                ", type=" + type +
                ", bleGetData=" + bleGetData +
                ", checked=" + checked +
                '}';
    }
}
