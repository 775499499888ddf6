package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * The reservations of one instrument for a time range, as returned by the schedules call.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SchedulerList {

    private String instrumentName;
    private List<ScheduleInfo> schedules;

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public List<ScheduleInfo> getSchedules() {
        return schedules;
    }

    public void setSchedules(List<ScheduleInfo> schedules) {
        this.schedules = schedules;
    }
}
