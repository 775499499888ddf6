package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * EULA status for the DeviceLink Hub. status is "ACCEPTED" or "NOT_ACCEPTED"; eulaUri is the
 * address of the EULA text, sent back when the user accepts it.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EulaUrl {

    private String status;
    private String eulaUri;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getEulaUri() {
        return eulaUri;
    }

    public void setEulaUri(String eulaUri) {
        this.eulaUri = eulaUri;
    }
}
