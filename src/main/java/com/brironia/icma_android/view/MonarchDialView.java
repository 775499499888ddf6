package com.brironia.icma_android.view;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.BlurMaskFilter;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.util.AttributeSet;
import android.view.View;

import com.brironia.icma_android.R;

/**
 * Round dial for Monarch runs, drawn like BigDialView: an outer ring of 40 segments between rInn
 * and rOut around (cx, cy), with the time left, the injection status and the run status inside.
 * When an error is detected the status is drawn in red. Setters only store values; the caller
 * requests the redraw.
 */
public class MonarchDialView extends View {

    private int defaultSegmentColor;
    private int fillColour;
    private int numberOfSegmentsToColour;
    private int rInn;
    private int rOut;
    private float sweepAngle;
    private float startAngle;
    private RectF outerRect;
    private RectF innerRect;
    private String timeLeft;
    private String status;
    private String injectionStatus;
    private boolean errorDetected;
    private int cx;
    private int cy;
    /**
     * 0 draws no fill, 1 fills segments 0 to n-1, and 2 fills segments 0 to n. Every redraw keeps
     * it.
     */
    private int state;

    public MonarchDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 40 segments of 9 degrees from 12 o'clock, clockwise.
        this.sweepAngle = 9;
        this.startAngle = 270;
        this.timeLeft = "00:00:00";
        this.state = 0;
        this.status = "";
        this.injectionStatus = "";
        this.numberOfSegmentsToColour = 0;
    }

    public void setDefaultSegmentColor(int defaultSegmentColor) {
        this.defaultSegmentColor = defaultSegmentColor;
    }

    public void setNumberOfSegmentsToColour(int numberOfSegmentsToColour) {
        this.numberOfSegmentsToColour = numberOfSegmentsToColour;
    }

    public void setFillColour(int fillColour) {
        this.fillColour = fillColour;
    }

    public void setrInn(int rInn) {
        this.rInn = rInn;
    }

    public void setrOut(int rOut) {
        this.rOut = rOut;
    }

    public void setCx(int cx) {
        this.cx = cx;
    }

    public void setCy(int cy) {
        this.cy = cy;
    }

    public void setState(int state) {
        this.state = state;
    }

    public void setTimeLeft(String timeLeft) {
        this.timeLeft = timeLeft;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setInjectionStatus(String injectionStatus) {
        this.injectionStatus = injectionStatus;
    }

    public void setErrorDetected(boolean errorDetected) {
        this.errorDetected = errorDetected;
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        outerRect = new RectF(cx - rOut, cy - rOut, cx + rOut, cy + rOut);
        innerRect = new RectF(cx - rInn, cy - rInn, cx + rInn, cy + rInn);

        // Glow around a completed run, as on the big dial.
        if (status != null && status.equalsIgnoreCase("run complete")) {
            Paint blurPaint = new Paint();
            blurPaint.setStyle(Paint.Style.FILL);
            blurPaint.setColor(Color.parseColor("#53a8dd"));
            blurPaint.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
            canvas.drawCircle(cx, cy, (rOut * 118) / 100, blurPaint);
        }

        // Outer border
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setShader(new LinearGradient(cx, (cy - rOut), cx, (cy + rOut), 0xFF3C3E3C, 0xFF252725, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, (rOut * 116) / 100, p);

        // Inner face
        p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setShader(new LinearGradient(cx, (cy - rInn), cx, (cy + rInn), 0xFF717170, 0xFF252725, Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, rInn, p);
        p.setShader(null);

        // Time left
        p.setColor(Color.WHITE);
        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            p.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Timer_Text_Size_portrait));
        } else {
            p.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Timer_Text_Size_landscape));
        }
        p.setStrokeWidth(5);
        p.setTextAlign(Paint.Align.CENTER);
        canvas.drawText(timeLeft, cx, cy + (int) getResources().getDimension(R.dimen.dial_timer_text_adjustment), p);

        // Ring: default colour first, then the fill, then the separators on top.
        for (int i = 0; i < 40; i++) {
            colourSegment(canvas, i, defaultSegmentColor);
        }
        if (state == 1) {
            for (int i = 0; i < numberOfSegmentsToColour; i++) {
                colourSegment(canvas, i, fillColour);
            }
        }
        if (state == 2) {
            for (int i = 0; i <= numberOfSegmentsToColour; i++) {
                colourSegment(canvas, i, fillColour);
            }
        }
        for (int i = 0; i < 40; i++) {
            drawRadius(canvas, i);
        }

        // Injection status above the time, where the big dial shows the temperature, shown whole.
        p.setColor(Color.parseColor("#BABAB4"));
        if (injectionStatus != null && !injectionStatus.isEmpty()) {
            sizeTextFor(p, injectionStatus);
            canvas.drawText(injectionStatus, cx, cy - (rInn / 3), p);
        }

        // Run status below the time; red when an error is detected.
        String statusText = (status != null && !status.isEmpty()) ? ellipsize(status) : "---";
        sizeTextFor(p, statusText);
        if (errorDetected) {
            p.setColor(Color.parseColor("#E53935"));
        }
        canvas.drawText(statusText, cx, cy + (rInn / 3) + ((int) getResources().getDimension(R.dimen.dial_status_text_adjustment)), p);
    }

    /**
     * The text size of a line under or over the time: smaller for texts of 12 characters or more.
     */
    private void sizeTextFor(Paint p, String text) {
        p.setTextSize(text.length() >= 12 ? (int) getResources().getDimension(R.dimen.longer_dial_status_text_size)
                : getResources().getDimensionPixelSize(R.dimen.dial_Other_Text_Size_portrait));
    }

    /**
     * Texts longer than 12 characters are cut to 10 plus "...".
     */
    private String ellipsize(String text) {
        return text.length() > 12 ? text.substring(0, 10) + "..." : text;
    }

    private void colourSegment(Canvas canvas, int pos, int colour) {
        float startAngle = this.startAngle + pos * this.sweepAngle;
        double radians = Math.toRadians(startAngle);
        double endRadians = Math.toRadians(startAngle + this.sweepAngle);

        Path path = new Path();
        path.moveTo((float) (cx + rInn * Math.cos(radians)), (float) (cy + rInn * Math.sin(radians)));
        path.lineTo((float) (cx + rOut * Math.cos(radians)), (float) (cy + rOut * Math.sin(radians)));
        path.arcTo(outerRect, startAngle, sweepAngle);
        path.lineTo((float) (cx + rInn * Math.cos(endRadians)), (float) (cy + rInn * Math.sin(endRadians)));
        path.arcTo(innerRect, startAngle + this.sweepAngle, -this.sweepAngle);

        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(colour);
        canvas.drawPath(path, p);
    }

    private void drawRadius(Canvas canvas, int pos) {
        Paint p = new Paint();
        p.setStyle(Paint.Style.STROKE);
        p.setColor(Color.parseColor("#323334"));
        p.setStrokeWidth((int) getResources().getDimension(R.dimen.radius_thickness));
        double radians = Math.toRadians(this.startAngle + pos * this.sweepAngle);
        canvas.drawLine((float) (cx + rInn * Math.cos(radians)), (float) (cy + rInn * Math.sin(radians)),
                (float) (cx + rOut * Math.cos(radians)), (float) (cy + rOut * Math.sin(radians)), p);
    }
}
