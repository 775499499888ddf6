// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.charts;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.github.mikephil.charting.components.AxisBase;
import com.github.mikephil.charting.components.Description;
import com.github.mikephil.charting.components.Legend;
import com.github.mikephil.charting.components.LimitLine;
import com.github.mikephil.charting.components.XAxis;
import com.github.mikephil.charting.components.YAxis;
import com.github.mikephil.charting.data.ChartData;
import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;
import com.github.mikephil.charting.interfaces.datasets.IDataSet;
import com.github.mikephil.charting.listener.ChartTouchListener;
import com.github.mikephil.charting.listener.OnChartGestureListener;
import com.github.mikephil.charting.utils.ViewPortHandler;

import java.util.Locale;

/**
 * Shared base of LineChart and BarChart: an x axis, a left and a right y axis (the right one
 * mirrors the left one's scale), limit lines, a one-row legend, drag and zoom, and the no-data
 * text when there is nothing to draw. Subclasses draw the data itself. Sizes given to setters are
 * in dp unless a method says pixels.
 */
public abstract class BarLineChartBase<D extends ChartData<? extends IDataSet<? extends Entry>>> extends View {

    /**
     * Values print with one fixed decimal here, while MPAndroidChart's default value formatter
     * picks its number of decimals from the range of the data.
     */
    private static final IValueFormatter DEFAULT_VALUE_FORMATTER =
            (value, entry, dataSetIndex, viewPortHandler) -> String.format(Locale.US, "%.1f", value);

    protected final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    protected final Path path = new Path();
    private final XAxis xAxis = new XAxis();
    private final YAxis axisLeft = new YAxis();
    private final YAxis axisRight = new YAxis();
    private final Legend legend = new Legend();
    /**
     * The description is kept but never drawn in this stub, unlike MPAndroidChart, which draws an
     * enabled description's text near the bottom-right corner of the chart.
     */
    private final Description description = new Description();
    private final ViewPortHandler viewPortHandler = new ViewPortHandler();
    private final ChartTouchListener touchListener;
    private final float density;
    private D data;
    private OnChartGestureListener gestureListener;
    private String noDataText = "No chart data available.";
    private int noDataTextColor = Color.rgb(247, 189, 51);
    private boolean drawBorders;
    private float borderWidth = 1f;
    private int borderColor = Color.BLACK;
    private boolean drawGridBackground;
    private int gridBackgroundColor = Color.rgb(240, 240, 240);
    private boolean touchEnabled = true;
    private boolean dragEnabled = true;
    private boolean scaleXEnabled = true;
    private boolean scaleYEnabled = true;
    private boolean pinchZoom;
    private boolean doubleTapToZoom = true;
    private boolean highlightPerTap = true;
    private boolean highlightPerDrag = true;
    private boolean autoScaleMinMax;
    private boolean keepPositionOnRotation;
    private int maxVisibleValueCount = 100;
    private float[] customOffsets;
    private float extraBottomOffset;
    private float phaseX = 1f;
    private ValueAnimator animator;

    public BarLineChartBase(Context context) {
        this(context, null);
    }

    public BarLineChartBase(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchListener = new ChartTouchListener(this);
    }

    /** Draws the data sets' lines or bars; the canvas is clipped to the content area. */
    protected abstract void drawData(Canvas canvas);

    /** Draws the value texts of the data sets that have them turned on. */
    protected abstract void drawValues(Canvas canvas);

    /** Room added on both sides of the data's x range, in x units. */
    protected float xPadding() {
        return 0f;
    }

    // ---- data ----

    public void setData(D data) {
        this.data = data;
        calculateRanges();
        invalidate();
    }

    protected D getChartData() {
        return data;
    }

    /** Removes the data, so the no-data text shows, and undoes any zoom. */
    public void clear() {
        data = null;
        viewPortHandler.resetZoom();
        invalidate();
    }

    private boolean hasData() {
        return data != null && data.getEntryCount() > 0;
    }

    private void calculateRanges() {
        if (hasData()) {
            float pad = xPadding();
            xAxis.calculate(data.getXMin() - pad, data.getXMax() + pad);
            axisLeft.calculate(data.getYMin(), data.getYMax());
        }
    }

    // ---- components ----

