/*
 * Carries two strings, an instrument state and a description, as a mutable bean that Jackson can
 * fill through the empty constructor and setters while skipping unknown keys.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class CytometerEvents {
    private String instrumentState;
    private String description;

    public CytometerEvents() {
    }

    /**
     * Stores both strings as given; either may be null.
     */
    public CytometerEvents(String instrumentState, String description) {
        this.instrumentState = instrumentState;
        this.description = description;
    }

    public String getInstrumentState() {
        return instrumentState;
    }

    public void setInstrumentState(String instrumentState) {
        this.instrumentState = instrumentState;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
