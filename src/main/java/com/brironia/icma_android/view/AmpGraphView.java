/*
 * Draws amplification curves, each a list of Rn values held by a Paths object, as joined line
 * segments over a grid of gridDimension cells per side. onDraw zooms the canvas, builds the plot
 * rectangle from the grid, and for every path whose target or sample name is selected calls
 * drawLine (linear scale) or drawGraph (log scale). interpX and interpY turn grid indices into
 * pixels, and both drawing methods rely on them and on the per-point spacings that onDraw computes
 * first. Nothing is plotted until both linear steps are non-zero, and both gesture detectors must
 * be set before touch input arrives.
 */
package com.brironia.icma_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.Paths;

import java.math.BigDecimal;
import java.util.List;

public class AmpGraphView extends View {

    private int gridDimension;

    /**
     * Data units spanned by two grid columns (X) and by the linear plot height (Y); onDraw divides
     * pixel spans by them, so while either is zero it skips all plotting.
     */
    private float linearStepX;
    private float linearStepY;

    private Paint gridPaint;
    private Paint axisPaint;
    private TextPaint textPaint;
    private Paint backPaint;
    /**
     * Plot area from column 2 to the right edge and from row 1 to row gridDimension-1, rebuilt on
     * each draw; drawGraph reads its height, so it needs onDraw to have run first.
     */
    RectF rectF = null;
    /**
     * Its absolute value is added to every linear Rn value; with a minimum of -0.5, an Rn of -0.5
     * is drawn at height 0.
     */
    private double minRnValue;
    private List<String> targetList;
    private List<String> sampleList;
    private ScaleGestureDetector mScaleDetector;
    private GestureDetector gestureDetector;
    /**
     * True selects drawGraph, false selects drawLine; Init sets it to true.
     */
    private boolean isLogScaled;
    private double[] yAxisValues = {0.01, 0.1, 1.0, 10.0, 100.0};
    private List yAxisValuesForLinear;
    /**
     * Pixels per data point and per Rn unit, computed in onDraw before any path is drawn.
     */
    private float linearUnitDistX, linearUnitDistY;
    private float mScaleFactor = 1.f;
    private Rect mContentRect = new Rect();
    private int x_AxisIndexHeightAdjustment;

    /**
     * Must be non-null whenever targetList or sampleList holds names, because onDraw iterates it
     * directly.
     */
    private List<Paths> drawablePaths;
    private Paint linePaint;

    public AmpGraphView(Context context) {
        super(context);
        Init();
    }

