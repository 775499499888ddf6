/*
 * A Serializable holder for the swift live TIC sent by the server. It carries a state string, the
 * raw file title, start and end times, a filter type and a list of SwiftDataItem points. Jackson
 * fills it through the setters and ignores unknown properties.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * <h1>SwiftGraphData class</h1>
 * SwiftGraphData class is the POJO for String the swift live TIC provided by server
 *
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SwiftGraphData implements Serializable {


    private String  realTimeChroState;
    private String  rawFileTitle;
    /**
     * When the JSON lacks them, the start and end times stay 0.0. Nothing here checks that start
     * does not come after end.
     */
    private double fileStartTime;
    private double fileEndTime;
    /**
     * This is the list Jackson builds, kept without copying. It is null when the response omits
     * it, so callers should check before iterating.
     */
    private List<SwiftDataItem> timeIntensityList;
    private String  filterType;

    public String getRealTimeChroState() {
        return realTimeChroState;
    }

    public void setRealTimeChroState(String realTimeChroState) {
        this.realTimeChroState = realTimeChroState;
    }

    public String getRawFileTitle() {
        return rawFileTitle;
    }

    public void setRawFileTitle(String rawFileTitle) {
        this.rawFileTitle = rawFileTitle;
    }

    public double getFileStartTime() {
        return fileStartTime;
    }

    public void setFileStartTime(double fileStartTime) {
        this.fileStartTime = fileStartTime;
    }

    public double getFileEndTime() {
        return fileEndTime;
    }

    public void setFileEndTime(double fileEndTime) {
        this.fileEndTime = fileEndTime;
    }

    public List<SwiftDataItem> getTimeIntensityList() {
        return timeIntensityList;
    }

    public void setTimeIntensityList(List<SwiftDataItem> timeIntensityList) {
        this.timeIntensityList = timeIntensityList;
    }

    public String getFilterType() {
        return filterType;
    }

    public void setFilterType(String filterType) {
        this.filterType = filterType;
    }
}
