/*
 * Ping body built by calling five string setters and then serialized by property; the no-arg
 * constructor leaves every field null until set. lat and lon are kept as text, as in User, so no
 * number formatting or range check happens here. The class has no logic beyond holding and
 * printing the values.
 */
package com.albevia.model.entity;

/**
 * Request body of the periodic ping (POST app/appUser/Ping). Nothing reads it back; the fields
 * identify the user and device and carry the last known position.
 */
public class UserInfo {

    private String userId;
    private String deviceId;
    /**
     * clientId is stored apart from deviceId, and the class does not link or compare the two.
     */
    private String clientId;
    private String lat;
    private String lon;

    public UserInfo() {
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getLat() {
        return lat;
    }

    public void setLat(String lat) {
        this.lat = lat;
    }

    public String getLon() {
        return lon;
    }

    public void setLon(String lon) {
        this.lon = lon;
    }

    @Override
    public String toString() {
        // Lists all five fields and prints an unset field as null, e.g. lat='null'.
        return "UserInfo{" +
                "userId='" + userId + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", clientId='" + clientId + '\'' +
                ", lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                '}';
    }
}
