package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Limits of one sensor, kept as the text sent. Callers parse them with Float.parseFloat, so a
 * non-numeric value fails there, not here.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LedSensors implements Serializable {

    private String highTemperature;
    private String lowTemperature;
    private String setPoint;

    public String getHighTemperature() {
        return highTemperature;
    }

    public void setHighTemperature(String highTemperature) {
        this.highTemperature = highTemperature;
    }

    public String getLowTemperature() {
        return lowTemperature;
    }

    public void setLowTemperature(String lowTemperature) {
        this.lowTemperature = lowTemperature;
    }

    public String getSetPoint() {
        return setPoint;
    }

    public void setSetPoint(String setPoint) {
        this.setPoint = setPoint;
    }
}
