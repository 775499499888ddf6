/*
 * Groups one injection's display text, id, type and dye count with its selected wells and a list
 * of per-well status items. Jackson fills it from JSON and skips unknown properties. Every value
 * is a field with a plain getter and setter, and nothing is checked or derived here.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InjectionsAndWells {
    private String injectionGroupDisplayText;
    private String injectionId;
    private String injectionType;
    /**
     * Kept as a string, so any numeric use must parse it first.
     */
    private String numDyes;

    public SelectedWell getSelectedWells() {
        return selectedWells;
    }

    public void setSelectedWells(SelectedWell selectedWells) {
        this.selectedWells = selectedWells;
    }

    /**
     * Holds a single SelectedWell object, not a list. It stays null when the JSON lacks the
     * property.
     */
    private SelectedWell selectedWells;
    /**
     * Jackson matches this through getWellstatusInfo and setWellstatusInfo, so the JSON property
     * is wellstatusInfo. The list stays null, not empty, when that property is absent.
     */
    private List<SeqStudioFlexInjectionGroupItem> wellstatusInfo;

    public String getInjectionGroupDisplayText() {
        return injectionGroupDisplayText;
    }
    public void setInjectionGroupDisplayText(String injectionGroupDisplayText) {
        this.injectionGroupDisplayText = injectionGroupDisplayText;
    }

    public String getInjectionId() {
        return injectionId;
    }

    public void setInjectionId(String injectionId) {
        this.injectionId = injectionId;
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


    public List<SeqStudioFlexInjectionGroupItem> getWellstatusInfo() {
        return wellstatusInfo;
    }

    public void setWellstatusInfo(List<SeqStudioFlexInjectionGroupItem> wellstatusInfo) {
        this.wellstatusInfo = wellstatusInfo;
    }
}