    public XAxis getXAxis() {
        return xAxis;
    }

    public YAxis getAxisLeft() {
        return axisLeft;
    }

    public YAxis getAxisRight() {
        return axisRight;
    }

    public Legend getLegend() {
        return legend;
    }

    public Description getDescription() {
        return description;
    }

    public ViewPortHandler getViewPortHandler() {
        return viewPortHandler;
    }

    // ---- appearance ----

    public void setNoDataText(String noDataText) {
        this.noDataText = noDataText;
    }

    public void setNoDataTextColor(int noDataTextColor) {
        this.noDataTextColor = noDataTextColor;
    }

    public void setDrawBorders(boolean drawBorders) {
        this.drawBorders = drawBorders;
    }

    public void setBorderWidth(float borderWidth) {
        this.borderWidth = borderWidth;
    }

    public void setBorderColor(int borderColor) {
        this.borderColor = borderColor;
    }

    public void setDrawGridBackground(boolean drawGridBackground) {
        this.drawGridBackground = drawGridBackground;
    }

    public void setGridBackgroundColor(int gridBackgroundColor) {
        this.gridBackgroundColor = gridBackgroundColor;
    }

    /** Value texts are drawn only while fewer entries than this (times the x zoom) exist. */
    public void setMaxVisibleValueCount(int maxVisibleValueCount) {
        this.maxVisibleValueCount = maxVisibleValueCount;
    }

    /** Fixed margins around the content area, in pixels, instead of ones fitted to the labels. */
    public void setViewPortOffsets(float left, float top, float right, float bottom) {
        customOffsets = new float[] {left, top, right, bottom};
        invalidate();
    }

    /** Extra room below the chart when the margins are fitted to the labels. */
    public void setExtraBottomOffset(float offset) {
        extraBottomOffset = offset;
    }

    /** While on, the y axes fit the entries inside the visible x range. */
    public void setAutoScaleMinMaxEnabled(boolean enabled) {
        autoScaleMinMax = enabled;
    }

    /** While off, a size change (such as a rotation) undoes any zoom. */
    public void setKeepPositionOnRotation(boolean keepPositionOnRotation) {
        this.keepPositionOnRotation = keepPositionOnRotation;
    }

    // ---- touch and zoom ----

    public void setTouchEnabled(boolean touchEnabled) {
        this.touchEnabled = touchEnabled;
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public boolean isDragEnabled() {
        return dragEnabled;
    }

    public void setScaleEnabled(boolean enabled) {
        scaleXEnabled = enabled;
        scaleYEnabled = enabled;
    }

    public void setScaleXEnabled(boolean enabled) {
        scaleXEnabled = enabled;
    }

    public boolean isScaleXEnabled() {
        return scaleXEnabled;
    }

    public void setScaleYEnabled(boolean enabled) {
        scaleYEnabled = enabled;
    }

    public boolean isScaleYEnabled() {
        return scaleYEnabled;
    }

    /** While on, a pinch zooms both axes by the same factor. */
    public void setPinchZoom(boolean enabled) {
        pinchZoom = enabled;
    }

    public boolean isPinchZoomEnabled() {
        return pinchZoom;
    }

    public void setDoubleTapToZoomEnabled(boolean enabled) {
        doubleTapToZoom = enabled;
    }

    public boolean isDoubleTapToZoomEnabled() {
        return doubleTapToZoom;
    }

    /** Kept for callers; this stand-in draws no highlights. */
    public void setHighlightPerTapEnabled(boolean enabled) {
        highlightPerTap = enabled;
    }

    /** Kept for callers; this stand-in draws no highlights. */
    public void setHighlightPerDragEnabled(boolean enabled) {
        highlightPerDrag = enabled;
    }

    public void setOnChartGestureListener(OnChartGestureListener listener) {
        gestureListener = listener;
    }

    public OnChartGestureListener getOnChartGestureListener() {
        return gestureListener;
    }

    /** The smallest zoom on each axis; 1 shows the whole range. */
    public void setScaleMinima(float scaleX, float scaleY) {
        viewPortHandler.setMinimumScaleX(scaleX);
        viewPortHandler.setMinimumScaleY(scaleY);
        invalidate();
    }

    /**
     * Limits the x zoom so that between minXRange and maxXRange x units are visible, measured
     * against the current data. A range of 0 or less leaves that side unlimited.
     */
    public void setVisibleXRange(float minXRange, float maxXRange) {
        calculateRanges();
        float range = xRange();
        viewPortHandler.setMinimumScaleX(maxXRange > 0f ? range / maxXRange : 1f);
        viewPortHandler.setMaximumScaleX(minXRange > 0f ? range / minXRange : 0f);
        invalidate();
    }

    /** Zooms out one step around the centre of the content area. */
    public void zoomOut() {
        RectF c = viewPortHandler.getContentRect();
        viewPortHandler.zoom(0.7f, 0.7f, c.centerX(), c.centerY());
        invalidate();
    }

    /** Reveals the data from left to right over durationMillis; 0 or less shows it at once. */
    public void animateX(int durationMillis) {
        if (animator != null) {
            animator.cancel();
        }
        if (durationMillis <= 0) {
            phaseX = 1f;
            invalidate();
            return;
        }
        animator = ValueAnimator.ofFloat(0f, 1f);
        animator.setDuration(durationMillis);
        animator.addUpdateListener(a -> {
            phaseX = (float) a.getAnimatedValue();
            invalidate();
        });
        phaseX = 0f;
        animator.start();
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!touchEnabled || !hasData()) {
            return super.onTouchEvent(event);
        }
        return touchListener.onTouch(this, event);
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if (!keepPositionOnRotation) {
            viewPortHandler.resetZoom();
        }
    }

