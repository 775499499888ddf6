package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Amplification plot of a run: the cycle count and one path per well curve. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class AmplificationPlotResponseInfo {

    /**
     * A primitive int, so callers dividing it get integer division; an absent key leaves 0.
     */
    private int numberOfCycles;
    private List<Paths> paths;

    public int getNumberOfCycles() {
        return numberOfCycles;
    }

    public void setNumberOfCycles(int numberOfCycles) {
        this.numberOfCycles = numberOfCycles;
    }

    public List<Paths> getPaths() {
        return paths;
    }

    public void setPaths(List<Paths> paths) {
        this.paths = paths;
    }
}
