/*
 * Holds one line for a graph, its color string and its list of Cordinates values, bound by Jackson
 * from JSON with unknown properties ignored; both stay null when absent.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class SkyhighGraphData {

    private String lineColor;
    private List<Cordinates> values;

    public String getLineColor() {
        return lineColor;
    }

    public void setLineColor(String lineColor) {
        this.lineColor = lineColor;
    }

    public List<Cordinates> getValues() {
        return values;
    }

    public void setValues(List<Cordinates> values) {
        this.values = values;
    }
}
