/*
 * Wraps a single registration id string so that it reads and writes as a JSON object with one
 * instrumentRegistrationId property. Unknown properties are ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstrumentRegistrationId {
    private String instrumentRegistrationId;

    public InstrumentRegistrationId(String instrumentRegistrationId) {
        this.instrumentRegistrationId = instrumentRegistrationId;
    }

    /**
     * Needed for Jackson to build the object before it calls the setter.
     */
    public InstrumentRegistrationId() {
    }

    public String getInstrumentRegistrationId() {
        return instrumentRegistrationId;
    }

    public void setInstrumentRegistrationId(String instrumentRegistrationId) {
        this.instrumentRegistrationId = instrumentRegistrationId;
    }
}
