/*
 * Holds one calendar event's instrument name and type, who reserved it, its start and end, and
 * notes. Every field is a String written through a setter and returned unchanged by its getter,
 * with no validation, parsing or defaults.
 */
package com.brironia.icma_android.model;

/**
 * One calendar event shown in the all-events list. Built on the device, not read from JSON. Start
 * and end times are ISO-8601 text.
 */
public class AllEventsInfo {

    /**
     * Each field stays null until its setter runs, so readers must allow for null in any field
     * that was never set.
     */
    private String instrumentName;
    private String instrumentType;
    private String reservedBy;
    private String scheduleStartTime;
    private String scheduleEndTime;
    private String notes;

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

    public String getReservedBy() {
        return reservedBy;
    }

    public void setReservedBy(String reservedBy) {
        this.reservedBy = reservedBy;
    }

    /**
     * Returned exactly as stored; nothing checks the format or that the end comes after the start.
     */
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
