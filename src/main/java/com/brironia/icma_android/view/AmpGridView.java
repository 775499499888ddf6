/*
 * Draws the frame behind the amplification plot, a black plot area with grid lines and blue border
 * axes, and writes the axis labels on a grid of 12 cells per side. onDraw paints the frame, then
 * writes placeholder labels while linearStepY is zero, or X and Y labels that follow zoomFactor
 * and the scroll displacements set from outside. In log mode the horizontal grid lines and the
 * fixed Y labels move with displacementY; in linear mode the Y label values change instead.
 * interpX and interpY turn grid indices into pixels, with row 0 at the bottom.
 */
package com.brironia.icma_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.text.TextPaint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brironia.icma_android.R;

import java.math.BigDecimal;
import java.util.List;

public class AmpGridView extends View {
    private int gridDimension;
    private boolean isLogScaled;
    /**
     * Scroll offsets in pixels; the label methods turn them into data units, and in log mode
     * displacementY also shifts the horizontal grid lines.
     */
    private float displacementX;
    private float displacementY;
    private int linearStepX;
    private float linearStepY;
    private TextPaint textPaint;
    /**
     * Divides every label value; in log mode it also sets the spacing of the Y labels.
     */
    private float zoomFactor;
    private RectF rectF = null;
    /**
     * Pixels by which the X labels are lifted off the bottom edge; 0 unless set.
     */
    private int x_AxisIndexHeightAdjustment;
    /**
     * Holds one Double per linear Y label and must be set before linear labels are drawn.
     */
    private List yAxisValuesForLinear;
    private double[] yAxisValues = {0.01, 0.1, 1.0, 10.0, 100.0};

    public AmpGridView(Context context) {
        super(context);
        init();
    }

    public AmpGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AmpGridView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public int getX_AxisIndexHeightAdjustment() {
        return x_AxisIndexHeightAdjustment;
    }

    public void setX_AxisIndexHeightAdjustment(int x_AxisIndexHeightAdjustment) {
        this.x_AxisIndexHeightAdjustment = x_AxisIndexHeightAdjustment;
    }

    public float getDisplacementX() {
        return displacementX;
    }

    public void setDisplacementX(float displacementX) {
        this.displacementX = displacementX;
    }

    public float getDisplacementY() {
        return displacementY;
    }

    public void setDisplacementY(float displacementY) {
        this.displacementY = displacementY;
    }

    public List getyAxisValuesForLinear() {
        return yAxisValuesForLinear;
    }

    public void setyAxisValuesForLinear(List yAxisValuesForLinear) {
        this.yAxisValuesForLinear = yAxisValuesForLinear;
    }

    public double[] getyAxisValues() {
        return yAxisValues;
    }

    public void setyAxisValues(double[] yAxisValues) {
        this.yAxisValues = yAxisValues;
    }

    public boolean isLogScaled() {
        return isLogScaled;
    }

    public void setIsLogScaled(boolean isLogScaled) {
        this.isLogScaled = isLogScaled;
    }

    public int getLinearStepX() {
        return linearStepX;
    }

    public void setLinearStepX(int linearStepX) {
        this.linearStepX = linearStepX;
    }

    public float getLinearStepY() {
        return linearStepY;
    }

    public void setLinearStepY(float linearStepY) {
        this.linearStepY = linearStepY;
    }

    public TextPaint getTextPaint() {
        return textPaint;
    }

