/*
 * Draws the fixed frame of a chart: a background, alternating vertical column bands, horizontal
 * grid lines, percentage labels down the left and axis titles. Every onDraw recomputes a grid of
 * 21 columns and 6 rows from the current size, then paints the layers back to front. The title
 * step rotates the canvas, so it comes last. The rows span 0.7 of the height and the left margin
 * is width / 14.5, unlike SwiftGraphView, which computes its own grid.
 */
package com.brironia.icma_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SwiftDataItem;

import java.util.List;

public class SwiftIndexView extends View {

    /**
     * Pixel positions of the grid columns and rows, plus the left margin, all rebuilt in every
     * onDraw.
     */
    float[] widthArray, heightArray;
    float viewWidth,marginLeft;
    int noOfGrids;
    RectF[] rectF;
    private List<SwiftDataItem> results;
    private String fileName = "";
    private String realTimeChroState = "";
    Paint backPaint, linePaint, rectPaint,graphPaint,textPaint;
    double verticalMargin = 0.08;
    /**
     * Rows span 0.7 of the height in 5 steps, at 0.08, 0.22, 0.36, 0.50, 0.64 and 0.78 of it.
     */
    double verticalViewWidth = 0.7;
    int noOfRows = 5;

      public SwiftIndexView(Context context) {
        super(context);

        init();
    }

    public SwiftIndexView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SwiftIndexView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public String getRealTimeChroState() {
        return realTimeChroState;
    }

    public void setRealTimeChroState(String realTimeChroState) {
        this.realTimeChroState = realTimeChroState;
    }

    public String getFileName() {
        return fileName;
    }

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public List<SwiftDataItem> getResults() {
        return results;
    }

    public void setResults(List<SwiftDataItem> results) {
        this.results = results;
    }

    public void init() {
        backPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        rectPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        noOfGrids = 20;
        widthArray = new float[noOfGrids + 1];
        heightArray = new float[6];
        viewWidth = getWidth();
        rectF = new RectF[(int)Math.floor((noOfGrids + 1)/2)];
        // The left margin scales with the width: a 1450 px view leaves 100 px for the y labels.
        marginLeft = (float) (viewWidth/14.5);
        float viewHeight = getHeight();

        for (int i = 0; i < (noOfGrids + 1); i++) {
            if (i < 6) {
                heightArray[i] = calculateVerticalPosition(i) * viewHeight;
            }
            widthArray[i] = calculateHorizontalPosition(i);
        }
        // Each later layer paints over the earlier ones, and drawTitleTexts rotates the canvas
        // without restoring it, so it must stay last.
        setCustomBackground(canvas);
        drawVerticalRectangles(canvas);
        drawHorizontalLines(canvas);
        drawY_indices(canvas);
        drawTitleTexts(canvas);
    }

    private float calculateVerticalPosition(float position) {
        return (float) (verticalMargin + (verticalViewWidth / noOfRows) * position);
    }

    private float calculateHorizontalPosition(int position){
        return(marginLeft + ((viewWidth - marginLeft) / noOfGrids) * position);
    }


    private void setCustomBackground(Canvas canvas) {
        backPaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_background));
        canvas.drawPaint(backPaint);
    }

    private void drawVerticalRectangles(Canvas canvas) {
        rectPaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_rectanglecolor));
        for (int i = 0; i < (noOfGrids + 1) / 2; i++) {
            // Rectangle i covers columns 2i to 2i + 1, giving ten shaded bands with unshaded
            // columns between them.
            rectF[i] = new RectF(widthArray[2 * i], heightArray[0], widthArray[2 * (i + 1) - 1], heightArray[5]);
            canvas.drawRect(rectF[i], rectPaint);
        }
    }

    private void drawHorizontalLines(Canvas canvas){
        linePaint.setColor(ContextCompat.getColor(getContext(), R.color.swift_linecolor));
        linePaint.setStrokeWidth(3);
        // Rows 0 to 4 get thin lines; the baseline at row 5 is drawn separately, thicker, in
        // another colour and extended 40 px left of the margin.
        for (int i = 0; i < 5; i++)
            canvas.drawLine(marginLeft, heightArray[i], widthArray[noOfGrids], heightArray[i], linePaint);

        linePaint.setColor(Color.parseColor("#8c8d8d"));
        linePaint.setStrokeWidth(4);
        canvas.drawLine(marginLeft- 40, heightArray[5], widthArray[noOfGrids], heightArray[5], linePaint);
    }
    private void drawTitleTexts(Canvas canvas) {

        Paint p1 = new Paint();
        p1.setColor(Color.parseColor("#d9d9d9"));
        p1.setTextAlign(Paint.Align.CENTER);
        p1.setTextSize(getResources().getDimensionPixelSize(R.dimen.legend_text_size));
        // The file name appears only when there is data and the name is not empty.
        if (fileName != null && results != null && !results.isEmpty()) {
            if(!fileName.isEmpty()) {
                canvas.drawText(fileName, (float) (((getWidth()*30)/100)), (float) (getHeight() * calculateVerticalPosition(0.0f) / 1.5), p1);
            }
        }
        p1.setStrokeWidth(10);
        p1.setTextSize(getResources().getDimensionPixelSize(R.dimen.xaxis_yaxis_text_size));
        canvas.drawText("RT (minutes)",((getWidth()*50)/100),(getHeight()*97)/100,p1);
        // After rotating by -90 degrees a point (x, y) lands on screen at (y, -x), so drawing at
        // (-0.4H, 0.03W) centres the text along a line at 3% of the width and 40% of the height,
        // reading bottom to top.
        canvas.rotate(-90);
        canvas.drawText("Relative Abundance", -(float)(((getHeight()*40)/100)), (float)(((getWidth()*3)/100)) , p1);

    }

    private void drawY_indices(Canvas canvas) {
        Paint p3 = new Paint();
        p3.setColor(Color.parseColor("#d9d9d9"));
        p3.setTextAlign(Paint.Align.CENTER);
        p3.setTextSize(getResources().getDimensionPixelSize(R.dimen.yaxis_reading_text_size));

        // Row i is labelled (5 - i) * 20, so the baseline row 5 reads 0 and the top row 0 reads
        // 100; each label's text baseline sits on its grid line.
        for (int i = noOfRows; i >= 0; i--) {
            canvas.drawText(Integer.toString((noOfRows - i) * 20), (float)((getWidth()*5)/100), getHeight() * calculateVerticalPosition(i), p3);
        }
    }

}
