package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One Insight sensor with its unit and metrics. Serializable because it rides inside
 * InsightMetricDetails.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsightSensor implements Serializable {

    private String unit;
    private List<InsightMetric> metrics;

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public List<InsightMetric> getMetrics() {
        return metrics;
    }

    public void setMetrics(List<InsightMetric> metrics) {
        this.metrics = metrics;
    }
}
