/*
 * Holds an experiment's name, its owner and its list of injection details as Jackson binds them
 * from JSON, ignoring unknown properties. The list is stored and returned exactly as given, so
 * callers share it, and it is null when the JSON lacks it. toString nests each item's own toString
 * for logging.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexInjectionList {
    private String experimentName;
    private String ownerName;
    /**
     * Bound through getInjectionDetailsInfo and setInjectionDetailsInfo, so the JSON key must be
     * exactly injectionDetailsInfo.
     */
    private List<SeqStudioFlexInjectionListItem> injectionDetailsInfo;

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

    public List<SeqStudioFlexInjectionListItem> getInjectionDetailsInfo() {
        return injectionDetailsInfo;
    }

    public void setInjectionDetailsInfo(List<SeqStudioFlexInjectionListItem> injectionDetailsInfo) {
        this.injectionDetailsInfo = injectionDetailsInfo;
    }

    @Override
    public String toString() {
        return "SeqStudioFlexInjectionList{" +
                "experimentName='" + experimentName + '\'' +
                ", ownerName='" + ownerName + '\'' +
                ", injectionDetailsInfo=" + injectionDetailsInfo +
                '}';
    }
}
