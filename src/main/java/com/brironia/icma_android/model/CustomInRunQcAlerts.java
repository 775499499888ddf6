package com.brironia.icma_android.model;

/**
 * One row of the alerts list, built in the app from a well and, when it has one, its alert.
 */
public class CustomInRunQcAlerts {

    private String sampleName;
    /**
     * Second line under the sample name; shown only when non-empty.
     */
    private String sampleNameOptional;
    private String alertStatus;
    private String alertMessage;

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getSampleNameOptional() {
        return sampleNameOptional;
    }

    public void setSampleNameOptional(String sampleNameOptional) {
        this.sampleNameOptional = sampleNameOptional;
    }

    public String getAlertStatus() {
        return alertStatus;
    }

    public void setAlertStatus(String alertStatus) {
        this.alertStatus = alertStatus;
    }

    public String getAlertMessage() {
        return alertMessage;
    }

    public void setAlertMessage(String alertMessage) {
        this.alertMessage = alertMessage;
    }
}
