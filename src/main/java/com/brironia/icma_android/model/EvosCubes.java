package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * Light cube details of an EVOS instrument as label and value pairs; unknown JSON properties
 * are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvosCubes implements Serializable {

    private List<EvosValueDetails> details;

    public List<EvosValueDetails> getDetails() {
        return details;
    }

    public void setDetails(List<EvosValueDetails> details) {
        this.details = details;
    }
}
