// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.listener;

import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.github.mikephil.charting.charts.BarLineChartBase;

/**
 * Turns touches on a chart into drags, zooms and taps, as far as the chart's flags allow, and
 * reports them to its gesture listener.
 */
public class ChartTouchListener implements View.OnTouchListener {

    public enum ChartGesture { NONE, DRAG, X_ZOOM, Y_ZOOM, PINCH_ZOOM, SINGLE_TAP, DOUBLE_TAP, LONG_PRESS, FLING }

    private final BarLineChartBase<?> chart;
    private final GestureDetector gestureDetector;
    private final ScaleGestureDetector scaleDetector;
    private ChartGesture lastGesture = ChartGesture.NONE;
    private MotionEvent currentEvent;

    public ChartTouchListener(BarLineChartBase<?> chart) {
        this.chart = chart;
        gestureDetector = new GestureDetector(chart.getContext(), new Gestures());
        scaleDetector = new ScaleGestureDetector(chart.getContext(), new Scales());
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        currentEvent = event;
        OnChartGestureListener listener = chart.getOnChartGestureListener();
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_DOWN) {
            lastGesture = ChartGesture.NONE;
            if (listener != null) listener.onChartGestureStart(event, lastGesture);
        }
        if (chart.isScaleXEnabled() || chart.isScaleYEnabled()) {
            scaleDetector.onTouchEvent(event);
        }
        gestureDetector.onTouchEvent(event);
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            if (v.getParent() != null) v.getParent().requestDisallowInterceptTouchEvent(false);
            if (listener != null) listener.onChartGestureEnd(event, lastGesture);
        }
        return true;
    }

    private final class Gestures extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (scaleDetector.isInProgress() || !chart.isDragEnabled()) {
                return false;
            }
            if (chart.getParent() != null) chart.getParent().requestDisallowInterceptTouchEvent(true);
            chart.getViewPortHandler().translate(-distanceX, -distanceY);
            lastGesture = ChartGesture.DRAG;
            OnChartGestureListener listener = chart.getOnChartGestureListener();
            if (listener != null) listener.onChartTranslate(e2, -distanceX, -distanceY);
            chart.invalidate();
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // Only the listener and performClick are reached, while MPAndroidChart's touch
            // listener also highlights the tapped entry when highlight-per-tap is enabled.
            lastGesture = ChartGesture.SINGLE_TAP;
            OnChartGestureListener listener = chart.getOnChartGestureListener();
            if (listener != null) listener.onChartSingleTapped(e);
            chart.performClick();
            return true;
        }

        @Override
        public boolean onDoubleTap(MotionEvent e) {
            lastGesture = ChartGesture.DOUBLE_TAP;
            OnChartGestureListener listener = chart.getOnChartGestureListener();
            if (listener != null) listener.onChartDoubleTapped(e);
            if (chart.isDoubleTapToZoomEnabled()) {
                float fx = chart.isScaleXEnabled() ? 1.4f : 1f;
                float fy = chart.isScaleYEnabled() ? 1.4f : 1f;
                chart.getViewPortHandler().zoom(fx, fy, e.getX(), e.getY());
                if (listener != null) listener.onChartScale(e, fx, fy);
                chart.invalidate();
            }
            return true;
        }

        @Override
        public void onLongPress(MotionEvent e) {
            lastGesture = ChartGesture.LONG_PRESS;
            OnChartGestureListener listener = chart.getOnChartGestureListener();
            if (listener != null) listener.onChartLongPressed(e);
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The fling is only reported, while MPAndroidChart can keep the chart scrolling after
            // a fling when drag deceleration is enabled.
            lastGesture = ChartGesture.FLING;
            OnChartGestureListener listener = chart.getOnChartGestureListener();
            if (listener != null) listener.onChartFling(e1, e2, velocityX, velocityY);
            return true;
        }
    }

    private final class Scales extends ScaleGestureDetector.SimpleOnScaleGestureListener {

        @Override
        public boolean onScale(ScaleGestureDetector detector) {
            float fx;
            float fy;
            if (chart.isPinchZoomEnabled()) {
                fx = fy = detector.getScaleFactor();
                lastGesture = ChartGesture.PINCH_ZOOM;
            } else if (detector.getCurrentSpanX() >= detector.getCurrentSpanY()) {
                fx = detector.getPreviousSpanX() > 0f ? detector.getCurrentSpanX() / detector.getPreviousSpanX() : 1f;
                fy = 1f;
                lastGesture = ChartGesture.X_ZOOM;
            } else {
                fx = 1f;
                fy = detector.getPreviousSpanY() > 0f ? detector.getCurrentSpanY() / detector.getPreviousSpanY() : 1f;
                lastGesture = ChartGesture.Y_ZOOM;
            }
            if (!chart.isScaleXEnabled()) fx = 1f;
            if (!chart.isScaleYEnabled()) fy = 1f;
            if (chart.getParent() != null) chart.getParent().requestDisallowInterceptTouchEvent(true);
            chart.getViewPortHandler().zoom(fx, fy, detector.getFocusX(), detector.getFocusY());
            OnChartGestureListener listener = chart.getOnChartGestureListener();
            if (listener != null && currentEvent != null) listener.onChartScale(currentEvent, fx, fy);
            chart.invalidate();
            return true;
        }
    }
}
