// A small stand-in for the Android week view library (com.alamkanak.weekview), whose served version
// lacks the members this app calls.
package com.alamkanak.weekview;

import java.util.Calendar;

/**
 * One event shown in the week view: a named, coloured span of time, plus who reserved it and notes.
 */
public class WeekViewEvent {
    private final long id;
    private final String name;
    private final Calendar startTime;
    private final Calendar endTime;
    private int color;
    private String reservedBy;
    private String notes;

    /**
     * @param name the text drawn inside the event; it may hold line breaks
     */
    public WeekViewEvent(long id, String name, Calendar startTime, Calendar endTime) {
        this.id = id;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public Calendar getStartTime() {
        return startTime;
    }

    public Calendar getEndTime() {
        return endTime;
    }

    /** The fill colour of the event's rectangle; 0 means the view's default. */
    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public String getReservedBy() {
        return reservedBy;
    }

    public void setReservedBy(String reservedBy) {
        this.reservedBy = reservedBy;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }
}
