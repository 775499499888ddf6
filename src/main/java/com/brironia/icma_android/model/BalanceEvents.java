package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One event reported by a balance; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BalanceEvents {

    /**
     * Event type as text, for example "error".
     */
    private String type;
    private String value;
    /**
     * Epoch milliseconds as a decimal string.
     */
    private String timestamp;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }
}
