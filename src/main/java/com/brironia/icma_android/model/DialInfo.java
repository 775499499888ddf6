/*
 * Models a status snapshot of start and end times, a status string, remaining and elapsed
 * counters, a temperature, an injection status, an error flag and a plate name, bound from JSON
 * with unknown keys ignored. Equality compares every field, and hashCode mixes all of them except
 * the error flag, so two objects differing only in that flag are unequal yet share a hash, which
 * the hash contract allows.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class DialInfo {
    private String startTime;
    private String endTime;
    private String status;
    private int remainingTime;
    private int elapsedTime;
    private float currentTemperature;
    private String injectionStatus;
    private boolean errorDetected;
    private String plateName;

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

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(int remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getElapsedTime() {
        return elapsedTime;
    }

    public void setElapsedTime(int elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public float getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(float currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public String getInjectionStatus() {
        return injectionStatus;
    }

    public void setInjectionStatus(String injectionStatus) {
        this.injectionStatus = injectionStatus;
    }

    public boolean isErrorDetected() {
        return errorDetected;
    }

    public void setErrorDetected(boolean errorDetected) {
        this.errorDetected = errorDetected;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    /**
     * Builds a single-line dump of every field, with nulls shown as the text null, for logging.
     */
    @Override
    public String toString() {
        return "DialInfo{" +
                "startTime='" + startTime + '\'' +
                ", endTime='" + endTime + '\'' +
                ", status='" + status + '\'' +
                ", remainingTime=" + remainingTime +
                ", elapsedTime=" + elapsedTime +
                ", currentTemperature=" + currentTemperature +
                ", injectionStatus='" + injectionStatus + '\'' +
                ", plateName='" + plateName + '\'' +
                ",errorDetected='" + errorDetected + "}";
    }

    /**
     * Checks identity, then exact class, then the primitive fields before the strings, so cheap
     * mismatches return first.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        DialInfo dialInfo = (DialInfo) o;

        if (remainingTime != dialInfo.remainingTime)
            return false;
        if (elapsedTime != dialInfo.elapsedTime)
            return false;
        // Float.compare instead of == makes NaN equal to NaN and keeps 0.0f and -0.0f apart, so
        // equality stays reflexive.
        if (Float.compare(dialInfo.currentTemperature, currentTemperature) != 0)
            return false;
        // Each ternary treats two nulls as equal and a null against a value as unequal.
        if (startTime != null ? !startTime.equals(dialInfo.startTime) : dialInfo.startTime != null)
            return false;
        if (endTime != null ? !endTime.equals(dialInfo.endTime) : dialInfo.endTime != null)
            return false;
        if (status != null ? !status.equals(dialInfo.status) : dialInfo.status != null)
            return false;
        if (plateName != null ? !plateName.equals(dialInfo.plateName) : dialInfo.plateName != null)
            return false;
        if(errorDetected != dialInfo.isErrorDetected())
            return false;
        return injectionStatus != null ? injectionStatus.equals(dialInfo.injectionStatus) : dialInfo.injectionStatus == null;

    }

    /**
     * Folds the fields in a fixed order with multiplier 31, using 0 for null; for example,
     * all-null strings and zero numbers give 0 at every step.
     */
    @Override
    public int hashCode() {
        int result = startTime != null ? startTime.hashCode() : 0;
        result = 31 * result + (endTime != null ? endTime.hashCode() : 0);
        result = 31 * result + (status != null ? status.hashCode() : 0);
        result = 31 * result + remainingTime;
        result = 31 * result + elapsedTime;
        // In Java -0.0f == +0.0f is true, so both signed zeros contribute 0 here even though
        // equals tells them apart; NaN goes through floatToIntBits, which yields one canonical
        // value.
        result = 31 * result + (currentTemperature != +0.0f ? Float.floatToIntBits(currentTemperature) : 0);
        result = 31 * result + (injectionStatus != null ? injectionStatus.hashCode() : 0);
        result = 31 * result + (plateName != null ? plateName.hashCode() : 0);
        return result;
    }
}
