package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Thermal protocol of a run: its stages with their steps, plus the run's live state. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ProtocolResponseInfo {

    private List<Stages> stages;
    private InstrumentRunInfo instrumentRunInfo;

    public List<Stages> getStages() {
        return stages;
    }

    public void setStages(List<Stages> stages) {
        this.stages = stages;
    }

    public InstrumentRunInfo getInstrumentRunInfo() {
        return instrumentRunInfo;
    }

    public void setInstrumentRunInfo(InstrumentRunInfo instrumentRunInfo) {
        this.instrumentRunInfo = instrumentRunInfo;
    }
}
