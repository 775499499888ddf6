package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * The CSM metric details of one instrument. It rides inside DetailInitiationRequest, so the list
 * elements are Serializable too. Both lists stay null when their keys are absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class MetricTemperatureDetails implements Serializable {

    private List<CSMLabel> labels;
    private List<MetricDetails> metricDetails;

    public List<CSMLabel> getLabels() {
        return labels;
    }

    public void setLabels(List<CSMLabel> labels) {
        this.labels = labels;
    }

    public List<MetricDetails> getMetricDetails() {
        return metricDetails;
    }

    public void setMetricDetails(List<MetricDetails> metricDetails) {
        this.metricDetails = metricDetails;
    }
}
