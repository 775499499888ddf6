// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.utils;

import android.graphics.RectF;

/**
 * The chart's content area and its zoom and pan. A scale of 1 shows the whole axis range; transX
 * (at most 0) and transY (at least 0) shift the zoomed content, in pixels.
 */
public class ViewPortHandler {

    private final RectF contentRect = new RectF(0f, 0f, 1f, 1f);
    private float scaleX = 1f;
    private float scaleY = 1f;
    private float transX;
    private float transY;
    private float minScaleX = 1f;
    private float maxScaleX = Float.MAX_VALUE;
    private float minScaleY = 1f;
    private float maxScaleY = Float.MAX_VALUE;

    /** In pixels of the chart view. */
    public void setContentRect(float left, float top, float right, float bottom) {
        contentRect.set(left, top, Math.max(left + 1f, right), Math.max(top + 1f, bottom));
        limit();
    }

    public RectF getContentRect() {
        return contentRect;
    }

    public float getScaleX() {
        return scaleX;
    }

    public float getScaleY() {
        return scaleY;
    }

    public float getTransX() {
        return transX;
    }

    public float getTransY() {
        return transY;
    }

    /** Values below 1 count as 1. */
    public void setMinimumScaleX(float scale) {
        minScaleX = Math.max(1f, scale);
        limit();
    }

    /** Values below 1 count as 1. */
    public void setMinimumScaleY(float scale) {
        minScaleY = Math.max(1f, scale);
        limit();
    }

    public void setMaximumScaleX(float scale) {
        maxScaleX = scale > 0f ? scale : Float.MAX_VALUE;
        limit();
    }

    public void setMaximumScaleY(float scale) {
        maxScaleY = scale > 0f ? scale : Float.MAX_VALUE;
        limit();
    }

    /** Multiplies the scales by fx and fy, keeping the content under (px, py) in place. */
    public void zoom(float fx, float fy, float px, float py) {
        float sx = clamp(scaleX * fx, minScaleX, maxScaleX);
        float sy = clamp(scaleY * fy, minScaleY, maxScaleY);
        transX = px - contentRect.left - (px - contentRect.left - transX) * sx / scaleX;
        transY = py - contentRect.bottom + (contentRect.bottom - py + transY) * sy / scaleY;
        scaleX = sx;
        scaleY = sy;
        limit();
    }

    /** Moves the content by dx and dy pixels, as far as the zoom allows. */
    public void translate(float dx, float dy) {
        transX += dx;
        transY += dy;
        limit();
    }

    /** Back to the smallest allowed scales, showing the start of the axes. */
    public void resetZoom() {
        scaleX = minScaleX;
        scaleY = minScaleY;
        transX = 0f;
        transY = 0f;
        limit();
    }

    private static float clamp(float value, float min, float max) {
        return Math.max(min, Math.min(Math.max(min, max), value));
    }

    private void limit() {
        scaleX = clamp(scaleX, minScaleX, maxScaleX);
        scaleY = clamp(scaleY, minScaleY, maxScaleY);
        transX = Math.min(0f, Math.max(-contentRect.width() * (scaleX - 1f), transX));
        transY = Math.max(0f, Math.min(contentRect.height() * (scaleY - 1f), transY));
    }
}
