package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Comparator;

/**
 * One Wi-Fi network seen by the DeviceLink Hub. rssi is the signal level in dBm, so values closer
 * to zero are stronger (for example -40 is stronger than -80).
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class WifiSSID {

    private String ssid;
    private int rssi;

    public String getSsid() {
        return ssid;
    }

    public void setSsid(String ssid) {
        this.ssid = ssid;
    }

    public int getRssi() {
        return rssi;
    }

    public void setRssi(int rssi) {
        this.rssi = rssi;
    }

    /**
     * Orders by signal level, strongest first: -40 comes before -80. Equal levels keep their order
     * when used with a stable sort such as Collections.sort.
     */
    public static Comparator<WifiSSID> sortRSSI() {
        return new Comparator<WifiSSID>() {
            @Override
            public int compare(WifiSSID first, WifiSSID second) {
                return Integer.compare(second.getRssi(), first.getRssi());
            }
        };
    }
}
