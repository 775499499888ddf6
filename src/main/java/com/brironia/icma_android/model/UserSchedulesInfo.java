/*
 * Jackson-bound holder with no logic: each key of one schedules element is copied into the
 * matching String field, and absent keys leave that field null. Every field is a String, so the
 * object serializes with no extra handling when passed between screens.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One reservation of the signed-in user, an element of the "schedules" array. It is passed between
 * screens as a Serializable argument. Times are ISO-8601 text as sent by the server.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UserSchedulesInfo implements Serializable {

    /**
     * Kept as text exactly as received; no numeric parsing is done here.
     */
    private String scheduleId;
    private String instrumentName;
    private String instrumentType;
    /**
     * Both times stay unparsed; turning them into dates or comparing them is left to callers.
     */
    private String scheduleStartTime;
    private String scheduleEndTime;
    private String notes;

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getInstrumentName() {
        return instrumentName;
    }

    public void setInstrumentName(String instrumentName) {
        this.instrumentName = instrumentName;
    }

    public String getInstrumentType() {
        return instrumentType;
    }

    public void setInstrumentType(String instrumentType) {
        this.instrumentType = instrumentType;
    }

    public String getScheduleStartTime() {
        return scheduleStartTime;
    }

    public void setScheduleStartTime(String scheduleStartTime) {
        this.scheduleStartTime = scheduleStartTime;
    }

    public String getScheduleEndTime() {
        return scheduleEndTime;
    }

    public void setScheduleEndTime(String scheduleEndTime) {
        this.scheduleEndTime = scheduleEndTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
