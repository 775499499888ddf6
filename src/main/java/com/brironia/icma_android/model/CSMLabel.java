package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * A label and its current value, both as the text sent. The value may be null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CSMLabel implements Serializable {

    private String label;
    private String value;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
