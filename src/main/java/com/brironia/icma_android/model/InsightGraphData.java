package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Telemetry of one Insight metric: its latest value as text and one or more record series.
 * records is null when its key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InsightGraphData {

    private String metric;
    private String metricValue;
    private List<List<LedMetricRecord>> records;

    public String getMetric() {
        return metric;
    }

    public void setMetric(String metric) {
        this.metric = metric;
    }

    public String getMetricValue() {
        return metricValue;
    }

    public void setMetricValue(String metricValue) {
        this.metricValue = metricValue;
    }

    public List<List<LedMetricRecord>> getRecords() {
        return records;
    }

    public void setRecords(List<List<LedMetricRecord>> records) {
        this.records = records;
    }
}
