package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One amplification curve: its Rn value per cycle with the sample and target it belongs to.
 * Unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Paths {

    private String sampleName;
    private String targetName;
    /**
     * Colors are text for Color.parseColor, for example "#ff0000".
     */
    private String sampleColor;
    private String targetColor;
    private List<Double> rnValues;

    public String getSampleName() {
        return sampleName;
    }

    public void setSampleName(String sampleName) {
        this.sampleName = sampleName;
    }

    public String getTargetName() {
        return targetName;
    }

    public void setTargetName(String targetName) {
        this.targetName = targetName;
    }

    public String getSampleColor() {
        return sampleColor;
    }

    public void setSampleColor(String sampleColor) {
        this.sampleColor = sampleColor;
    }

    public String getTargetColor() {
        return targetColor;
    }

    public void setTargetColor(String targetColor) {
        this.targetColor = targetColor;
    }

    public List<Double> getRnValues() {
        return rnValues;
    }

    public void setRnValues(List<Double> rnValues) {
        this.rnValues = rnValues;
    }
}
