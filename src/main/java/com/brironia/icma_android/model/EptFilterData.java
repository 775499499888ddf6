/*
 * Bundles a raw signal array with summary numbers (size, average, minimum, maximum and batch),
 * each set separately, so nothing here keeps them consistent with the array; the class carries no
 * annotation to skip unknown JSON keys.
 */
package com.brironia.icma_android.model;

public class EptFilterData {

    private double[] signal;
    private double signalSize;
    private double signalAvg;
    private double signalMin;
    private double signalMax;
    private double signalBatch;

    public double[] getSignal() {
        return signal;
    }

    /**
     * Stores the caller's array itself, so later writes to it show through getSignal.
     */
    public void setSignal(double[] signal) {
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
}
