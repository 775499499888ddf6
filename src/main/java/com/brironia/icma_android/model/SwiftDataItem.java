package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One point of the live chromatogram: retention time and intensity, 0 when absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SwiftDataItem implements Serializable {

    private float time;
    private float intensity;

    public float getTime() {
        return time;
    }

    public void setTime(float time) {
        this.time = time;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }
}