    // ---- helpers for subclasses ----

    protected float dp(float value) {
        return value * density;
    }

    protected float xToPx(float x) {
        RectF c = viewPortHandler.getContentRect();
        return c.left + (x - xAxis.getAxisMinimum()) / xRange() * c.width() * viewPortHandler.getScaleX()
                + viewPortHandler.getTransX();
    }

    protected float yToPx(float y) {
        RectF c = viewPortHandler.getContentRect();
        return c.bottom - (y - axisLeft.getAxisMinimum()) / yRange() * c.height() * viewPortHandler.getScaleY()
                + viewPortHandler.getTransY();
    }

    private float pxToX(float px) {
        RectF c = viewPortHandler.getContentRect();
        return xAxis.getAxisMinimum()
                + (px - c.left - viewPortHandler.getTransX()) / (c.width() * viewPortHandler.getScaleX()) * xRange();
    }

    private float pxToY(float py) {
        RectF c = viewPortHandler.getContentRect();
        return axisLeft.getAxisMinimum()
                + (c.bottom - py + viewPortHandler.getTransY()) / (c.height() * viewPortHandler.getScaleY()) * yRange();
    }

    private float xRange() {
        return xAxis.getAxisMaximum() - xAxis.getAxisMinimum();
    }

    private float yRange() {
        return axisLeft.getAxisMaximum() - axisLeft.getAxisMinimum();
    }

    /** How many of the set's entries the running animation shows. */
    protected int visibleEntryCount(IDataSet<?> set) {
        int n = set.getEntryCount();
        return Math.max(0, Math.min(n, (int) Math.ceil(n * phaseX)));
    }

    /** Prepares the paint for a stroke; false when the width is 0 or less, meaning nothing is drawn. */
    protected boolean setStroke(int color, float widthDp) {
        paint.setStyle(Paint.Style.STROKE);
        paint.setPathEffect(null);
        paint.setColor(color);
        paint.setStrokeWidth(dp(widthDp));
        return widthDp > 0f;
    }

    protected void setFill(int color) {
        paint.setStyle(Paint.Style.FILL);
        paint.setPathEffect(null);
        paint.setColor(color);
    }

    private void setText(float sizeDp, int color, Paint.Align align) {
        setFill(color);
        paint.setTextSize(dp(sizeDp));
        paint.setTextAlign(align);
    }

    /** Draws the entry's formatted value centred on x with its baseline at y. */
    protected void drawValue(Canvas canvas, IDataSet<?> set, int dataSetIndex, Entry entry, float x, float y) {
        IValueFormatter formatter = set.getValueFormatter() != null ? set.getValueFormatter() : DEFAULT_VALUE_FORMATTER;
        setText(set.getValueTextSize(), set.getValueTextColor(), Paint.Align.CENTER);
        String text = formatter.getFormattedValue(entry.getY(), entry, dataSetIndex, viewPortHandler);
        if (text != null) {
            canvas.drawText(text, x, y, paint);
        }
    }

