/*
 * One chart point pairing a float duration with a float value; both start at 0, and no units are
 * defined here.
 */
package com.brironia.icma_android.model;

public class GenericDeviceGraphData {

    private float duration;
    private float value;

    public float getDuration() {
        return duration;
    }

    public void setDuration(float duration) {
        this.duration = duration;
    }

    public float getValue() {
        return value;
    }

    public void setValue(float value) {
        this.value = value;
    }
}
