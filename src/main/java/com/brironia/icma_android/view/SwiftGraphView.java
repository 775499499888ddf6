/*
 * Draws a line chart of SwiftDataItem intensity against time, or a status message with bare tick
 * marks when there are no results. Callers set results, maxTime, swiftGraphData and the status
 * text, then on each redraw onDraw rebuilds a grid of 21 column and 6 row pixel positions from the
 * current view size. The drawing helpers read that grid. With data, onDraw draws the x-axis ticks
 * and labels, then the line, then a legend. writeXAxisText must run before plotGraph, because it
 * computes xStepDataSize, which plotGraph divides by.
 */
package com.brironia.icma_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SwiftDataItem;
import com.brironia.icma_android.model.SwiftGraphData;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SwiftGraphView extends View {

    /**
     * Pixel positions of the 21 vertical grid lines and the 6 rows, rebuilt in every onDraw from
     * the current view size.
     */
    float[] widthArray, heightArray;
    /**
     * xStepDataSize is the time span of one grid column; only writeXAxisText sets it.
     */
    float viewWidth, xStepDataSize;
    int noOfGrids;
    RectF[] rectF;
    DecimalFormat df;
    private List<SwiftDataItem> results;
    private SwiftGraphData swiftGraphData;
    private float maxTime;
    Paint backPaint, linePaint, rectPaint, graphPaint, textPaint;
    /**
     * Rows are placed as fractions of the view height: row i sits at 0.08 + (0.75 / 5) * i, so
     * from 8% down to 83%.
     */
    double verticalMargin = 0.08;
    double verticalViewWidth = 0.75;
    int noOfRows = 5;
    /**
     * Pixels kept free at the left before the first grid column; also the x origin of the plotted
     * line.
     */
    private float leftPointerLength = 40;
    /**
     * Message shown in place of the graph when there are no results.
     */
    private String realTimeChroState = "";

    public SwiftGraphView(Context context) {
        super(context);
        init();
    }

    public SwiftGraphView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwiftGraphView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public String getRealTimeChroState() {
        return realTimeChroState;
    }

    public void setRealTimeChroState(String realTimeChroState) {
        this.realTimeChroState = realTimeChroState;
    }

    public SwiftGraphData getSwiftGraphData() {
        return swiftGraphData;
    }

    public void setSwiftGraphData(SwiftGraphData swiftGraphData) {
        this.swiftGraphData = swiftGraphData;
    }

    public void setMaxTime(float maxTime) {
        this.maxTime = maxTime;
    }

    public List<SwiftDataItem> getResults() {
        return results;
    }

    public void setResults(List<SwiftDataItem> results) {
        this.results = results;
    }

    public void init() {
        df = new DecimalFormat("#.#");
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        graphPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        noOfGrids = 20;
        // (20 + 1) / 2 is integer division, giving ten rectangles, one per pair of columns.
        rectF = new RectF[(int) Math.floor((noOfGrids + 1) / 2)];
        widthArray = new float[noOfGrids + 1];
        heightArray = new float[6];
        viewWidth = getWidth();
        float viewHeight = getHeight();

        // Rows exist only for indices 0 to 5 and columns for all 21, so one loop fills both
        // arrays.
        for (int i = 0; i < (noOfGrids + 1); i++) {
            if (i < 6) {
                heightArray[i] = calculateVerticalPosition(i) * viewHeight;
            }
            widthArray[i] = calculateHorizontalPosition(i);
        }

        // The order matters: writeXAxisText sets xStepDataSize before plotGraph uses it.
        if (results != null && !results.isEmpty()) {
            writeXAxisText(canvas);
            plotGraph(canvas);
            writeLegend(canvas);
        } else {
            drawChroGraphStatus(canvas);
        }


    }

    private void setCustomBackground(Canvas canvas) {
        canvas.drawPaint(backPaint);
    }

    private void drawRectangles(Canvas canvas) {
        rectPaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_rectanglecolor));
        for (int i = 0; i < (noOfGrids + 1) / 2; i++) {
            // Rectangle i covers columns 2i to 2i + 1 between the top row and the baseline, so
            // every other column is shaded.
            rectF[i] = new RectF(widthArray[2 * i], heightArray[0], widthArray[2 * (i + 1) - 1], heightArray[5]);
            canvas.drawRect(rectF[i], rectPaint);
        }
    }

    private void writeXAxisText(Canvas canvas) {
        textPaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_textcolor));
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.xaxis_reading_text_size));
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.RIGHT);

        // Rounds maxTime / 20 up to one decimal so the labels stay short: maxTime 7 gives 0.35,
        // then 3.5 rounded up to 4, so a step of 0.4 and labels 0 to 7.6. maxTime needs to be
        // positive, since a step of 0 makes plotGraph divide by zero.
        xStepDataSize = (float) Math.ceil((maxTime /(float)noOfGrids) * 10.0f) / 10.0f;
        float xValue = 0;
        Paint linePaint = new Paint();
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_rectanglecolor));
        linePaint.setStrokeWidth(5);


        // Only 20 ticks (indices 0 to 19) are drawn, so the right edge at widthArray[20] gets no
        // label.
        for (int i = 0; i < noOfGrids; i++) {
            Path xPath = new Path();
            // Each label follows a slanted path from below-left up to the tick on the baseline;
            // with right alignment the text ends at the tick.
            xPath.moveTo(widthArray[i] - 50, heightArray[5] + 120);
            xPath.lineTo(widthArray[i], heightArray[5]);
            // The tick runs from 95% of the baseline height down to the baseline.
            canvas.drawLine(widthArray[i], heightArray[5] * 95 / 100, widthArray[i], heightArray[5], linePaint); // x Axis lines
            canvas.drawTextOnPath(df.format(xValue), xPath, 0.0f, 20, textPaint);
            xValue = xValue + xStepDataSize;
            Log.d("ICMA", "xValue:::::::::::>>>>>>>>>>>>>>>>>>>>>>>>>" + xValue);
        }


    }

    private void plotGraph(Canvas canvas) {
        // At least two points are needed, because each pass joins point i to point i + 1; a single
        // result still gets axis text and a legend but no line.
        if (results != null && results.size() >=2) {
            graphPaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_graph_strokecolor));
            graphPaint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.swift_graph_stroke_thickness));

            // Intensities are scaled against the largest one, so the peak reaches the top row.
            double maxValue = findMaxIntensity(results);
            // This is the full pixel height from the top row to the baseline; intensity / maxValue
            // gives the fraction of it to rise.
            float yPerUnit = (heightArray[5] - heightArray[0]);
            double xPerUnit = widthArray[1] - widthArray[0];

            for (int i = 0; i < results.size()-1; i++) {

                // One grid column per xStepDataSize of time: with a step of 0.4 and columns 50 px
                // wide, time 1.0 lands at 40 + 50 * 1.0 / 0.4 = 165.
                float xPoint1 = leftPointerLength + (results.get(i).getTime() * (float)xPerUnit) / xStepDataSize;
                float xPoint2 = leftPointerLength + (results.get(i + 1).getTime() * (float)xPerUnit) / xStepDataSize;
                float yPoint1 = (float) (heightArray[5] - ((results.get(i).getIntensity() * yPerUnit) / maxValue));
                float yPoint2 = (float) (heightArray[5] - ((results.get(i + 1).getIntensity() * yPerUnit) / maxValue));
                // Scales y toward the top of the view: in a 1000 px tall view the baseline at 830
                // becomes 780.2 and the top row at 80 becomes 75.2, so the trace sits just above
                // the ticks that start at 95% of the baseline.
                yPoint1 = yPoint1 * 94/100;
                yPoint2 = yPoint2 * 94/100;
                canvas.drawLine(xPoint1, yPoint1, xPoint2, yPoint2, graphPaint);
            }
        }
    }

    private void writeLegend(Canvas canvas) {
        String legendText = "";
        textPaint.setTextAlign(Paint.Align.RIGHT);
        textPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.legend_text_size));

        if(getSwiftGraphData() != null && results != null && !results.isEmpty()) {
            // A missing filter type is shown as three dashes. Otherwise both branches build the
            // same text: the time range to two decimals and the peak intensity in scientific
            // notation.
            if (getSwiftGraphData().getFilterType() == null) {

                legendText = "RT: " + String.format("%.2f", getSwiftGraphData().getFileStartTime()) + "-" + String.format("%.2f", getSwiftGraphData().getFileEndTime()) + ", NL:" +String.format("%.2e", findMaxIntensity(results)) + ", Filter Type:---";
            } else {

                legendText = "RT: " + String.format("%.2f", getSwiftGraphData().getFileStartTime()) + "-" + String.format("%.2f", getSwiftGraphData().getFileEndTime()) + ", NL:" + String.format("%.2e", findMaxIntensity(results)) + ", Filter Type:" + getSwiftGraphData().getFilterType();
            }
            System.out.println(findMaxIntensity(results));
            System.out.println(String.format("%.2e", findMaxIntensity(results)));
            // Right-aligned at 95% of the width; y = height * 0.08 / 1.5, about 5.3% of the
            // height, puts the legend above the top grid row at 8%.
            float textXpos = getWidth() - (getWidth() / 20);
            float textYpos = (float) (getHeight() * calculateVerticalPosition(0) / 1.5);
            canvas.drawText(legendText, textXpos, textYpos, textPaint);
        }
    }
    public void drawChroGraphStatus(Canvas canvas){
        Paint chroPaint = new Paint();
        chroPaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_textcolor));
        chroPaint.setTextAlign(Paint.Align.CENTER);
        chroPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.legend_text_size));
        // A null state skips everything, the tick marks included.
        if (realTimeChroState != null) {
            canvas.drawText(realTimeChroState, (getWidth()*45)/100, (getHeight()*45)/100, chroPaint);

            chroPaint.setTextSize(getResources().getDimensionPixelSize(R.dimen.xaxis_reading_text_size));
            chroPaint.setAntiAlias(true);
            chroPaint.setTextAlign(Paint.Align.RIGHT);
            float xValue = 0;
            Paint linePaint = new Paint();
            linePaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_rectanglecolor));
            linePaint.setStrokeWidth(5);


            // Same ticks and slanted label paths as writeXAxisText, reusing the positions computed
            // in onDraw.
            for (int i = 0; i < noOfGrids; i++) {
                Path xPath = new Path();
                xPath.moveTo(widthArray[i] - 50, heightArray[5] + 120);
                xPath.lineTo(widthArray[i], heightArray[5]);
                canvas.drawLine(widthArray[i], heightArray[5] * 95 / 100, widthArray[i], heightArray[5], linePaint); // x Axis lines
                canvas.drawTextOnPath(String.valueOf(xValue), xPath, 0.0f, 20, chroPaint);
            }

        }
    }

    private float calculateVerticalPosition(int position) {
        // Fraction of the view height for a row: position 0 gives 0.08 and position 5 gives 0.83.
        return (float) (verticalMargin + (verticalViewWidth / noOfRows) * position);
    }

    private float calculateHorizontalPosition(int position) {
        // The width after leftPointerLength is split into 20 columns, so a 1040 px view gives x
        // positions 40, 90, ..., 1040.
        return (leftPointerLength + ((viewWidth - leftPointerLength) / noOfGrids) * position);
    }

    /**
     * Null items are skipped; an empty or null list gives 0, otherwise the largest intensity
     * widened to double.
     */
    private double findMaxIntensity(List<SwiftDataItem> results) {
        List<Float> listOfIntensity = new ArrayList<>();
        if (results != null) {
            for (SwiftDataItem result : results) {
                if (result != null)
                    listOfIntensity.add(result.getIntensity());
            }
        }
        if (listOfIntensity.isEmpty())
            return 0;
        return Collections.max(listOfIntensity);
    }
}
