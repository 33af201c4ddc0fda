/*
 * Account bean mapped to JSON by property: the no-arg constructor and getter/setter pairs let a
 * JSON library fill it from a reply or write it as a request body. Every server field starts null
 * and stays so until set, so a partly filled User is normal. Latitude and longitude are held as
 * text, so callers must parse them before doing any arithmetic.
 */
package com.albevia.model.entity;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The account as the server knows it: the data of Login and UpdateUser, and the request body of
 * app/appUser/. All server fields are strings, coordinates included.
 */
public class User {

    private String id;
    private String appKey;
    private String nickName;
    private String userPhone;
    private String mail;
    private String avatarImage;
    private String deviceId;
    private String countryCode;
    private String cityCode;
    private String userAddress;
    /**
     * userLat and userLon are separate strings with no check that both are present or numeric, so
     * one can be null while the other holds a value.
     */
    private String userLat;
    private String userLon;
    /**
     * Client-only flag, never sent to or read from the server. Like Poi, a new User counts as
     * refreshed; the main screen clears it after fetching weather for the new coordinates.
     */
    @JSONField(serialize = false, deserialize = false)
    private boolean refresh = true;

    /**
     * Lets a JSON library create an empty instance and then fill it through the setters.
     */
    public User() {
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getMail() {
        return mail;
    }

    public void setMail(String mail) {
        this.mail = mail;
    }

    public String getAvatarImage() {
        return avatarImage;
    }

    public void setAvatarImage(String avatarImage) {
        this.avatarImage = avatarImage;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public void setUserAddress(String userAddress) {
        this.userAddress = userAddress;
    }

    public String getUserLat() {
        return userLat;
    }

    public void setUserLat(String userLat) {
        this.userLat = userLat;
    }

    public String getUserLon() {
        return userLon;
    }

    public void setUserLon(String userLon) {
        this.userLon = userLon;
    }

    public boolean isRefresh() {
        return refresh;
    }

    /**
     * Only this instance changes, and nothing in the class sets the flag back to true. A reused
     * User therefore stays false until setRefresh(true) is called.
     */
    public void setRefresh(boolean refresh) {
        this.refresh = refresh;
    }

    @Override
    public String toString() {
        // The output includes appKey, phone, mail and coordinates, so the text carries every
        // account field along with the refresh flag.
        return "User{" +
                "id='" + id + '\'' +
                ", appKey='" + appKey + '\'' +
                ", nickName='" + nickName + '\'' +
                ", userPhone='" + userPhone + '\'' +
                ", mail='" + mail + '\'' +
                ", avatarImage='" + avatarImage + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", userAddress='" + userAddress + '\'' +
                ", userLat='" + userLat + '\'' +
                ", userLon='" + userLon + '\'' +
                ", refresh=" + refresh +
                '}';
    }
}
