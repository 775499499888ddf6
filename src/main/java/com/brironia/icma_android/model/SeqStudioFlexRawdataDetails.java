/*
 * Holds one series of raw values for an injection, dye and well, with its dye color and batch
 * number, bound by Jackson from JSON with unknown properties ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexRawdataDetails {


    private String injectionId;
    private String dyeName;
    private String dyeColor;
    /**
     * Kept as a string even though it names an index, so any numeric use requires parsing.
     */
    private String wellIndex;
    private int batch;
    /**
     * Holds boxed Float values, so an element is null if the JSON array holds null, and unboxing
     * such an element into a float throws NullPointerException.
     */
    private List<Float> rawdata;


    public String getInjectionId() {
        return injectionId;
    }

    public void setInjectionId(String injectionId) {
        this.injectionId = injectionId;
    }

    public String getDyeName() {
        return dyeName;
    }

    public void setDyeName(String dyeName) {
        this.dyeName = dyeName;
    }

    public String getDyeColor() {
        return dyeColor;
    }

    public void setDyeColor(String dyeColor) {
        this.dyeColor = dyeColor;
    }

    public String getWellIndex() {
        return wellIndex;
    }

    public void setWellIndex(String wellIndex) {
        this.wellIndex = wellIndex;
    }

    public int getBatch() {
        return batch;
    }

    public void setBatch(int batch) {
        this.batch = batch;
    }

    public List<Float> getRawdata() {
        return rawdata;
    }

    public void setRawdata(List<Float> rawdata) {
        this.rawdata = rawdata;
    }
}
