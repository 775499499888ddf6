package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An instrument type the DeviceLink Hub supports. name is shown to the user; type is the value
 * stored and later sent to the hub as deviceTypes[].type.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DLHInstrumentType {

    private String name;
    private String type;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
