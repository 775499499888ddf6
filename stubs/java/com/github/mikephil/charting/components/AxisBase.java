// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.components;

import android.graphics.Color;

import com.github.mikephil.charting.formatter.IAxisValueFormatter;

import java.util.Locale;

/**
 * Settings shared by the x and y axes, plus the range and label values the chart computes for
 * them before each draw. Widths are in dp.
 */
public abstract class AxisBase extends ComponentBase {

    private int decimals;
    private IAxisValueFormatter valueFormatter;
    private final IAxisValueFormatter defaultFormatter =
            (value, axis) -> String.format(Locale.US, "%." + decimals + "f", value);
    private boolean drawLabels = true;
    private boolean drawGridLines = true;
    private boolean drawAxisLine = true;
    private boolean centerAxisLabels;
    private int gridColor = Color.GRAY;
    private float gridLineWidth = 1f;
    private int axisLineColor = Color.GRAY;
    private float axisLineWidth = 1f;
    private int labelCount = 6;
    private boolean forceLabels;
    private float granularity;
    private boolean customMin;
    private boolean customMax;
    private float axisMinimum;
    private float axisMaximum = 1f;
    private float spaceMin;
    private float[] labelValues = new float[0];

    /** Null restores the default, which prints the value with as many decimals as the label step needs. */
    public void setValueFormatter(IAxisValueFormatter valueFormatter) {
        this.valueFormatter = valueFormatter;
    }

    public IAxisValueFormatter getValueFormatter() {
        return valueFormatter != null ? valueFormatter : defaultFormatter;
    }

    public void setDrawLabels(boolean drawLabels) {
        this.drawLabels = drawLabels;
    }

    public boolean isDrawLabelsEnabled() {
        return drawLabels;
    }

    public void setDrawGridLines(boolean drawGridLines) {
        this.drawGridLines = drawGridLines;
    }

    public boolean isDrawGridLinesEnabled() {
        return drawGridLines;
    }

    public void setDrawAxisLine(boolean drawAxisLine) {
        this.drawAxisLine = drawAxisLine;
    }

    public boolean isDrawAxisLineEnabled() {
        return drawAxisLine;
    }

    /** Moves each label half a step along the axis, so labels sit between grid positions. */
    public void setCenterAxisLabels(boolean centerAxisLabels) {
        this.centerAxisLabels = centerAxisLabels;
    }

    public void setGridColor(int gridColor) {
        this.gridColor = gridColor;
    }

    public int getGridColor() {
        return gridColor;
    }

    public void setGridLineWidth(float gridLineWidth) {
        this.gridLineWidth = gridLineWidth;
    }

    public float getGridLineWidth() {
        return gridLineWidth;
    }

    public void setAxisLineColor(int axisLineColor) {
        this.axisLineColor = axisLineColor;
    }

    public int getAxisLineColor() {
        return axisLineColor;
    }

    public void setAxisLineWidth(float axisLineWidth) {
        this.axisLineWidth = axisLineWidth;
    }

    public float getAxisLineWidth() {
        return axisLineWidth;
    }

    /** About this many labels, on round values. */
    public void setLabelCount(int count) {
        setLabelCount(count, false);
    }

    /** With force, exactly count labels spread evenly from the lowest to the highest shown value. */
    public void setLabelCount(int count, boolean force) {
        labelCount = Math.max(2, Math.min(25, count));
        forceLabels = force;
    }

    /** The smallest step between two labels, in axis units. */
    public void setGranularity(float granularity) {
        this.granularity = granularity;
    }

    /** Fixes the lower end of the axis instead of taking it from the data. */
    public void setAxisMinimum(float min) {
        customMin = true;
        axisMinimum = min;
    }

    /** Fixes the upper end of the axis instead of taking it from the data. */
    public void setAxisMaximum(float max) {
        customMax = true;
        axisMaximum = max;
    }

    public float getAxisMinimum() {
        return axisMinimum;
    }

    public float getAxisMaximum() {
        return axisMaximum;
    }

    /** Extra room below the data minimum, in axis units, when the minimum is not fixed. */
    public void setSpaceMin(float spaceMin) {
        this.spaceMin = spaceMin;
    }

    /** Room added below the data, in axis units, when the minimum is not fixed. */
    protected float spaceBelow(float range) {
        return spaceMin;
    }

    /** Room added above the data, in axis units, when the maximum is not fixed. */
    protected float spaceAbove(float range) {
        return 0f;
    }

    /** Sets the axis range from the data range, keeping any fixed minimum or maximum. */
    public void calculate(float dataMin, float dataMax) {
        float range = Math.abs(dataMax - dataMin);
        float min = customMin ? axisMinimum : dataMin - spaceBelow(range);
        float max = customMax ? axisMaximum : dataMax + spaceAbove(range);
        if (!(max > min)) {
            if (customMax && !customMin) {
                min = max - 1f;
            } else {
                max = min + 1f;
                if (!customMin) {
                    min -= 1f;
                }
            }
        }
        axisMinimum = min;
        axisMaximum = max;
    }

    /** Computes the label values for the part of the axis from "from" to "to". */
    public void computeLabels(float from, float to) {
        double range = to - from;
        if (!(range > 0) || Double.isInfinite(range)) {
            labelValues = new float[0];
            return;
        }
        double step;
        double first;
        int n;
        if (forceLabels) {
            step = range / (labelCount - 1);
            first = from;
            n = labelCount;
        } else {
            double raw = range / labelCount;
            if (granularity > 0 && raw < granularity) {
                raw = granularity;
            }
            double magnitude = Math.pow(10, Math.floor(Math.log10(raw)));
            double norm = raw / magnitude;
            step = (norm > 5 ? 10 : Math.ceil(norm - 1e-9)) * magnitude;
            first = Math.ceil(from / step) * step;
            if (centerAxisLabels) {
                first -= step;
            }
            n = (int) Math.floor((to - first) / step + 1e-6) + 1;
            n = Math.max(0, Math.min(n, 100));
        }
        float[] values = new float[n];
        for (int i = 0; i < n; i++) {
            double v = first + i * step + (centerAxisLabels ? step / 2 : 0);
            values[i] = Math.abs(v) < step * 1e-6 ? 0f : (float) v;
        }
        labelValues = values;
        decimals = step >= 1 ? 0 : (int) Math.ceil(-Math.log10(step) - 1e-9);
    }

    public float[] getLabelValues() {
        return labelValues;
    }
}