    private static String label(AxisBase axis, float value) {
        String text = axis.getValueFormatter().getFormattedValue(value, axis);
        return text != null ? text : "";
    }

    // ---- drawing ----

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (!hasData()) {
            if (!TextUtils.isEmpty(noDataText)) {
                setText(12f, noDataTextColor, Paint.Align.CENTER);
                canvas.drawText(noDataText, getWidth() / 2f, getHeight() / 2f, paint);
            }
            return;
        }
        calculateRanges();
        xAxis.computeLabels(xAxis.getAxisMinimum(), xAxis.getAxisMaximum());
        axisLeft.computeLabels(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        // The right axis takes its labels from the left axis's range here, while in MPAndroidChart
        // each y axis gets its own range from the data sets bound to it.
        axisRight.computeLabels(axisLeft.getAxisMinimum(), axisLeft.getAxisMaximum());
        computeOffsets();

        RectF c = viewPortHandler.getContentRect();
        float xFrom = pxToX(c.left);
        float xTo = pxToX(c.right);
        if (autoScaleMinMax) {
            autoScaleY(xFrom, xTo);
        }
        float yFrom = pxToY(c.bottom);
        float yTo = pxToY(c.top);
        xAxis.computeLabels(xFrom, xTo);
        axisLeft.computeLabels(yFrom, yTo);
        axisRight.computeLabels(yFrom, yTo);

        if (drawGridBackground) {
            setFill(gridBackgroundColor);
            canvas.drawRect(c, paint);
        }
        drawGridLines(canvas, c);
        drawLimitLines(canvas, c, true);
        canvas.save();
        canvas.clipRect(c);
        drawData(canvas);
        canvas.restore();
        drawLimitLines(canvas, c, false);
        drawAxisLines(canvas, c);
        if (data.getEntryCount() < maxVisibleValueCount * viewPortHandler.getScaleX()) {
            drawValues(canvas);
        }
        drawAxisLabels(canvas, c);
        if (drawBorders && setStroke(borderColor, borderWidth)) {
            canvas.drawRect(c, paint);
        }
        drawLegend(canvas, c);
    }

