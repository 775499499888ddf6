package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One country of the bundled country list: its code (for example "DE") and display name.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CountryCodePair {

    private String code;
    private String name;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
