/*
 * Carries filter state: two nullable Boolean flags, a two-level map from string keys to string
 * keys to Boolean, and lists of sample and target names. The accessors named getIsSample and
 * getIsFilterOpen make Jackson use the property names isSample and isFilterOpen.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class FilterInfo implements Serializable {

    /**
     * Boxed Boolean, so an absent value stays null, and unboxing it into a boolean then throws
     * NullPointerException.
     */
    private Boolean isSample;
    private Boolean isFilterOpen;
    /**
     * The outer key selects an inner map keyed by string, each entry holding a Boolean status.
     */
    private Map<String, Map<String, Boolean>> filterTypeAndStatusMap;
    private List<String> allSampleNames;
    private List<String> allTargetNames;

    public FilterInfo() {
    }

    /**
     * Assigns every argument as given, keeping the caller's map and list instances.
     */
    public FilterInfo(Boolean isSample, Boolean isFilterOpen, Map<String, Map<String, Boolean>> filterTypeAndStatusMap, List<String> allSampleNames, List<String> allTargetNames) {
        this.isSample = isSample;
        this.isFilterOpen = isFilterOpen;
        this.filterTypeAndStatusMap = filterTypeAndStatusMap;
        this.allSampleNames = allSampleNames;
        this.allTargetNames = allTargetNames;
    }


    public Boolean getIsSample() {
        return isSample;
    }

    public void setIsSample(Boolean sample) {
        isSample = sample;
    }

    public Boolean getIsFilterOpen() {
        return isFilterOpen;
    }

    public void setIsFilterOpen(Boolean filterOpen) {
        isFilterOpen = filterOpen;
    }

    public Map<String, Map<String, Boolean>> getFilterTypeAndStatusMap() {
        return filterTypeAndStatusMap;
    }

    public void setFilterTypeAndStatusMap(Map<String, Map<String, Boolean>> filterTypeAndStatusMap) {
        this.filterTypeAndStatusMap = filterTypeAndStatusMap;
    }

    public List<String> getAllSampleNames() {
        return allSampleNames;
    }

    public void setAllSampleNames(List<String> allSampleNames) {
        this.allSampleNames = allSampleNames;
    }

    public List<String> getAllTargetNames() {
        return allTargetNames;
    }

    public void setAllTargetNames(List<String> allTargetNames) {
        this.allTargetNames = allTargetNames;
    }
}
