/*
 * Holds one plate's run status as Jackson binds it from JSON, with a getter and setter per field
 * and no logic of its own. Unknown JSON properties are skipped. Fields absent from the JSON keep
 * their defaults: null for references and false for displayNotification. Counts, times and the
 * error, caution and good values arrive as strings, so a caller doing arithmetic or comparison
 * must parse them first. Java serialization of an instance also requires the nested
 * injectionsAndWells, notificationTitle and notificationList contents to be Serializable when they
 * are non-null.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * ignoreUnknown lets the JSON carry extra properties without failing deserialization of this
 * class.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class PlateDetails implements Serializable {



    private String plateName;

    private String plateStatus;

    /**
     * Kept as text alongside injectionsTotal, so a progress figure such as 3 of 8 needs both
     * parsed as integers; nothing here checks that either is numeric.
     */
    private String injectionsComplete;

    private String injectionsTotal;

    /**
     * Stored verbatim; nothing here validates a color format, so the code that renders it must
     * cope with whatever string arrives.
     */
    private String plateBackgroundColor;

    /**
     * Separate from plateStatus, so the raw status and the text shown for it can differ; the
     * setters never keep the two in sync.
     */
    private String displayPlateStatus;

    /**
     * The error, caution and good values are three independent strings, and nothing here checks
     * that they add up to any total.
     */
    private String errorValue;

    private String plateRemainingTime;

    private String plateEndTime;

    private String experimentName;

    private String ownerName;


    private String cautionValue;
    private String goodValue;


    private InjectionsAndWells injectionsAndWells;
    /**
     * Primitive, so it reads false rather than null when the JSON leaves it out.
     */
    private boolean displayNotification;
    /**
     * A single notification kept apart from notificationList; nothing here enforces whether it
     * also appears in the list.
     */
    private SeqstudioFlexDxNotification notificationTitle;
    private List<SeqstudioFlexDxNotification> notificationList;



    public InjectionsAndWells getInjectionsAndWells() {
        return injectionsAndWells;
    }

    public void setInjectionsAndWells(InjectionsAndWells injectionsAndWells) {
        this.injectionsAndWells = injectionsAndWells;
    }

    /**
     * Although it is named get rather than is, Jackson still maps this getter to the
     * displayNotification property.
     */
    public boolean getDisplayNotification() {
        return displayNotification;
    }

    public void setDisplayNotification(boolean displayNotification) {
        this.displayNotification = displayNotification;
    }

    public SeqstudioFlexDxNotification getNotificationTitle() {
        return notificationTitle;
    }

    public void setNotificationTitle(SeqstudioFlexDxNotification notificationTitle) {
        this.notificationTitle = notificationTitle;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object; it
     * is null when never set.
     */
    public List<SeqstudioFlexDxNotification> getNotificationList() {
        return notificationList;
    }

    public void setNotificationList(List<SeqstudioFlexDxNotification> notificationList) {
        this.notificationList = notificationList;
    }


    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getDisplayPlateStatus() {
        return displayPlateStatus;
    }

    public void setDisplayPlateStatus(String displayPlateStatus) {
        this.displayPlateStatus = displayPlateStatus;
    }

    public String getPlateStatus() {
        return plateStatus;
    }

    public void setPlateStatus(String plateStatus) {
        this.plateStatus = plateStatus;
    }

    public String getPlateBackgroundColor() {
        return plateBackgroundColor;
    }

    public void setPlateBackgroundColor(String plateBackgroundColor) {
        this.plateBackgroundColor = plateBackgroundColor;
    }

    public String getPlateRemainingTime() {
        return plateRemainingTime;
    }

    public void setPlateRemainingTime(String plateRemainingTime) {
        this.plateRemainingTime = plateRemainingTime;
    }

    public String getPlateEndTime() {
        return plateEndTime;
    }

    public void setPlateEndTime(String plateEndTime) {
        this.plateEndTime = plateEndTime;
    }

    public String getInjectionsComplete() {
        return injectionsComplete;
    }

    public void setInjectionsComplete(String injectionsComplete) {
        this.injectionsComplete = injectionsComplete;
    }

    public String getInjectionsTotal() {
        return injectionsTotal;
    }

    public void setInjectionsTotal(String injectionsTotal) {
        this.injectionsTotal = injectionsTotal;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    public String getCautionValue() {
        return cautionValue;
    }

    public void setCautionValue(String cautionValue) {
        this.cautionValue = cautionValue;
    }

    public String getGoodValue() {
        return goodValue;
    }

    public void setGoodValue(String goodValue) {
        this.goodValue = goodValue;
    }

    public String getExperimentName() {
        return experimentName;
    }

    public void setExperimentName(String experimentName) {
        this.experimentName = experimentName;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }
}
