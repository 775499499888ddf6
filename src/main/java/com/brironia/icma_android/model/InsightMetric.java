/*
 * Holds the five text fields of one Insight metric, each filled by Jackson through its setter.
 * Being Serializable lets it travel in the metrics list of InsightSensor.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One metric of an Insight sensor. color must be a value Color.parseColor accepts; any field may be
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsightMetric implements Serializable {

    private String metric;
    private String displayName;
    /**
     * Stored unchecked, so an invalid or null color fails only where the text is parsed.
     */
    private String color;
    private String unit;
    /**
     * Kept as sent; an absent key leaves null.
     */
    private String groupType;

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getGroupType() {
        return groupType;
    }

    public void setGroupType(String groupType) {
        this.groupType = groupType;
    }
}
