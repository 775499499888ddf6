package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One day of temperature records of a ULT with its sensor limits. It rides inside
 * DetailInitiationRequest in demo mode, so it and its parts are Serializable. Missing keys stay
 * null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LedGraphData implements Serializable {

    private List<LedMetricRecord> records;
    private LedMetadata metadata;
    private Float currentTemperature;

    public List<LedMetricRecord> getRecords() {
        return records;
    }

    public void setRecords(List<LedMetricRecord> records) {
        this.records = records;
    }

    public LedMetadata getMetadata() {
        return metadata;
    }

    public void setMetadata(LedMetadata metadata) {
        this.metadata = metadata;
    }

    public Float getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(Float currentTemperature) {
        this.currentTemperature = currentTemperature;
    }
}
