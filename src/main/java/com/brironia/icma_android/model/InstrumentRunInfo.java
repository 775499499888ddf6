package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Live state of a protocol run; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class InstrumentRunInfo {

    /**
     * Start and end are date-time text as sent by the server, converted to local time for display.
     */
    private String startTime;
    private String endTime;
    /**
     * Seconds left in the run. A primitive, so an absent key leaves 0.
     */
    private long remainingTime;
    /**
     * Stage and step currently running, both numbered from 1.
     */
    private CurrentStep currentStep;
    /**
     * Temperature range of the whole run in °C; null when the key is absent.
     */
    private Double maxTemp;
    private Double minTemp;

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public long getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(long remainingTime) {
        this.remainingTime = remainingTime;
    }

    public CurrentStep getCurrentStep() {
        return currentStep;
    }

    public void setCurrentStep(CurrentStep currentStep) {
        this.currentStep = currentStep;
    }

    public Double getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(Double maxTemp) {
        this.maxTemp = maxTemp;
    }

    public Double getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(Double minTemp) {
        this.minTemp = minTemp;
    }
}
