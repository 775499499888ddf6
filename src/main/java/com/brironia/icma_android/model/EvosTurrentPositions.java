package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * One turret position of an EVOS instrument: a title and its label and value pairs. Unknown JSON
 * properties are ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class EvosTurrentPositions implements Serializable {

    private String title;
    private List<EvosValueDetails> details;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public List<EvosValueDetails> getDetails() {
        return details;
    }

    public void setDetails(List<EvosValueDetails> details) {
        this.details = details;
    }
}
