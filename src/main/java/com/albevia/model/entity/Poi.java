/*
 * Describes a point of interest: server ids, name, description, photo, address, city and country
 * codes, coordinates, and two local flags. The same object is sent as the body of addPoi and
 * addCommonPoi. It implements Serializable, so it can travel through Java serialization along with
 * its flags.
 */
package com.albevia.model.entity;

import java.io.Serializable;

public class Poi implements Serializable {

    /**
     * Deletion uses poiId, while listing uses userTableId.
     */
    private String poiId;
    private String userTableId;
    private String poiName;
    private String poiDescription;
    private String poiPhoto;
    private String gender;
    private String appendDate;
    private String countryCode;
    private String cityCode;
    private String poiAddress;
    /**
     * Longitude and latitude are strings, so callers parse them before any arithmetic.
     */
    private String poiLon;
    private String poiLat;
    /**
     * Starts as true for every new instance, so a point reads as refreshed until setRefresh(false)
     * is called.
     */
    private boolean isRefresh = true;//设置已刷新
    /**
     * Starts as false, the default for a boolean field.
     */
    private boolean isAdded;

    public String getPoiId() {
        return poiId;
    }

    public void setPoiId(String poiId) {
        this.poiId = poiId;
    }

    public String getUserTableId() {
        return userTableId;
    }

    public void setUserTableId(String userTableId) {
        this.userTableId = userTableId;
    }

    public String getPoiName() {
        return poiName;
    }

    public void setPoiName(String poiName) {
        this.poiName = poiName;
    }

    public String getPoiDescription() {
        return poiDescription;
    }

    public void setPoiDescription(String poiDescription) {
        this.poiDescription = poiDescription;
    }

    public String getPoiPhoto() {
        return poiPhoto;
    }

    public void setPoiPhoto(String poiPhoto) {
        this.poiPhoto = poiPhoto;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getAppendDate() {
        return appendDate;
    }

    public void setAppendDate(String appendDate) {
        this.appendDate = appendDate;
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

    public String getPoiAddress() {
        return poiAddress;
    }

    public void setPoiAddress(String poiAddress) {
        this.poiAddress = poiAddress;
    }

    public String getPoiLon() {
        return poiLon;
    }

    public void setPoiLon(String poiLon) {
        this.poiLon = poiLon;
    }

    public String getPoiLat() {
        return poiLat;
    }

    public void setPoiLat(String poiLat) {
        this.poiLat = poiLat;
    }

    public boolean isRefresh() {
        return isRefresh;
    }

    /**
     * The accessor pair is isRefresh and setRefresh, without an "Is" in the setter name.
     */
    public void setRefresh(boolean refresh) {
        isRefresh = refresh;
    }

    public boolean isAdded() {
        return isAdded;
    }

    public void setAdded(boolean added) {
        isAdded = added;
    }

    @Override
    public String toString() {
        // Begins with a newline, so printing a list of points puts each one on its own line; the
        // boolean flags are quoted like the strings.
        return "\nPoi{" +
                "poiId='" + poiId + '\'' +
                ", userTableId='" + userTableId + '\'' +
                ", poiName='" + poiName + '\'' +
                ", poiDescription='" + poiDescription + '\'' +
                ", poiPhoto='" + poiPhoto + '\'' +
                ", gender='" + gender + '\'' +
                ", appendDate='" + appendDate + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", poiAddress='" + poiAddress + '\'' +
                ", poiLon='" + poiLon + '\'' +
                ", poiLat='" + poiLat + '\'' +
                ", isRefresh='" + isRefresh + '\'' +
                ", isAdded='" + isAdded + '\'' +
                '}';
    }
}
