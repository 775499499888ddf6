package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One notification of a SeqStudio Flex Dx plate: its text and color. Unknown JSON properties are
 * ignored.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class SeqstudioFlexDxNotification implements Serializable {

    private String title;
    /**
     * Text for Color.parseColor, for example "#cf3524"; may be null.
     */
    private String color;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }
}
