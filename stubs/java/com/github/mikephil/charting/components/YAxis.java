// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.components;

import java.util.ArrayList;
import java.util.List;

/** A vertical axis, at the left or right of the chart, with its limit lines. */
public class YAxis extends AxisBase {

    public enum YAxisLabelPosition { OUTSIDE_CHART, INSIDE_CHART }

    private YAxisLabelPosition position = YAxisLabelPosition.OUTSIDE_CHART;
    private float spaceTop = 10f;
    private float maxWidth = Float.POSITIVE_INFINITY;
    private final List<LimitLine> limitLines = new ArrayList<>();
    private boolean drawLimitLinesBehindData;

    public void setPosition(YAxisLabelPosition position) {
        this.position = position;
    }

    public YAxisLabelPosition getLabelPosition() {
        return position;
    }

    /** Room above the data as a percentage of its range, when the maximum is not fixed. */
    public void setSpaceTop(float percent) {
        spaceTop = percent;
    }

    /** The widest the label column may get, in dp. */
    public float getMaxWidth() {
        return maxWidth;
    }

    public void addLimitLine(LimitLine limitLine) {
        limitLines.add(limitLine);
    }

    public void removeAllLimitLines() {
        limitLines.clear();
    }

    public List<LimitLine> getLimitLines() {
        return limitLines;
    }

    public void setDrawLimitLinesBehindData(boolean drawLimitLinesBehindData) {
        this.drawLimitLinesBehindData = drawLimitLinesBehindData;
    }

    public boolean isDrawLimitLinesBehindDataEnabled() {
        return drawLimitLinesBehindData;
    }

    @Override
    protected float spaceBelow(float range) {
        return super.spaceBelow(range) + range * 0.1f;
    }

    @Override
    protected float spaceAbove(float range) {
        return range * spaceTop / 100f;
    }
}
