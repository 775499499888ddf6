/*
 * Holds one row of an injection list: ids, order, display text, status strings, the good, caution
 * and error values, remaining time, type, dye count and plate name. Jackson binds it from JSON and
 * skips unknown properties, and Serializable lets an item go through Java serialization. Every
 * field is a String, including ones that read as numbers such as injectionOrder and numDyes, so
 * ordering or counting needs parsing by the caller.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexInjectionListItem implements Serializable {

    private String injectionId;
    /**
     * As a string, it sorts textually, so "10" comes before "9"; numeric order requires parsing
     * first.
     */
    private String injectionOrder;
    private String injectionGroupDisplayText;
    /**
     * status and displayStatus are set independently; nothing here derives the shown text from the
     * raw status.
     */
    private String status;
    private String displayStatus;
    private String goodValue;
    private String cautionValue;
    private String errorValue;
    /**
     * Free text as received; no time unit or format is enforced here.
     */
    private String injectionsRemainingTime;
    private String injectionType;
    private String numDyes;
    /**
     * Carried on each item, so items in one list may name different plates; nothing here checks
     * that they match.
     */
    private String plateName;

    public String getPlateName() {
        return plateName;
    }

    public void setPlateName(String plateName) {
        this.plateName = plateName;
    }

    public String getInjectionType() {
        return injectionType;
    }

    public void setInjectionType(String injectionType) {
        this.injectionType = injectionType;
    }

    public String getNumDyes() {
        return numDyes;
    }

    public void setNumDyes(String numDyes) {
        this.numDyes = numDyes;
    }

    public String getInjectionId() {
        return injectionId;
    }

    public void setInjectionId(String injectionId) {
        this.injectionId = injectionId;
    }

    public String getInjectionOrder() {
        return injectionOrder;
    }

    public void setInjectionOrder(String injectionOrder) {
        this.injectionOrder = injectionOrder;
    }

    public String getInjectionGroupDisplayText() {
        return injectionGroupDisplayText;
    }

    public void setInjectionGroupDisplayText(String injectionGroupDisplayText) {
        this.injectionGroupDisplayText = injectionGroupDisplayText;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getDisplayStatus() {
        return displayStatus;
    }

    public void setDisplayStatus(String displayStatus) {
        this.displayStatus = displayStatus;
    }

    public String getGoodValue() {
        return goodValue;
    }

    public void setGoodValue(String goodValue) {
        this.goodValue = goodValue;
    }

    public String getCautionValue() {
        return cautionValue;
    }

    public void setCautionValue(String cautionValue) {
        this.cautionValue = cautionValue;
    }

    public String getErrorValue() {
        return errorValue;
    }

    public void setErrorValue(String errorValue) {
        this.errorValue = errorValue;
    }

    public String getInjectionsRemainingTime() {
        return injectionsRemainingTime;
    }

    public void setInjectionsRemainingTime(String injectionsRemainingTime) {
        this.injectionsRemainingTime = injectionsRemainingTime;
    }

    /**
     * Prints every field except plateName, so two items that differ only in plate print alike.
     */
    @Override
    public String toString() {
        return "SeqStudioFlexInjectionListItem{" +
                "injectionId='" + injectionId + '\'' +
                ", injectionOrder='" + injectionOrder + '\'' +
                ", injectionGroupDisplayText='" + injectionGroupDisplayText + '\'' +
                ", status='" + status + '\'' +
                ", displayStatus='" + displayStatus + '\'' +
                ", goodValue='" + goodValue + '\'' +
                ", cautionValue='" + cautionValue + '\'' +
                ", errorValue='" + errorValue + '\'' +
                ", injectionsRemainingTime='" + injectionsRemainingTime + '\'' +
                ", injectionType='" + injectionType + '\'' +
                ", numDyes='" + numDyes + '\'' +
                '}';
    }
}
