package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Error body sent by the gateway on a failed call; error holds the text shown to the user.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class ErrorMessage {

    private String error;

    public String getError() {
        return error;
    }

    public void setError(String error) {
        this.error = error;
    }
}