    public AmpGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Init();
    }

    public AmpGraphView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        Init();
    }

    public ScaleGestureDetector getmScaleDetector() {
        return mScaleDetector;
    }

    public void setmScaleDetector(ScaleGestureDetector mScaleDetector) {
        this.mScaleDetector = mScaleDetector;
    }

    public GestureDetector getGestureDetector() {
        return gestureDetector;
    }

    public void setGestureDetector(GestureDetector gestureDetector) {
        this.gestureDetector = gestureDetector;
    }

    public float getmScaleFactor() {
        return mScaleFactor;
    }

    public void setmScaleFactor(float mScaleFactor) {
        this.mScaleFactor = mScaleFactor;
    }

    public double getMinRnValue() {
        return minRnValue;
    }

    public void setMinRnValue(double minRnValue) {
        this.minRnValue = minRnValue;
    }

    public List<String> getTargetList() {
        return targetList;
    }

    public void setTargetList(List<String> targetList) {
        this.targetList = targetList;
    }

    public List<String> getSampleList() {
        return sampleList;
    }

    public void setSampleList(List<String> sampleList) {
        this.sampleList = sampleList;
    }

    public Boolean getIsLogScaled() {
        return isLogScaled;
    }

    /**
     * Unboxing means a null argument throws NullPointerException.
     */
    public void setIsLogScaled(Boolean logScaled) {
        isLogScaled = logScaled;
    }

    public List<Paths> getDrawablePaths() {
        return drawablePaths;
    }

    public void setDrawablePaths(List<Paths> drawablePaths) {
        this.drawablePaths = drawablePaths;
    }

    public float getLinearStepX() {
        return linearStepX;
    }

    public void setLinearStepX(float linearStepX) {
        this.linearStepX = linearStepX;
    }

    public float getLinearStepY() {
        return linearStepY;
    }

    public void setLinearStepY(float linearStepY) {
        this.linearStepY = linearStepY;
    }

    public int getGridDimension() {
        return gridDimension;
    }

    public void setGridDimension(int gridDimension) {
        this.gridDimension = gridDimension;
    }

    public double[] getyAxisValues() {
        return yAxisValues;
    }

    public void setyAxisValues(double[] yAxisValues) {
        this.yAxisValues = yAxisValues;
    }

    /**
     * Uses 10 grid cells per side and zero linear steps, so nothing plots until the steps are set;
     * linePaint gets its color per path in onDraw.
     */
    public void Init() {
        this.setGridDimension(10);
        this.setLinearStepX(0);
        this.setLinearStepY(0);
        {
            gridPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            gridPaint.setStyle(Paint.Style.STROKE);
            gridPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.grid_lines_thickness));
            gridPaint.setColor(Color.parseColor("#4b4b4b"));
        }
        {
            axisPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            axisPaint.setStyle(Paint.Style.STROKE);
            axisPaint.setStrokeWidth((int) getResources().getDimension(R.dimen.axes_line_thickness));
            axisPaint.setColor(Color.parseColor("#1381c8"));
        }
        {
            backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            backPaint.setStyle(Paint.Style.FILL);
            backPaint.setColor(Color.BLACK);
        }
        {
            textPaint = new TextPaint(Paint.ANTI_ALIAS_FLAG);
            textPaint.setTextSize((int) getResources().getDimension(R.dimen.axesTextSize));
            textPaint.setStyle(Paint.Style.FILL);
            textPaint.setStrokeWidth(5);
            textPaint.setColor(Color.WHITE);
        }
        {
            linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
            linePaint.setStyle(Paint.Style.STROKE);
            linePaint.setStrokeWidth((int) getResources().getDimension(R.dimen.amp_graph_paint_stroke_width));
        }
        setIsLogScaled(true);

    }

    /**
     * Both results are computed before they are combined, so each detector sees every event even
     * when the other one consumes it. Both detectors are dereferenced directly and must be set
     * before the first touch.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean mScale = mScaleDetector.onTouchEvent(event);
        boolean gFlag = gestureDetector.onTouchEvent(event);
        return (mScale || gFlag) || super.onTouchEvent(event);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Pivoting at (0, height) keeps the bottom-left origin fixed while the curves grow right
        // and up.
        canvas.scale(mScaleFactor, mScaleFactor, 0, getHeight());
        rectF = new RectF(interpX(2), interpY(getGridDimension()-1), interpX(getGridDimension()), interpY(1));
        if (linearStepX != 0 && linearStepY != 0) {

            // With width 1000, gridDimension 10 and linearStepX 8, interpX(2) is 200, so each
            // point advances 25 px; Y uses the span up to row gridDimension-2, which is 20% of the
            // height.
            linearUnitDistX = interpX(2) / linearStepX;
            linearUnitDistY = interpY(getGridDimension() - 2) / linearStepY;

            if(targetList != null && !targetList.isEmpty()) {
                // Targets are drawn first and samples second, so a path selected in both lists is
                // drawn twice and ends in its sample color; Color.parseColor throws
                // IllegalArgumentException on a string it cannot parse.
                for (Paths paths : drawablePaths) {
                    if (paths != null && paths.getRnValues() != null && !paths.getRnValues().isEmpty() && targetList.contains(paths.getTargetName())) {
                        if (!isLogScaled) {
                            linePaint.setColor(Color.parseColor(paths.getTargetColor()));
                            drawLine(canvas, paths);
                        } else {
                            linePaint.setColor(Color.parseColor(paths.getTargetColor()));
                            drawGraph(canvas, paths);
                        }
                    }
                }
            }

            if(sampleList != null && !sampleList.isEmpty()) {
                for (Paths paths : drawablePaths) {
                    if (paths != null && paths.getRnValues() != null && !paths.getRnValues().isEmpty() && sampleList.contains(paths.getSampleName())) {
                        if (!isLogScaled) {
                            linePaint.setColor(Color.parseColor(paths.getSampleColor()));
                            drawLine(canvas, paths);
                        } else {
                            linePaint.setColor(Color.parseColor(paths.getSampleColor()));
                            drawGraph(canvas, paths);
                        }
                    }
                }


            }

            Log.d("GraphDev","Its plotting amplification:::::::"+linearStepY+"/"+linearStepX);
        }
    }

    /**
     * Draws a flat lead-in from x 0 to a quarter grid column at the first value, then one segment
     * per pair of adjacent values, each linearUnitDistX wide. Heights are linearUnitDistY times
     * (|minRnValue| + Rn), measured up from y1, which equals the view height because
     * interpY(gridDimension) is 0.
     */
    private void drawLine(Canvas canvas, Paths paths) {
        float unitDistX = interpX(1) / 4f;
        List<Double> rnVal = paths.getRnValues();
        float nextY, currY = (float) (linearUnitDistY * (Math.abs(getMinRnValue()) + rnVal.get(0)));
        float y1 = getHeight() - interpY(getGridDimension());
        int i = 0;
        // One value gives only the lead-in; two values give the lead-in and a single segment.
        if (rnVal.size() == 1) {
            canvas.drawLine(0, y1 - currY, unitDistX, y1 - currY, linePaint);
        } else if (rnVal.size() == 2) {
            canvas.drawLine(0, y1 - currY, unitDistX, y1 - currY, linePaint);
            nextY = (float) (linearUnitDistY * (Math.abs(getMinRnValue()) + rnVal.get(1)));
            canvas.drawLine(unitDistX, y1 - currY, unitDistX + linearUnitDistX, y1 - nextY, linePaint);
        } else {
            nextY = (float) (linearUnitDistY * (Math.abs(getMinRnValue()) + rnVal.get(1)));
            canvas.drawLine(0, y1 - currY, unitDistX, y1 - currY, linePaint);
            // The loop draws segments 0→1 through (n-3)→(n-2), moving currY and nextY on by one
            // value each pass, and the line after it draws the last segment; with three values the
            // loop runs once and the final line joins values 1 and 2.
            while (i < rnVal.size() - 2) {
                canvas.drawLine(unitDistX, y1 - currY, unitDistX + linearUnitDistX, y1 - nextY, linePaint);
                unitDistX = unitDistX + linearUnitDistX;
                currY = (float) (linearUnitDistY * (Math.abs(getMinRnValue()) + rnVal.get(i + 1)));
                nextY = (float) (linearUnitDistY * (Math.abs(getMinRnValue()) + rnVal.get(i + 2)));
                i++;
            }
            canvas.drawLine(unitDistX, y1 - currY, unitDistX + linearUnitDistX, y1 - nextY, linePaint);
        }
    }

    /**
     * Draws one segment per value from x 0, each joining a value to the one after it; the last
     * value gets a flat segment because val_prev falls back to it. Heights are offsets from the
     * top of rectF.
     */
    private void drawGraph(Canvas canvas, Paths paths) {
        linearUnitDistX = interpX(2) / linearStepX;
        if (paths != null) {
            double val_prev, val_current, y_val_prev, y_val_current;
            List<Double> rnVal = paths.getRnValues();
            float currentX = interpX(0);
            float tollerance = 100f / 2;
            double rectFHeight = rectF.height();
            // Each value is mapped onto a logarithmic scale inside the plot area and joined to the next value
            for (int i = 0; i < rnVal.size(); i++) {
                val_current = rnVal.get(i);
                val_prev = (i + 1) < rnVal.size() ? rnVal.get(i + 1) : val_current;
                // With tollerance 50 and h the rectF height, a value v rises (5 -
                // |log10(|v/100|)|)·10·h/50 above the plot bottom: 100 gives h, 1 gives 0.6h, and
                // 0.01 gives 0.2h, so each tenfold step between 0.01 and 100 spans a fifth of the
                // height.
                y_val_current = ((((5.0f) - (Math.abs(Math.log10(Math.abs(val_current / 100))))) * (10))) * (double) ((float) rectFHeight / tollerance);
                y_val_prev = ((((5.0f) - (Math.abs(Math.log10(Math.abs(val_prev / 100))))) * (10))) * (double) ((float) rectFHeight / tollerance);
                y_val_current = rectFHeight - y_val_current;
                // Subtracting from h turned height into a top-based offset; the clamp pins
                // anything below the plot bottom to it, including 0, whose log is negative
                // infinity and produces +infinity here.
                if (y_val_current > rectFHeight) {
                    y_val_current = rectFHeight;
                }
                y_val_prev = rectFHeight - y_val_prev;
                if (y_val_prev > rectFHeight) {
                    y_val_prev = rectFHeight;
                }
                canvas.drawLine(currentX, (float) y_val_current + interpY(getGridDimension() - 1), currentX + linearUnitDistX, (float) y_val_prev + interpY(getGridDimension() - 1), linePaint);
                currentX = currentX + linearUnitDistX;
            }
        }
    }

    /**
     * Index over gridDimension, times the width; with gridDimension 10 and width 1000, index 2 is
     * 200.
     */
    private float interpX(double index) {
        return (float) (index / getGridDimension() * getWidth());
    }

    /**
     * Flipped so index 0 is the bottom edge and gridDimension the top; with gridDimension 10 and
     * height 1000, index 1 is 900.
     */
    private float interpY(double index) {
        return (float) ((index / getGridDimension()) * (-getHeight()) + getHeight());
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
}
