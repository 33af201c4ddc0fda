package com.albevia.model.response;

import com.albevia.base.BaseResponse;

import java.util.List;

/**
 * Weather alarms in force for a city. The data is a list of CityAlarmData entries; the list may be
 * empty.
 */
public class CityAlarm extends BaseResponse<List<CityAlarm.CityAlarmData>> {


    @Override
    public String toString() {
        return "CityAlarm{" +
                "code=" + code +
                ", message='" + message + '\'' +
                ", data=" + data +
                '}';
    }

    /**
     * eventTypeCode is matched against the alarm types loaded from the assets; severity and sender
     * are shown as they come.
     */
    public static class CityAlarmData {

        private String eventTypeCode;
        private String severity;
        private String sender;

        public String getEventTypeCode() {
            return eventTypeCode;
        }

        public void setEventTypeCode(String eventTypeCode) {
            this.eventTypeCode = eventTypeCode;
        }

        public String getSeverity() {
            return severity;
        }

        public void setSeverity(String severity) {
            this.severity = severity;
        }

        public String getSender() {
            return sender;
        }

        public void setSender(String sender) {
            this.sender = sender;
        }

        @Override
        public String toString() {
            return "CityAlarmData{" +
                    "eventTypeCode='" + eventTypeCode + '\'' +
                    ", severity='" + severity + '\'' +
                    ", sender='" + sender + '\'' +
                    '}';
        }
    }
}
