/*
 * A data holder for one disaster warning: an event type id and text, the warning text and the
 * publish time, all kept as strings exactly as received.
 */
package com.albevia.model.entity;

/**
 * 灾害预警模块
 */
public class Alarm {
    /**
     * Both the type id and its text are stored, so code can branch on the id and display the text.
     */
    private String eventTypeID;
    private String eventTypeText;
    private String remark;//预警信息
    /**
     * Stored as an unparsed string, so any date handling or sorting has to parse it first.
     */
    private String appendDate;//发布时间

    public String getEventTypeID() {
        return eventTypeID;
    }

    public void setEventTypeID(String eventTypeID) {
        this.eventTypeID = eventTypeID;
    }

    public String getEventTypeText() {
        return eventTypeText;
    }

    public void setEventTypeText(String eventTypeText) {
        this.eventTypeText = eventTypeText;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAppendDate() {
        return appendDate;
    }

    public void setAppendDate(String appendDate) {
        this.appendDate = appendDate;
    }
}
