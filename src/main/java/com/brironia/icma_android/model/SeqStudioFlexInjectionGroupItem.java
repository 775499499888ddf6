/*
 * Holds one well's id, sample name, qc text and position, bound by Jackson from JSON with unknown
 * properties ignored. It is Serializable for Java serialization.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexInjectionGroupItem implements Serializable {

    private String wellId;
    private String sampleName;
    private String qc;
    /**
     * Primitive int, so a position missing from the JSON reads as 0.
     */
    private int position;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getWellId() {
        return wellId;
    }

    public void setWellId(String wellId) {
        this.wellId = wellId;
    }

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getQc() {
        return qc;
    }

    public void setQc(String qc) {
        this.qc = qc;
    }

    /**
     * Leaves position out, so two items that differ only in position print the same.
     */
    @Override
    public String toString() {
        return "SeqStudioFlexInjectionGroupItem{" +
                "wellId='" + wellId + '\'' +
                ", sampleName='" + sampleName + '\'' +
                ", qc='" + qc + '\'' +
                '}';
    }
}
