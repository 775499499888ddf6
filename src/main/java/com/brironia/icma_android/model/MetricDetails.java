package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.HashMap;

/**
 * One CSM sensor and its metrics. Each value of the metrics map is a metric name that can be
 * requested. Rides inside MetricTemperatureDetails, so the map values must be Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetricDetails implements Serializable {

    private String sensor;
    private HashMap<String, Object> metrics;

    public String getSensor() {
        return sensor;
    }

    public void setSensor(String sensor) {
        this.sensor = sensor;
    }

    public HashMap<String, Object> getMetrics() {
        return metrics;
    }

    public void setMetrics(HashMap<String, Object> metrics) {
        this.metrics = metrics;
    }
}
