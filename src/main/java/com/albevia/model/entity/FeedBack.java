/*
 * Plain feedback bean with a no-arg constructor and a getter/setter pair for each of its four
 * string fields. That is the shape a JSON library needs to build it and read it by property.
 */
package com.albevia.model.entity;

/**
 * Request body of POST app/feedback/, and the data of FeedBackRp.
 */
public class FeedBack {

    private String userPhone;
    private String message;
    private String deviceId;
    private String contactWay;

    /**
     * Every field stays null until its setter is called.
     */
    public FeedBack() {
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getContactWay() {
        return contactWay;
    }

    public void setContactWay(String contactWay) {
        this.contactWay = contactWay;
    }

    @Override
    public String toString() {
        // Prints every field, phone and device id included. A null field shows as the text null,
        // e.g. userPhone='null'.
        return "FeedBack{" +
                "userPhone='" + userPhone + '\'' +
                ", message='" + message + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", contactWay='" + contactWay + '\'' +
                '}';
    }
}
