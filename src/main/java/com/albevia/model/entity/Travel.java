package com.albevia.model.entity;

/**
 * A trip: destination and date range. Sent to POST app/userTravel/ and returned by Travels and
 * AddTravel. All fields are strings; coordinates are kept with longitude before latitude.
 */
public class Travel {

    private String travelId;
    private String userTableId;
    private String stayAddress;
    private String cityCode;
    private String stayLon;
    private String stayLat;
    /**
     * The add screen sends "yyyy-MM-dd", while the trip card parses these as epoch-millisecond
     * strings; no conversion happens here.
     */
    private String startTime;
    private String finishTime;

    public Travel() {
    }

    public String getTravelId() {
        return travelId;
    }

    public void setTravelId(String travelId) {
        this.travelId = travelId;
    }

    public String getUserTableId() {
        return userTableId;
    }

    public void setUserTableId(String userTableId) {
        this.userTableId = userTableId;
    }

    public String getStayAddress() {
        return stayAddress;
    }

    public void setStayAddress(String stayAddress) {
        this.stayAddress = stayAddress;
    }

    public String getCityCode() {
        return cityCode;
    }

    public void setCityCode(String cityCode) {
        this.cityCode = cityCode;
    }

    public String getStayLon() {
        return stayLon;
    }

    public void setStayLon(String stayLon) {
        this.stayLon = stayLon;
    }

    public String getStayLat() {
        return stayLat;
    }

    public void setStayLat(String stayLat) {
        this.stayLat = stayLat;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getFinishTime() {
        return finishTime;
    }

    public void setFinishTime(String finishTime) {
        this.finishTime = finishTime;
    }

    @Override
    public String toString() {
        return "Travel{" +
                "travelId='" + travelId + '\'' +
                ", userTableId='" + userTableId + '\'' +
                ", stayAddress='" + stayAddress + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", stayLon='" + stayLon + '\'' +
                ", stayLat='" + stayLat + '\'' +
                ", startTime='" + startTime + '\'' +
                ", finishTime='" + finishTime + '\'' +
                '}';
    }
}
