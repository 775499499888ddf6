package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Reply of the introspect endpoint. A missing "active" key, or an instance made with the no-arg
 * constructor, reads as inactive.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class TokenValidityDetails {

    private boolean active;

    public boolean isActive() {
        return active;
    }

    public void setActive(boolean active) {
        this.active = active;
    }
}
