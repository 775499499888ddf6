/*
 * Groups a list of InjectionList records with two remaining-time values, one for the injection and
 * one for the plate, as a serializable response; unknown JSON keys are ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InjectionListBundle implements Serializable {

    /**
     * Both durations are longs whose unit is not fixed in this class; with the no-argument
     * constructor they stay 0 until set.
     */
    private long timeRemainingInjectionToFinish;
    private long timeRemainingPlateToFinish;
    private List<InjectionList> monarchInjectionListViewPlotResponseList;

    /**
     * Stores the list reference as given, so later changes to the caller's list show through the
     * getter.
     */
    public InjectionListBundle(long timeRemainingInjectionToFinish, long timeRemainingPlateToFinish, List<InjectionList> monarchInjectionListViewPlotResponseList) {
        this.timeRemainingInjectionToFinish = timeRemainingInjectionToFinish;
        this.timeRemainingPlateToFinish = timeRemainingPlateToFinish;
        this.monarchInjectionListViewPlotResponseList = monarchInjectionListViewPlotResponseList;
    }

    /**
     * Lets Jackson create the object before calling the setters.
     */
    public InjectionListBundle() {
    }

    public long getTimeRemainingInjectionToFinish() {
        return timeRemainingInjectionToFinish;
    }

    public void setTimeRemainingInjectionToFinish(long timeRemainingInjectionToFinish) {
        this.timeRemainingInjectionToFinish = timeRemainingInjectionToFinish;
    }

    public long getTimeRemainingPlateToFinish() {
        return timeRemainingPlateToFinish;
    }

    public void setTimeRemainingPlateToFinish(long timeRemainingPlateToFinish) {
        this.timeRemainingPlateToFinish = timeRemainingPlateToFinish;
    }

    public List<InjectionList> getMonarchInjectionListViewPlotResponseList() {
        return monarchInjectionListViewPlotResponseList;
    }

    public void setMonarchInjectionListViewPlotResponseList(List<InjectionList> monarchInjectionListViewPlotResponseList) {
        this.monarchInjectionListViewPlotResponseList = monarchInjectionListViewPlotResponseList;
    }
}
