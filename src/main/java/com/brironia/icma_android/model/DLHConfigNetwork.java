package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * Network part ("network") of a DeviceLink Hub configuration. type is for example "Ethernet";
 * wifiName is the SSID, only meaningful for a Wi-Fi connection.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DLHConfigNetwork implements Serializable {

    private String type;
    private String wifiName;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getWifiName() {
        return wifiName;
    }

    public void setWifiName(String wifiName) {
        this.wifiName = wifiName;
    }
}
