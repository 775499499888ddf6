/*
 * Bundles one colour channel's raw signal array for a named well with summary figures for that
 * signal: size, average, minimum, maximum and batch. Jackson fills it from JSON and ignores
 * unknown properties. The figures are stored as given and are never computed from or checked
 * against the array. Keeping them consistent is up to whoever sets them.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MonarchRawFilterData {
    private String color;
    /**
     * Boxed Double elements can be null, unlike a double array, so code that unboxes them must
     * check each element.
     */
    private Double[] signal;
    /**
     * Stored as a double, so a count such as 250 arrives as 250.0 and must be cast back to an int
     * for indexing.
     */
    private double signalSize;
    private double signalAvg;
    private double signalMin;
    private double signalMax;
    private double signalBatch;
    private String wellName;

    /**
     * The signal array is stored by reference, not copied, so later changes to the caller's array
     * show through getSignal.
     */
    public MonarchRawFilterData(String color, Double[] signal, double signalSize, double signalAvg, double signalMin,
                                double signalMax, double signalBatch,String wellName) {
        this.color = color;
        this.signal = signal;
        this.signalSize = signalSize;
        this.signalAvg = signalAvg;
        this.signalMin = signalMin;
        this.signalMax = signalMax;
        this.signalBatch = signalBatch;
        this.wellName = wellName;
    }

    public MonarchRawFilterData() {
    }

    public String getColor() {
        return color;
    }

    public void setColor(String color) {
        this.color = color;
    }

    public Double[] getSignal() {
        return signal;
    }

    public void setSignal(Double[] signal) {
        this.signal = signal;
    }

    public double getSignalSize() {
        return signalSize;
    }

    public void setSignalSize(double signalSize) {
        this.signalSize = signalSize;
    }

    public double getSignalAvg() {
        return signalAvg;
    }

    public void setSignalAvg(double signalAvg) {
        this.signalAvg = signalAvg;
    }

    public double getSignalMin() {
        return signalMin;
    }

    public void setSignalMin(double signalMin) {
        this.signalMin = signalMin;
    }

    public double getSignalMax() {
        return signalMax;
    }

    public void setSignalMax(double signalMax) {
        this.signalMax = signalMax;
    }

    public double getSignalBatch() {
        return signalBatch;
    }

    public void setSignalBatch(double signalBatch) {
        this.signalBatch = signalBatch;
    }

    public String getWellName() {
        return wellName;
    }

    public void setWellName(String wellName) {
        this.wellName = wellName;
    }
}
