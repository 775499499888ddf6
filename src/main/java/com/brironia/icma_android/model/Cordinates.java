package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * One point of a Skyhigh graph series. Both values are null when their key is absent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Cordinates {

    private Double x;
    private Double y;

    public Double getX() {
        return x;
    }

    public void setX(Double x) {
        this.x = x;
    }

    public Double getY() {
        return y;
    }

    public void setY(Double y) {
        this.y = y;
    }
}