    public void setTextPaint(TextPaint textPaint) {
        this.textPaint = textPaint;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public void setZoomFactor(float zoomFactor) {
        this.zoomFactor = zoomFactor;
    }

    public int getGridDimension() {
        return gridDimension;
    }

    public void setGridDimension(int gridDimension) {
        this.gridDimension = gridDimension;
    }

    private void init() {
        this.setGridDimension(12);
        this.setZoomFactor(1.0f);
        TextPaint textPaint1 = new TextPaint(Paint.ANTI_ALIAS_FLAG);
        textPaint1.setStyle(Paint.Style.FILL);
        textPaint1.setTextSize((int) getResources().getDimension(R.dimen.axesTextSize));
        textPaint1.setStrokeWidth(5);
        textPaint1.setColor(Color.WHITE);
        this.setTextPaint(textPaint1);
        this.setLinearStepX(0);
        this.setLinearStepY(0);
    }

    @Override
    public void onDraw(Canvas canvas) {

        super.onDraw(canvas);

        Paint gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setColor(Color.parseColor("#4b4b4b"));
            gridPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.grid_lines_thickness));
        }

        Paint axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setColor(Color.parseColor("#1381c8"));
            axisPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.axes_line_thickness));
        }

        Paint backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        {
            backPaint.setStyle(Paint.Style.FILL);
            backPaint.setColor(Color.BLACK);
        }


        // Plot area from column 2 to column 12 and from row 1 to row 11.
        rectF = new RectF(
                interpX(2),
                interpY(getGridDimension() - 1),
                interpX(getGridDimension()),
                interpY(1)
        );


        canvas.drawRect(rectF, backPaint);

        // Vertical lines at columns 2 to 12; the two ends use the axis paint and form the left and
        // right borders.
        for (int i = 2; i <= getGridDimension(); i++)
            canvas.drawLine(interpX(i), interpY(getGridDimension() - 1), interpX(i), interpY(1), i != 2 && i != getGridDimension() ? gridPaint : axisPaint);

        float temp = 0;
        if (isLogScaled)
            temp = getShiftInHorizontalAxesOnScroll();
        // Inner lines at rows 2 to 10 move with the log-mode shift, while the borders at rows 1
        // and 11 are drawn after them without it.
        for (int i = 2; i < getGridDimension() - 1; i++) {
            canvas.drawLine(interpX(2), interpY(i) - temp, interpX(getGridDimension()), interpY(i) - temp, gridPaint);
        }

        canvas.drawLine(interpX(2), interpY(1), interpX(getGridDimension()), interpY(1), axisPaint);
        canvas.drawLine(interpX(2), interpY(getGridDimension() - 1), interpX(getGridDimension()), interpY(getGridDimension() - 1), axisPaint);


        // A zero Y step means no data scale is known yet, so placeholder labels are written.
        if (getLinearStepY() == 0) {
            writeDefaultIndices(canvas);
        } else {
            writeIndicesX(canvas);
            writeIndicesY(canvas, isLogScaled);
        }
    }

    private void writeIndicesY(Canvas canvas, boolean isLogScaled) {
        if (isLogScaled) {
            textPaint.setTextAlign(Paint.Align.CENTER);
            // Rows start at 1+gap and step by gap, twice the zoom truncated to an int: zoom 1
            // gives rows 3, 5, 7, 9 and 11; zoom 1.5 gives 4, 7, 10, 13 and 16, and rows past 11
            // lie above the plot and are hidden.
            int gap = (int) (2 * getZoomFactor());
            float displacement = getDisplacementY();
            // interpY(11) is the top border and interpY(1) the bottom one; labels between them
            // stay visible.
            float maxInterpVal = interpY(11);
            for (int i = 0, pos = 1 + gap; i < getyAxisValues().length; i++, pos = pos + gap) {
                float yyyy = interpY(pos) + (int) getResources().getDimension(R.dimen.y_axis_index_height_adjustment) - displacement;
                // Labels scrolled outside the plot area are drawn transparent
                textPaint.setColor(yyyy > interpY(1) || yyyy < maxInterpVal ? Color.parseColor("#00ffffff") : Color.WHITE);
                canvas.drawText(String.valueOf(getyAxisValues()[i]), interpX(1), yyyy, textPaint);
            }
            // Restores white because textPaint is shared with the X label methods.
            textPaint.setColor(Color.WHITE);
        } else {
            textPaint.setTextAlign(Paint.Align.CENTER);
            float yAxisLabelTruncationWidth = interpX(2);
            float yAxisIndexHeight = interpX(1);
            double yAxisLabel;
            int labelRow = 1;
            // interpY(10) is two rows high, one label spacing, so this turns the vertical scroll
            // into data units. Height 1200, linearStepY 5, zoom 1 and displacementY -400 give
            // 400·5/200 = 10, and every label rises by 10.
            double currentYOffset = ((-getDisplacementY()) * getLinearStepY()) / (getZoomFactor() * interpY(10));
            for (int i = 0; i < getyAxisValuesForLinear().size(); i++) {
                // Elements must be Double; any other type throws ClassCastException.
                yAxisLabel = (double) getyAxisValuesForLinear().get(i);
                double divide = yAxisLabel / getZoomFactor();
                double sum = divide + currentYOffset;
                String axisLabel = roundOffRnValue(sum) + "";
                // Labels are cut to the width of the two columns left of the plot and centered on
                // column 1 at rows 1, 3, 5 and so on.
                axisLabel = TextUtils.ellipsize(axisLabel, textPaint, yAxisLabelTruncationWidth, TextUtils.TruncateAt.END).toString();
                canvas.drawText(axisLabel, yAxisIndexHeight, interpY(labelRow) + (int) getResources().getDimension(R.dimen.y_axis_index_height_adjustment), textPaint);
                labelRow = labelRow + 2;
            }
        }
    }

    /**
     * interpY(11) equals one row height (height/12), so the result is displacementY minus whole
     * rows; height 1200 and displacementY 250 give 50, and since the int cast truncates toward
     * zero, -250 gives -50.
     */
    private float getShiftInHorizontalAxesOnScroll() {
        float maxInterpVal = interpY(11);
        return getDisplacementY() - (maxInterpVal * ((int) (getDisplacementY() / maxInterpVal)));
    }

    /**
     * Rounds half-up to two decimals through the decimal string, so 2.345 becomes 2.35; NaN or
     * infinite input makes the BigDecimal constructor throw NumberFormatException.
     */
    private float roundOffRnValue(double rn) {
        BigDecimal bigDecimal = new BigDecimal(Double.toString(rn));
        try {
            bigDecimal = bigDecimal.setScale(2, BigDecimal.ROUND_HALF_UP);
        } catch (Exception e) {
            Log.d("AmpPlot", e.getMessage());
        }
        return bigDecimal.floatValue();
    }

    /**
     * Index over gridDimension, times the width; with width 1200, index 2 is 200.
     */
    private float interpX(double index) {
        return (float) (index / getGridDimension() * getWidth());
    }

    /**
     * Flipped so index 0 is the bottom edge; with height 1200, index 1 is 1100.
     */
    private float interpY(double index) {
        return (float) ((index / getGridDimension()) * (-getHeight()) + getHeight());
    }

    /**
     * Placeholder labels: "0" on the Y axis at rows 3 to 11, and X labels 0, 8, 16, 24 and 32
     * divided by zoomFactor at columns 2 to 10.
     */
    private void writeDefaultIndices(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        for (int i = 3; i < getGridDimension(); i = i + 2) {
            canvas.drawText(0 + "", interpX(1), interpY(i), textPaint);
        }
        int temp = 0;
        String x_axis_label;
        int j;
        for (j = 2; j < getGridDimension(); j = j + 2) {
            x_axis_label = Integer.toString((int) (temp / getZoomFactor()));
            canvas.drawText(x_axis_label, interpX(j), interpY(0) - x_AxisIndexHeightAdjustment, textPaint);
            temp = temp + 8;
        }
        // The last X label sits on the right edge (column 12) and is right-aligned so its text
        // stays inside the view; at zoom 1 it reads 40.
        textPaint.setTextAlign(Paint.Align.RIGHT);
        x_axis_label = Integer.toString((int) (temp / getZoomFactor()));
        canvas.drawText(x_axis_label, interpX(j), interpY(0) - x_AxisIndexHeightAdjustment, textPaint);
    }

    /**
     * X labels at columns 2 to 10 step by linearStepX from a start derived from the horizontal
     * scroll, and the right-aligned last label sits at column 12; both branches compute the same
     * values.
     */
    private void writeIndicesX(Canvas canvas) {
        textPaint.setTextAlign(Paint.Align.CENTER);
        int temp = 0;
        float xAxisDrawingStartPos;
        String x_axis_label;
        int j = 2;
        if (!isLogScaled) {
            // interpX(2) is one label spacing in pixels. Width 1200, linearStepX 8, displacementX
            // 400 and zoom 1 give 400·8/200 = 16, so the labels read 16, 24, 32, 40 and 48, with
            // 56 at the right edge.
            xAxisDrawingStartPos = (displacementX * linearStepX) / (interpX(2) * getZoomFactor());
            for (; j < getGridDimension(); j = j + 2) {
                // The int cast truncates the label toward zero.
                x_axis_label = Integer.toString((int) ((temp / getZoomFactor()) + xAxisDrawingStartPos));
                canvas.drawText(x_axis_label, interpX(j), interpY(0) - x_AxisIndexHeightAdjustment, textPaint);
                temp = temp + linearStepX;
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            x_axis_label = Integer.toString((int) ((temp / getZoomFactor()) + xAxisDrawingStartPos));
            canvas.drawText(x_axis_label, interpX(j), interpY(0) - x_AxisIndexHeightAdjustment, textPaint);
        } else {
            float scale = getZoomFactor();
            xAxisDrawingStartPos = (displacementX * linearStepX) / (interpX(2) * scale);
            for (; j < getGridDimension(); j = j + 2) {
                x_axis_label = Integer.toString((int) ((temp / scale) + xAxisDrawingStartPos));
                canvas.drawText(x_axis_label, interpX(j), interpY(0) - x_AxisIndexHeightAdjustment, textPaint);
                temp = temp + linearStepX;
            }
            textPaint.setTextAlign(Paint.Align.RIGHT);
            x_axis_label = Integer.toString((int) ((temp / scale) + xAxisDrawingStartPos));
            canvas.drawText(x_axis_label, interpX(j), interpY(0) - x_AxisIndexHeightAdjustment, textPaint);
        }
    }
}
