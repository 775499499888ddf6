package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One alarm or warning of a CSM device. eventType is "ALARM" or "WARNING" when known; the
 * timestamp is kept as the text sent. active is false when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UltAlarm {

    private String eventType;
    private String shortDesc;
    private String timestamp;
    private boolean active;

    public String getEventType() {
        return eventType;
    }

    public void setEventType(String eventType) {
        this.eventType = eventType;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
