/*
 * Draws one step of a temperature profile inside a rectangle whose width and height the caller
 * supplies, along with the temperature range, the step's temperature, the next step's temperature,
 * flags for whether another step or stage follows, and a remaining-time string. onDraw maps
 * temperatures to y positions with getYCoordinate. It draws the temperature label above a
 * horizontal level line and a filled shape below that level, whose right end slopes towards the
 * next level when something follows. The remaining time is written along the line. All values must
 * be set before the view draws; remainingTime in particular is parsed on every draw.
 */
package com.brironia.icma_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

import com.brironia.icma_android.R;

import java.math.BigDecimal;

public class ProtocolView extends View {

    Path mPath = new Path();
    Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    Paint tPaint = new Paint(Paint.ANTI_ALIAS_FLAG);

    private int deviceWidth ;
    private int widthOfRect ;
    private int heightOfRect ;
    private boolean isNextStageAvailable;
    private boolean isCurrentStep ;
    private float currentStepTemp ;
    private int minTemp;
    private int maxTemp;
    private boolean isNextStepAvailable;
    private int nextStepTemp;
    private String remainingTime;

    Paint paintFilter = new Paint();

    public String getRemainingTime() {
        return remainingTime;
    }

    public void setRemainingTime(String remainingTime) {
        this.remainingTime = remainingTime;
    }

    public int getDeviceWidth() {
        return deviceWidth;
    }

    public void setDeviceWidth(int deviceWidth) {
        this.deviceWidth = deviceWidth;
    }

    public int getWidthOfRect() {
        return widthOfRect;
    }

    public void setWidthOfRect(int widthOfRect) {
        this.widthOfRect = widthOfRect;
    }

    public int getHeightOfRect() {
        return heightOfRect;
    }

    public void setHeightOfRect(int heightOfRect) {
        this.heightOfRect = heightOfRect;
    }

    public boolean isNextStageAvailable() {
        return isNextStageAvailable;
    }

    public void setIsNextStageAvailable(boolean isNextStageAvailable) {
        this.isNextStageAvailable = isNextStageAvailable;
    }

    public boolean isCurrentStep() {
        return isCurrentStep;
    }

    public void setIsCurrentStep(boolean isCurrentStep) {
        this.isCurrentStep = isCurrentStep;
    }

    public float getCurrentStepTemp() {
        return currentStepTemp;
    }

    public void setCurrentStepTemp(float currentStepTemp) {
        this.currentStepTemp = currentStepTemp;
    }

    public int getMinTemp() {
        return minTemp;
    }

    public void setMinTemp(int minTemp) {
        this.minTemp = minTemp;
    }

    public int getMaxTemp() {
        return maxTemp;
    }

    public void setMaxTemp(int maxTemp) {
        this.maxTemp = maxTemp;
    }

    public boolean isNextStepAvailable() {
        return isNextStepAvailable;
    }

    public void setIsNextStepAvailable(boolean isNextStepAvailable) {
        this.isNextStepAvailable = isNextStepAvailable;
    }

    public int getNextStepTemp() {
        return nextStepTemp;
    }

    public void setNextStepTemp(int nextStepTemp) {
        this.nextStepTemp = nextStepTemp;
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        canvas.saveLayer(null, paintFilter, Canvas.ALL_SAVE_FLAG);
        super.dispatchDraw(canvas);
    }

    public ProtocolView(Context context) {
        super(context);
    }

    public ProtocolView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ProtocolView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint paint = new Paint();
        Typeface typeface = Typeface.defaultFromStyle(Typeface.NORMAL);

        paint.setColor(Color.parseColor("#f7f7f7"));
        paint.setStyle(Paint.Style.FILL);
        paint.setTypeface(typeface);

        paint.setTextSize(this.getResources().getDimensionPixelSize(R.dimen.landscape_stage_step_temp_size));

        paint.setStrokeWidth(5);
        paint.setTextAlign(Paint.Align.CENTER);

        // The label is centred at half the rectangle width (Align.CENTER) and lifted above the
        // level line by a dimension offset.
        int yCordinate = getYCoordinate(getMinTemp(), getMaxTemp(), getCurrentStepTemp(), getHeightOfRect());
        canvas.drawText(formatStringToDegrees(this.getCurrentStepTemp()), widthOfRect / 2, (yCordinate - this.getResources().getDimensionPixelSize(R.dimen.position_for_temp)), paint);

        if (isCurrentStep){
            mPaint.setColor(Color.parseColor("#33e68024"));
        }else{
            mPaint.setColor(Color.parseColor("#0d6191"));
        }
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(1);

