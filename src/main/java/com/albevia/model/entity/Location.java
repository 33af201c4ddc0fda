package com.albevia.model.entity;

/**
 * A location fix as the app keeps it (built from a Baidu BDLocation and persisted in the "gps"
 * store). Coordinates are strings; locType is the SDK's result type.
 */
public class Location {

    private String lat;
    private String lon;
    private String countryCode;
    private String cityCode;
    private String city;
    private String street;
    private String district;
    /**
     * The full address text of the fix; may be null when the fix carried no address.
     */
    private String address;
    private int locType;

    public Location() {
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

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getStreet() {
        return street;
    }

    public void setStreet(String street) {
        this.street = street;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getLocType() {
        return locType;
    }

    public void setLocType(int locType) {
        this.locType = locType;
    }

    @Override
    public String toString() {
        return "Location{" +
                "lat='" + lat + '\'' +
                ", lon='" + lon + '\'' +
                ", countryCode='" + countryCode + '\'' +
                ", cityCode='" + cityCode + '\'' +
                ", city='" + city + '\'' +
                ", street='" + street + '\'' +
                ", district='" + district + '\'' +
                ", address='" + address + '\'' +
                ", locType=" + locType +
                '}';
    }
}
