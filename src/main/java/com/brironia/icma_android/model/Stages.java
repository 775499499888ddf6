/*
 * Plain Jackson data holder for one protocol stage, reached through
 * ProtocolResponseInfo.getStages(); it has no logic of its own.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * One protocol stage with its steps; unknown JSON properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Stages {

    /**
     * Primitive long, so a missing key leaves 0 rather than null; steps stays null when absent.
     */
    private long cyclesCompleted;
    private List<Steps> steps;

    public long getCyclesCompleted() {
        return cyclesCompleted;
    }

    public void setCyclesCompleted(long cyclesCompleted) {
        this.cyclesCompleted = cyclesCompleted;
    }

    public List<Steps> getSteps() {
        return steps;
    }

    public void setSteps(List<Steps> steps) {
        this.steps = steps;
    }
}