        // The shape's top edge lies at this step's level and stays flat until 85% of the width. It
        // then either slopes to the next step's level or drops straight to the bottom.
        mPath = getReturnPathWithXYCoordinates(getWidthOfRect(),getHeightOfRect());
        canvas.drawPath(mPath, mPaint);
        mPath.close();

        int y = getYCoordinate(getMinTemp(), getMaxTemp(), getCurrentStepTemp(), getHeightOfRect());
        Path linePath = new Path();
        linePath.moveTo(0,y);
        linePath.lineTo(widthOfRect,y);
        tPaint.setStyle(Paint.Style.FILL);
        tPaint.setStrokeWidth(1);
        tPaint.setColor(Color.WHITE);

        canvas.drawPath(linePath, tPaint);
        // The text is centred along the level line, and the positive vertical offset pushes it
        // below the line.
        canvas.drawTextOnPath(formatString(getRemainingTime()), linePath, 0,this.getResources().getDimensionPixelSize(R.dimen.landscape_protocol_temp_lable), paint);
    }

    /**
     * Widening the float through Double.toString before the BigDecimal conversion gives a short
     * decimal to round. With HALF_UP, 36.25 becomes 36.3, and the result is shown as "36.3°C".
     */
    private String formatStringToDegrees(float stageStepTemperature) {
        BigDecimal newBigDecimalValue = new BigDecimal(Double.toString(stageStepTemperature));
        try {
            newBigDecimalValue = newBigDecimalValue.setScale(1, BigDecimal.ROUND_HALF_UP);
        }catch (Exception ex)
        {
            Log.d("AmpPlot",ex.getMessage());
        }

        String countValueString = newBigDecimalValue + "\u00B0" + "C";
        return "" + countValueString;
    }
    /**
     * Maps a temperature to a y pixel, keeping a margin of plotOffSet at the top and bottom. The
     * maximum maps exactly to the top margin and the minimum exactly to the bottom one. Other
     * values are scaled against maxTemp alone, from zero at the bottom margin. For example, with
     * height 300, offset 20, max 100 and temperature 50: 260 - 130 + 20 = 150.
     */
    private int getYCoordinate(int minTemp, int maxTemp, float currentStepTemp, int height) {

        int plotOffSet = getResources().getDimensionPixelSize(R.dimen.landscape_stage_step_yaxis);
        if (currentStepTemp == maxTemp) {

            return plotOffSet;
        } else if (currentStepTemp == minTemp) {
            return height - plotOffSet;
        } else {
            double currentTempPercentage = ((currentStepTemp * 100) / maxTemp);
            double coordinate = (height - (plotOffSet * 2));
            return (int) (coordinate - ((currentTempPercentage * coordinate) / 100) + plotOffSet);
        }
    }

    private Path getReturnPathWithXYCoordinates(int width, int height) {
        int yCordinate = getYCoordinate( getMinTemp(), getMaxTemp(), getCurrentStepTemp(), getHeightOfRect());
        Path p = new Path();
        p.moveTo(0, yCordinate);

        int y = getYCoordinate( getMinTemp(), getMaxTemp(), getNextStepTemp(), getHeightOfRect());
        // getPercentageOfCurve works in integer pixels, so a width of 200 gives a 30-pixel slope
        // that starts at x = 170.
        p.lineTo(width - getPercentageOfCurve(width), yCordinate);

        if(isNextStepAvailable||isNextStageAvailable) {
            p.lineTo(width, y );
        } else {
            p.lineTo(width, height);
        }
        p.lineTo(width, height);
        p.lineTo(0, height);
        p.lineTo(0,  y);

        return p;
    }

    private int getPercentageOfCurve(int width) {
        return (width * 15) / 100;

    }

    /**
     * Any value that starts with "-" is shown as "Infinity". Otherwise the value is parsed as
     * seconds, truncated and split into hours, minutes and seconds, so "3725.6" gives 01:02:05.
     * Hours do not wrap past 24. A null value throws at startsWith, and text that is not a number
     * throws NumberFormatException.
     */
    private String formatString(String remainingTime) {

        String timeLable;

        if (!remainingTime.startsWith("-")) {

            int totalSeconds = (int) Float.parseFloat(remainingTime);
            int seconds = (totalSeconds % 60);
            int minutes = ((totalSeconds / 60) % 60);
            int hours = ((totalSeconds / 3600));

            timeLable = String.format("%02d:%02d:%02d", hours, minutes, seconds);

        } else {

            timeLable = "Infinity";
        }

        return timeLable;
    }
}
