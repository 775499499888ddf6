/*
 * Holds the list of LedSensors entries read by Jackson from JSON, with unknown properties ignored.
 * The list stays null when the property is absent.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class LedMetadata implements Serializable {
    private List<LedSensors> sensors;

    public List<LedSensors> getSensors() {
        return sensors;
    }

    public void setSensors(List<LedSensors> sensors) {
        this.sensors = sensors;
    }
}
