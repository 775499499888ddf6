package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * The cloud account a DeviceLink Hub is linked to, read from the "tfc" object of its configuration.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TFCUser implements Serializable {

    private String user;

    public String getUser() {
        return user;
    }

    public void setUser(String user) {
        this.user = user;
    }
}
