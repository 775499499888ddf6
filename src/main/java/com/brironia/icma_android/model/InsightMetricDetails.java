/*
 * Pairs a list of InsightSummary labels with a list of InsightSensor metric details, filled by
 * Jackson from JSON with unknown properties ignored. The class is Serializable.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InsightMetricDetails implements Serializable {
    /**
     * Both lists stay null, not empty, when the JSON omits them, so readers must check before
     * iterating.
     */
    private List<com.brironia.icma_android.model.InsightSummary> labels;
    private List<com.brironia.icma_android.model.InsightSensor> metricDetails;

    public List<com.brironia.icma_android.model.InsightSummary> getLabels() {
        return labels;
    }

    public void setLabels(List<com.brironia.icma_android.model.InsightSummary> labels) {
        this.labels = labels;
    }

    public List<com.brironia.icma_android.model.InsightSensor> getMetricDetails() {
        return metricDetails;
    }

    public void setMetricDetails(List<com.brironia.icma_android.model.InsightSensor> metricDetails) {
        this.metricDetails = metricDetails;
    }
}
