package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One title and value row of a SeqStudio Flex Dx instrument's status; unknown JSON properties are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqStudioFlexDxInstrumentStatus {

    private String title;
    private String value;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
