/*
 * Holds one injection's well entry: the injection id, well name, sample name and sample type, all
 * as plain strings. Jackson fills it from JSON and skips properties it does not know, and the
 * class can also go through Java serialization.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InjectionWells implements Serializable {
    /**
     * Stores the four values as given with no checks, so any of them may be null.
     */
    public InjectionWells(String injectionId, String wellName,String sampleName,String sampleType){
        this.injectionId = injectionId;
        this.wellName = wellName;
        this.sampleName = sampleName;
        this.sampleType = sampleType;
}
    /**
     * Jackson's default bean deserialization needs this no-argument constructor; it then fills the
     * fields through the setters.
     */
    public InjectionWells() {
    }
    private String injectionId;
    private String wellName;
    private String sampleName;
    private String sampleType;

    public String getInjectionId() {
        return injectionId;
    }

    public void setInjectionId(String injectionId) {
        this.injectionId = injectionId;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getSampleType() {
        return sampleType;
    }

    public void setSampleType(String sampleType) {
        this.sampleType = sampleType;
    }

    @Override
    public String toString() {
        // A null field prints as the word null inside its quotes, for example injectionId='null'.
        return "InjectionWells{" +
                "injectionId='" + injectionId + '\'' +
                ", wellName='" + wellName + '\'' +
                ", sampleName='" + sampleName + '\'' +
                ", sampleType='" + sampleType + '\'' +
                '}';
    }


}
