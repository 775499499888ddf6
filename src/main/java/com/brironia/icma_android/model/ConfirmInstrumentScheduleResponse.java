package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply to a new reservation. A null scheduleId means the reservation was not made.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfirmInstrumentScheduleResponse {

    private String scheduleId;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }
}