    private void autoScaleY(float from, float to) {
        float min = Float.POSITIVE_INFINITY;
        float max = Float.NEGATIVE_INFINITY;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            for (int i = 0; i < set.getEntryCount(); i++) {
                Entry e = set.getEntryForIndex(i);
                if (e.getX() >= from && e.getX() <= to) {
                    min = Math.min(min, e.getY());
                    max = Math.max(max, e.getY());
                }
            }
        }
        if (min <= max) {
            axisLeft.calculate(min, max);
        }
    }

    private void computeOffsets() {
        if (customOffsets != null) {
            viewPortHandler.setContentRect(customOffsets[0], customOffsets[1],
                    getWidth() - customOffsets[2], getHeight() - customOffsets[3]);
            return;
        }
        float gap = dp(5f);
        float left = gap + yAxisWidth(axisLeft);
        float right = gap + yAxisWidth(axisRight);
        float top = gap;
        float bottom = gap + dp(extraBottomOffset);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            float h = xLabelHeight() + gap;
            if (xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM) {
                bottom += h;
            } else {
                top += h;
            }
        }
        float legendHeight = legendHeight();
        if (legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP) {
            top += legendHeight;
        } else {
            bottom += legendHeight;
        }
        viewPortHandler.setContentRect(left, top, getWidth() - right, getHeight() - bottom);
    }

    private float yAxisWidth(YAxis axis) {
        if (!axis.isEnabled() || !axis.isDrawLabelsEnabled() || axis.getLabelPosition() != YAxis.YAxisLabelPosition.OUTSIDE_CHART) {
            return 0f;
        }
        setText(axis.getTextSize(), axis.getTextColor(), Paint.Align.LEFT);
        float width = 0f;
        for (float v : axis.getLabelValues()) {
            width = Math.max(width, paint.measureText(label(axis, v)));
        }
        return Math.min(width, dp(axis.getMaxWidth())) + dp(5f);
    }

    private float xLabelHeight() {
        setText(xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
        float width = 0f;
        for (float v : xAxis.getLabelValues()) {
            width = Math.max(width, paint.measureText(label(xAxis, v)));
        }
        Paint.FontMetrics fm = paint.getFontMetrics();
        double angle = Math.toRadians(xAxis.getLabelRotationAngle());
        return (float) (Math.abs(width * Math.sin(angle)) + Math.abs((fm.descent - fm.ascent) * Math.cos(angle)));
    }

    private boolean inLegend(IDataSet<?> set) {
        return set.isVisible() && !TextUtils.isEmpty(set.getLabel());
    }

    private float legendHeight() {
        if (!legend.isEnabled()) {
            return 0f;
        }
        boolean any = false;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            any |= inLegend(set);
        }
        if (!any) {
            return 0f;
        }
        setText(legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
        Paint.FontMetrics fm = paint.getFontMetrics();
        return Math.max(fm.descent - fm.ascent, dp(8f)) + dp(5f);
    }

    private void drawGridLines(Canvas canvas, RectF c) {
        if (xAxis.isEnabled() && xAxis.isDrawGridLinesEnabled() && setStroke(xAxis.getGridColor(), xAxis.getGridLineWidth())) {
            for (float v : xAxis.getLabelValues()) {
                float x = xToPx(v);
                if (x >= c.left && x <= c.right) {
                    canvas.drawLine(x, c.top, x, c.bottom, paint);
                }
            }
        }
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (axis.isEnabled() && axis.isDrawGridLinesEnabled() && setStroke(axis.getGridColor(), axis.getGridLineWidth())) {
                for (float v : axis.getLabelValues()) {
                    float y = yToPx(v);
                    if (y >= c.top && y <= c.bottom) {
                        canvas.drawLine(c.left, y, c.right, y, paint);
                    }
                }
            }
        }
    }

    /**
     * Only the limit lines of the two y axes are drawn here, while MPAndroidChart also draws limit
     * lines added to the x axis.
     */
    private void drawLimitLines(Canvas canvas, RectF c, boolean behindData) {
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (axis.isDrawLimitLinesBehindDataEnabled() != behindData) {
                continue;
            }
            for (LimitLine line : axis.getLimitLines()) {
                float y = yToPx(line.getLimit());
                if (!line.isEnabled() || y < c.top - 1f || y > c.bottom + 1f) {
                    continue;
                }
                if (setStroke(line.getLineColor(), line.getLineWidth())) {
                    paint.setPathEffect(line.getDashPathEffect(density));
                    path.reset();
                    path.moveTo(c.left, y);
                    path.lineTo(c.right, y);
                    canvas.drawPath(path, paint);
                    paint.setPathEffect(null);
                }
                if (TextUtils.isEmpty(line.getLabel())) {
                    continue;
                }
                LimitLine.LimitLabelPosition pos = line.getLabelPosition();
                boolean leftSide = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.LEFT_BOTTOM;
                boolean above = pos == LimitLine.LimitLabelPosition.LEFT_TOP || pos == LimitLine.LimitLabelPosition.RIGHT_TOP;
                setText(line.getTextSize(), line.getTextColor(), leftSide ? Paint.Align.LEFT : Paint.Align.RIGHT);
                float offset = dp(line.getLineWidth()) + dp(4f);
                float baseline = above ? y - offset : y + offset - paint.getFontMetrics().ascent;
                canvas.drawText(line.getLabel(), leftSide ? c.left + dp(4f) : c.right - dp(4f), baseline, paint);
            }
        }
    }

    private void drawAxisLines(Canvas canvas, RectF c) {
        if (xAxis.isEnabled() && xAxis.isDrawAxisLineEnabled() && setStroke(xAxis.getAxisLineColor(), xAxis.getAxisLineWidth())) {
            float y = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM ? c.bottom : c.top;
            canvas.drawLine(c.left, y, c.right, y, paint);
        }
        if (axisLeft.isEnabled() && axisLeft.isDrawAxisLineEnabled() && setStroke(axisLeft.getAxisLineColor(), axisLeft.getAxisLineWidth())) {
            canvas.drawLine(c.left, c.top, c.left, c.bottom, paint);
        }
        if (axisRight.isEnabled() && axisRight.isDrawAxisLineEnabled() && setStroke(axisRight.getAxisLineColor(), axisRight.getAxisLineWidth())) {
            canvas.drawLine(c.right, c.top, c.right, c.bottom, paint);
        }
    }

    private void drawAxisLabels(Canvas canvas, RectF c) {
        float gap = dp(5f);
        if (xAxis.isEnabled() && xAxis.isDrawLabelsEnabled()) {
            setText(xAxis.getTextSize(), xAxis.getTextColor(), Paint.Align.CENTER);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float textHeight = fm.descent - fm.ascent;
            float angle = xAxis.getLabelRotationAngle();
            double rad = Math.toRadians(angle);
            boolean bottom = xAxis.getPosition() == XAxis.XAxisPosition.BOTTOM;
            for (float v : xAxis.getLabelValues()) {
                float x = xToPx(v);
                if (x < c.left - 1f || x > c.right + 1f) {
                    continue;
                }
                String text = label(xAxis, v);
                float width = paint.measureText(text);
                float boxWidth = (float) (Math.abs(width * Math.cos(rad)) + Math.abs(textHeight * Math.sin(rad)));
                float boxHeight = (float) (Math.abs(width * Math.sin(rad)) + Math.abs(textHeight * Math.cos(rad)));
                if (xAxis.isAvoidFirstLastClippingEnabled()) {
                    x = Math.max(boxWidth / 2f, Math.min(getWidth() - boxWidth / 2f, x));
                }
                float centerY = bottom ? c.bottom + gap + boxHeight / 2f : c.top - gap - boxHeight / 2f;
                canvas.save();
                canvas.rotate(angle, x, centerY);
                canvas.drawText(text, x, centerY - (fm.ascent + fm.descent) / 2f, paint);
                canvas.restore();
            }
        }
        for (YAxis axis : new YAxis[] {axisLeft, axisRight}) {
            if (!axis.isEnabled() || !axis.isDrawLabelsEnabled()) {
                continue;
            }
            boolean outside = axis.getLabelPosition() == YAxis.YAxisLabelPosition.OUTSIDE_CHART;
            boolean left = axis == axisLeft;
            setText(axis.getTextSize(), axis.getTextColor(), left == outside ? Paint.Align.RIGHT : Paint.Align.LEFT);
            Paint.FontMetrics fm = paint.getFontMetrics();
            float x = left ? (outside ? c.left - gap : c.left + gap) : (outside ? c.right + gap : c.right - gap);
            for (float v : axis.getLabelValues()) {
                float y = yToPx(v);
                if (y >= c.top - 1f && y <= c.bottom + 1f) {
                    canvas.drawText(label(axis, v), x, y - (fm.ascent + fm.descent) / 2f, paint);
                }
            }
        }
    }

    private void drawLegend(Canvas canvas, RectF c) {
        float height = legendHeight();
        if (height <= 0f) {
            return;
        }
        float gap = dp(5f);
        float form = dp(8f);
        float centerY = legend.getVerticalAlignment() == Legend.LegendVerticalAlignment.TOP
                ? gap + (height - gap) / 2f : getHeight() - gap - (height - gap) / 2f;
        float x = c.left;
        for (IDataSet<? extends Entry> set : data.getDataSets()) {
            if (!inLegend(set)) {
                continue;
            }
            setFill(set.getColor());
            switch (legend.getForm()) {
                case CIRCLE:
                    canvas.drawCircle(x + form / 2f, centerY, form / 2f, paint);
                    break;
                case LINE:
                    setStroke(set.getColor(), 3f);
                    canvas.drawLine(x, centerY, x + form, centerY, paint);
                    break;
                default:
                    canvas.drawRect(x, centerY - form / 2f, x + form, centerY + form / 2f, paint);
                    break;
            }
            x += form + gap;
            setText(legend.getTextSize(), legend.getTextColor(), Paint.Align.LEFT);
            Paint.FontMetrics fm = paint.getFontMetrics();
            canvas.drawText(set.getLabel(), x, centerY - (fm.ascent + fm.descent) / 2f, paint);
            x += paint.measureText(set.getLabel()) + dp(legend.getXEntrySpace());
        }
    }
}
