package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One telemetry point. The timestamp is kept as the ISO-8601 text sent; the value is null when
 * absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LedMetricRecord implements Serializable {

    private String timestamp;
    private Float value;

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public Float getValue() {
        return value;
    }

    public void setValue(Float value) {
        this.value = value;
    }
}
