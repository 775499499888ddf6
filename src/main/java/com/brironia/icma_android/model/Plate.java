/*
 * Describes one plate's run state for display: name, details object, status and display status,
 * remaining, total and end times, QC status, a colour string and two icon flags. Jackson fills it
 * from JSON and ignores unknown properties. All values are stored as received, with no parsing or
 * derivation.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class Plate implements Serializable {
    private String plateName;
    private PlateDetails plateDetails;
    private String status;
    /**
     * Times are kept as strings, so any arithmetic on them needs parsing first.
     */
    private String remainingTime;
    private String totalTime;
    private String endTime;
    private String qcStatus;
    /**
     * This flag and the next are read through displayWarningIcon() and displayAlertIcon(), not
     * through is- or get-prefixed getters. Jackson's default bean rules therefore find no getter
     * for them when writing JSON, but the setters still let JSON fill them.
     */
    private boolean displayWarningIcon;
    private boolean displayAlertIcon;
    /**
     * The colour is kept as a string, with no format check.
     */
    private String plateColor;
    private String displayStatus;

    public PlateDetails getPlateDetails() {
        return plateDetails;
    }

    public void setPlateDetails(PlateDetails plateDetails) {
        this.plateDetails = plateDetails;
    }

    public String getPlateColor() {
        return plateColor;
    }

    public void setPlateColor(String plateColor) {
        this.plateColor = plateColor;
    }

    public boolean displayWarningIcon() {
        return displayWarningIcon;
    }

    public void setDisplayWarningIcon(boolean displayWarningIcon) {
        this.displayWarningIcon = displayWarningIcon;
    }

    public boolean displayAlertIcon() {
        return displayAlertIcon;
    }

    public void setDisplayAlertIcon(boolean displayAlertIcon) {
        this.displayAlertIcon = displayAlertIcon;
    }

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getQcStatus() {
        return qcStatus;
    }

    public void setQcStatus(String qcStatus) {
        this.qcStatus = qcStatus;
    }

    public String getTotalTime() {
        return totalTime;
    }

    public void setTotalTime(String totalTime) {
        this.totalTime = totalTime;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }
}
