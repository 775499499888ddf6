/*
 * Jackson binds the Skyhigh graph data response into this bean. It holds the axis range and
 * labels, a division count, a polling interval, an executing flag, row, column and well option
 * lists, and a free-form graph data map. Unknown JSON properties are skipped because of
 * ignoreUnknown. Fields missing from the JSON keep their Java defaults of 0, false or null.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

/**
 * <h1>SkyhighGraphDataResponse class</h1>
 * SkyhighGraphDataResponse is the the POJO class which holds the details of graph points as received
 * as the response of the Skyhigh graph data fetch api.
 * The class also holds the details of the well and the options available.
 *
 */

@JsonIgnoreProperties(ignoreUnknown = true)
public class SkyhighGraphDataResponse {

    /**
     * This holds whatever number the server sends. If the value is absent it stays 0, and no range
     * is checked here.
     */
    private int pollingInterval;

    private int divisionCount;

    private int xAxisRangeMin;

    private int xAxisRangeMax;

    private String xAxisLabel;

    private String yAxisLabel;

    /**
     * The values are untyped, so Jackson fills them with its default shapes for JSON: nested
     * objects become maps, arrays become lists, and numbers become Integer, Long or Double.
     * Callers must cast each value themselves.
     */
    private Map<String, Object> graphData;

    private List<String> rowOptions;
    private List<String> columnOptions;
    private List<String> wellOptions;
    private boolean executing;

    public List<String> getRowOptions() {
        return rowOptions;
    }

    public void setRowOptions(List<String> rowOptions) {
        this.rowOptions = rowOptions;
    }

    public List<String> getColumnOptions() {
        return columnOptions;
    }

    public void setColumnOptions(List<String> columnOptions) {
        this.columnOptions = columnOptions;
    }

    public List<String> getWellOptions() {
        return wellOptions;
    }

    public void setWellOptions(List<String> wellOptions) {
        this.wellOptions = wellOptions;
    }

    public boolean isExecuting() {
        return executing;
    }

    public void setExecuting(boolean executing) {
        this.executing = executing;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    public int getDivisionCount() {
        return divisionCount;
    }

    public void setDivisionCount(int divisionCount) {
        this.divisionCount = divisionCount;
    }

    /**
     * Keeping the x lowercase after get makes Jackson derive the property name xAxisRangeMin,
     * which matches the field. Writing getXAxisRangeMin would change the name Jackson derives.
     */
    public int getxAxisRangeMin() {
        return xAxisRangeMin;
    }

    public void setxAxisRangeMin(int xAxisRangeMin) {
        this.xAxisRangeMin = xAxisRangeMin;
    }

    public int getxAxisRangeMax() {
        return xAxisRangeMax;
    }

    public void setxAxisRangeMax(int xAxisRangeMax) {
        this.xAxisRangeMax = xAxisRangeMax;
    }

    public String getxAxisLabel() {
        return xAxisLabel;
    }

    public void setxAxisLabel(String xAxisLabel) {
        this.xAxisLabel = xAxisLabel;
    }

    public String getyAxisLabel() {
        return yAxisLabel;
    }

    public void setyAxisLabel(String yAxisLabel) {
        this.yAxisLabel = yAxisLabel;
    }

    public Map<String, Object> getGraphData() {
        return graphData;
    }

    public void setGraphData(Map<String, Object> graphData) {
        this.graphData = graphData;
    }

    @Override
    public String toString() {
        // Every field is listed, though not in declaration order. Null lists or a null map print
        // as the text null, and graphData prints its nested maps in full.
        return "SkyhighGraphDataResponse{" +
                "pollingInterval=" + pollingInterval +
                ", divisionCount=" + divisionCount +
                ", xAxisRangeMin=" + xAxisRangeMin +
                ", rowOptions=" + rowOptions +
                ", columnOptions=" + columnOptions +
                ", wellOptions=" + wellOptions +
                ", xAxisRangeMax=" + xAxisRangeMax +
                ", xAxisLabel='" + xAxisLabel + '\'' +
                ", yAxisLabel='" + yAxisLabel + '\'' +
                ", graphData=" + graphData +
                ", executing=" + executing +
                '}';
    }
}
