// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.components;

import android.graphics.Color;
import android.graphics.DashPathEffect;

/** A horizontal line across the chart at a fixed y value, with an optional label. */
public class LimitLine extends ComponentBase {

    public enum LimitLabelPosition { LEFT_TOP, LEFT_BOTTOM, RIGHT_TOP, RIGHT_BOTTOM }

    private final float limit;
    private final String label;
    private float lineWidth = 2f;
    private int lineColor = Color.rgb(237, 91, 91);
    private float[] dashIntervals;
    private float dashPhase;
    private LimitLabelPosition labelPosition = LimitLabelPosition.RIGHT_TOP;

    public LimitLine(float limit, String label) {
        this.limit = limit;
        this.label = label;
    }

    public float getLimit() {
        return limit;
    }

    public String getLabel() {
        return label;
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        this.lineWidth = lineWidth;
    }

    public float getLineWidth() {
        return lineWidth;
    }

    public void setLineColor(int lineColor) {
        this.lineColor = lineColor;
    }

    public int getLineColor() {
        return lineColor;
    }

    /** Dashes of lineLength dp with gaps of spaceLength dp, starting phase dp into the pattern. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[] {lineLength, spaceLength};
        dashPhase = phase;
    }

    /** The dash pattern scaled by density, or null for a solid line. */
    public DashPathEffect getDashPathEffect(float density) {
        if (dashIntervals == null) {
            return null;
        }
        return new DashPathEffect(new float[] {dashIntervals[0] * density, dashIntervals[1] * density}, dashPhase * density);
    }

    public void setLabelPosition(LimitLabelPosition labelPosition) {
        this.labelPosition = labelPosition;
    }

    public LimitLabelPosition getLabelPosition() {
        return labelPosition;
    }
}
