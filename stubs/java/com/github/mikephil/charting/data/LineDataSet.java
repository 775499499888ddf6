// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.data;

import android.graphics.Color;
import android.graphics.DashPathEffect;

import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** Entries drawn as one polyline, optionally smoothed, dashed, filled below and with circles. */
public class LineDataSet extends DataSet<Entry> implements ILineDataSet {

    /** How consecutive points are joined. */
    public enum Mode { LINEAR, CUBIC_BEZIER }

    private float lineWidth = 1f;
    private Mode mode = Mode.LINEAR;
    private float cubicIntensity = 0.2f;
    private boolean drawCircles = true;
    private int circleColor = Color.rgb(140, 234, 255);
    private float circleRadius = 4f;
    private boolean drawCircleHole = true;
    private float circleHoleRadius = 2f;
    private int circleHoleColor = Color.WHITE;
    private boolean drawFilled;
    private float[] dashIntervals;
    private float dashPhase;

    public LineDataSet(List<Entry> entries, String label) {
        super(entries, label);
    }

    /** In dp. */
    public void setLineWidth(float lineWidth) {
        // Stored as given, while MPAndroidChart clamps the width to 0–10 dp and converts it to
        // pixels.
        this.lineWidth = lineWidth;
    }

    @Override
    public float getLineWidth() {
        return lineWidth;
    }

    public void setMode(Mode mode) {
        // Null becomes LINEAR here, while MPAndroidChart stores the null as given.
        this.mode = mode != null ? mode : Mode.LINEAR;
    }

    @Override
    public Mode getMode() {
        return mode;
    }

    /** Smoothing for CUBIC_BEZIER, kept between 0.05 and 1. */
    public void setCubicIntensity(float cubicIntensity) {
        this.cubicIntensity = Math.max(0.05f, Math.min(1f, cubicIntensity));
    }

    @Override
    public float getCubicIntensity() {
        return cubicIntensity;
    }

    public void setDrawCircles(boolean drawCircles) {
        this.drawCircles = drawCircles;
    }

    @Override
    public boolean isDrawCirclesEnabled() {
        return drawCircles;
    }

    public void setCircleColor(int circleColor) {
        this.circleColor = circleColor;
    }

    @Override
    public int getCircleColor() {
        return circleColor;
    }

    /** In dp. */
    public void setCircleRadius(float circleRadius) {
        // Any radius is stored, while MPAndroidChart ignores radii below 1 dp.
        this.circleRadius = circleRadius;
    }

    @Override
    public float getCircleRadius() {
        return circleRadius;
    }

    public void setDrawCircleHole(boolean drawCircleHole) {
        this.drawCircleHole = drawCircleHole;
    }

    @Override
    public boolean isDrawCircleHoleEnabled() {
        return drawCircleHole;
    }

    /** In dp. */
    public void setCircleHoleRadius(float circleHoleRadius) {
        this.circleHoleRadius = circleHoleRadius;
    }

    @Override
    public float getCircleHoleRadius() {
        return circleHoleRadius;
    }

    public void setCircleColorHole(int circleHoleColor) {
        this.circleHoleColor = circleHoleColor;
    }

    @Override
    public int getCircleHoleColor() {
        return circleHoleColor;
    }

    /** Fills the area between the line and the bottom of the chart in the line colour. */
    public void setDrawFilled(boolean drawFilled) {
        this.drawFilled = drawFilled;
    }

    @Override
    public boolean isDrawFilledEnabled() {
        return drawFilled;
    }

    /** Dashes of lineLength dp with gaps of spaceLength dp, starting phase dp into the pattern. */
    public void enableDashedLine(float lineLength, float spaceLength, float phase) {
        dashIntervals = new float[] {lineLength, spaceLength};
        dashPhase = phase;
    }

    @Override
    public DashPathEffect getDashPathEffect(float density) {
        if (dashIntervals == null) {
            return null;
        }
        // Lengths are scaled by the density passed in, while MPAndroidChart's getDashPathEffect
        // takes no argument and returns the effect built from the unscaled lengths given to
        // enableDashedLine.
        return new DashPathEffect(new float[] {dashIntervals[0] * density, dashIntervals[1] * density}, dashPhase * density);
    }
}
