/*
 * Holds a batch of raw plot data bound by Jackson from JSON: the batch number requested, a
 * string-to-string map of filter options, and a map from string keys to lists of
 * SeqStudioFlexRawdataDetails. Unknown properties are ignored. Both maps are null when absent, and
 * batchRequested is then 0.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexRawPlot {

    private int batchRequested ;
    private Map<String, String> filterOptions;
    /**
     * Map keys come straight from the JSON object's property names, and each key maps to its own
     * list of details entries.
     */
    private Map<String, List<SeqStudioFlexRawdataDetails>> rawPlotData;


    public int getBatchRequested() {
        return batchRequested;
    }

    public void setBatchRequested(int batchRequested) {
        this.batchRequested = batchRequested;
    }

    public Map<String, String> getFilterOptions() {
        return filterOptions;
    }

    public void setFilterOptions(Map<String, String> filterOptions) {
        this.filterOptions = filterOptions;
    }

    public Map<String, List<SeqStudioFlexRawdataDetails>> getRawPlotData() {
        return rawPlotData;
    }

    public void setRawPlotData(Map<String, List<SeqStudioFlexRawdataDetails>> rawPlotData) {
        this.rawPlotData = rawPlotData;
    }

    @Override
    public String toString() {
        return "SeqStudioFlexRawPlot{" +
                "batchRequested=" + batchRequested +
                ", filterOptions=" + filterOptions +
                ", rawPlotData=" + rawPlotData +
                '}';
    }
}
