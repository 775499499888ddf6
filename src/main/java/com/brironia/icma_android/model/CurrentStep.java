/*
 * Holds a pair of long counters, stage and step, with a no-argument constructor plus setters for
 * JSON binding; unknown keys in the input are ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CurrentStep {
    private long stage;
    private long step;

    /**
     * Leaves both values at zero until the setters fill them.
     */
    public CurrentStep() {
        // Default no-arg constructor
    }

    public CurrentStep(long stage, long step) {
        this.stage = stage;
        this.step = step;
    }

    public long getStage() {
        return stage;
    }

    public void setStage(long stage) {
        this.stage = stage;
    }

    public long getStep() {
        return step;
    }

    public void setStep(long step) {
        this.step = step;
    }
}
