package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One DeviceLink Hub in the user's list. status is compared to "online" ignoring case; any other
 * value, or null, is shown as offline.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DlhDevice {

    private String name;
    private String status;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
