/*
 * Describes one injection and the status of its wells, bound by Jackson from JSON with unknown
 * properties ignored. The error, caution and good values are plain strings kept beside the
 * wellstatusInfo list. Nothing here recomputes them from that list, so the two can disagree if
 * they are set separately. toString prints every field, nesting each list item's own toString, for
 * logging.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexInjectionGroup {

    private String injectionId;
    private String injectionStatus;
    private String wellStatusMessage;
    private String displayIcon;
    /**
     * Held as text, so any count or threshold use needs parsing by the caller.
     */
    private String cautionValue;
    private String errorValue;
    private String goodValue;
    /**
     * Jackson derives the property name wellstatusInfo, with a lowercase s, from these accessors,
     * and matches it case-sensitively, so the JSON key must use the same spelling.
     */
    private List<SeqStudioFlexInjectionGroupItem> wellstatusInfo;

    public String getInjectionId() {
        return injectionId;
    }

    public void setInjectionId(String injectionId) {
        this.injectionId = injectionId;
    }

    public String getInjectionStatus() {
        return injectionStatus;
    }

    public void setInjectionStatus(String injectionStatus) {
        this.injectionStatus = injectionStatus;
    }

    public String getWellStatusMessage() {
        return wellStatusMessage;
    }

    public void setWellStatusMessage(String wellStatusMessage) {
        this.wellStatusMessage = wellStatusMessage;
    }

    public String getDisplayIcon() {
        return displayIcon;
    }

    public void setDisplayIcon(String displayIcon) {
        this.displayIcon = displayIcon;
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

    public String getGoodValue() {
        return goodValue;
    }

    public void setGoodValue(String goodValue) {
        this.goodValue = goodValue;
    }

    public List<SeqStudioFlexInjectionGroupItem> getWellstatusInfo() {
        return wellstatusInfo;
    }

    public void setWellstatusInfo(List<SeqStudioFlexInjectionGroupItem> wellstatusInfo) {
        this.wellstatusInfo = wellstatusInfo;
    }

    /**
     * Strings are wrapped in quotes but the list is not, so a null list prints as null while a
     * null string prints as 'null' inside quotes.
     */
    @Override
    public String toString() {
        return "SeqStudioFlexInjectionGroup{" +
                "injectionId='" + injectionId + '\'' +
                ", injectionStatus='" + injectionStatus + '\'' +
                ", wellStatusMessage='" + wellStatusMessage + '\'' +
                ", displayIcon='" + displayIcon + '\'' +
                ", cautionValue='" + cautionValue + '\'' +
                ", errorValue='" + errorValue + '\'' +
                ", goodValue='" + goodValue + '\'' +
                ", wellstatusInfo=" + wellstatusInfo +
                '}';
    }
}
