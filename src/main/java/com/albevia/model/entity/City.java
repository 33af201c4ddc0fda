/*
 * Describes a city: its name, pinyin, division code, administrative fields, a location list and a
 * display name, allName. allName is derived from the name and, when set, the admin city. The
 * five-argument constructor fills only the name, pinyin, code and coordinates.
 */
package com.albevia.model.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * 城市实体类.
 */
public class City {

    private String name;
    private String pinyin;
    private String divCode;
    private String adminProvince;
    private String divUnit;
    private String adminCity;
    private String adminLevel;
    /**
     * When built by the constructor, this holds two entries, gpsX at index 0 and gpsY at index 1.
     */
    private List<String> location;
    private String allName;
    private String bieming;
    private String description;

    public String getBieming() {
        return bieming;
    }

    public void setBieming(String bieming) {
        this.bieming = bieming;
    }

    public City() {

    }

    /**
     * A new two-element list is built here; allName is set to the bare name because adminCity is
     * still null.
     */
    public City(String name, String pinyin, String divCode, String gpsX, String gpsY) {
        this.name = name;
        this.pinyin = pinyin;
        this.divCode = divCode;
        location = new ArrayList<>();
        location.add(gpsX);
        location.add(gpsY);
        setAllName(this.name);
    }


    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
        // allName is rebuilt only here. Setting adminCity after the name leaves allName unchanged,
        // so adminCity must be set first for it to be included.
        if (adminCity != null) {
            // The string "NULL" counts as no city. For example, adminCity "A" with name "B" gives
            // "A B", and adminCity "NULL" gives just "B".
            setAllName(((adminCity.equals("NULL") ? "" : adminCity + " ")) + name);
        }
    }

    public String getPinyin() {
        return pinyin;
    }

    public void setPinyin(String pinyin) {
        this.pinyin = pinyin;
    }

    public String getDivCode() {
        return divCode;
    }

    public void setDivCode(String divCode) {
        this.divCode = divCode;
    }

    public String getAdminProvince() {
        return adminProvince;
    }

    public void setAdminProvince(String adminProvince) {
        this.adminProvince = adminProvince;
    }

    public String getDivUnit() {
        return divUnit;
    }

    public void setDivUnit(String divUnit) {
        this.divUnit = divUnit;
    }

    public String getAdminCity() {
        return adminCity;
    }

    public void setAdminCity(String adminCity) {
        this.adminCity = adminCity;
    }

    public String getAdminLevel() {
        return adminLevel;
    }

    public void setAdminLevel(String adminLevel) {
        this.adminLevel = adminLevel;
    }

    public List<String> getLocation() {
        return location;
    }

    public void setLocation(List<String> location) {
        this.location = location;
    }

    public String getAllName() {
        return allName;
    }

    public void setAllName(String allName) {
        this.allName = allName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
