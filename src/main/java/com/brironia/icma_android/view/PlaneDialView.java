/*
 * Draws a ring dial of 40 wedge-shaped segments around the centre (cx, cy), each sweepAngle
 * degrees wide and running from startAngle between radii rInn and rOut. Callers set the geometry,
 * colours, state and segment count through the setters; the setters only store values and do not
 * request a redraw. Each onDraw rebuilds the two bounding rectangles and paints, in order, an
 * optional glow, the rim and inner discs, every segment in the default colour, the first segments
 * again in the fill colour, and then the divider lines. colourSegment relies on the rectangles
 * that onDraw has just built, so it only works when called from within a draw pass.
 */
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

public class PlaneDialView extends View {

    /**
     * rOut and rInn are the outer and inner radii of the segment band, and cx, cy is the centre,
     * all in view pixels. state picks the fill mode (0 none, 1 and 2 see onDraw), and
     * numberOfSegmentsToColour is the count that mode uses.
     */
    private int rOut, rInn, fillColour, cx, cy, state, numberOfSegmentsToColour, defaultSegmentColor;
    /**
     * Both angles are in degrees in the Canvas convention, where 0 is at 3 o'clock and angles
     * increase clockwise, so 270 means 12 o'clock.
     */
    private float sweepAngle, startAngle;

    private RectF innerRect;
    private RectF outerRect;

    public int getDefaultSegmentColor() {
        return defaultSegmentColor;
    }

    public void setDefaultSegmentColor(int defaultSegmentColor) {
        this.defaultSegmentColor = defaultSegmentColor;
    }

    public int getNumberOfSegmentsToColour() {
        return numberOfSegmentsToColour;
    }

    public void setNumberOfSegmentsToColour(int numberOfSegmentsToColour) {
        this.numberOfSegmentsToColour = numberOfSegmentsToColour;
    }


    public int getFillColour() {
        return fillColour;
    }

    public void setFillColour(int fillColour) {
        this.fillColour = fillColour;
    }

    public int getrInn() {
        return rInn;
    }

    public void setrInn(int rInn) {
        this.rInn = rInn;
    }

    public int getrOut() {
        return rOut;
    }

    public void setrOut(int rOut) {

        this.rOut = rOut;
    }

    public float getSweepAngle() {
        return sweepAngle;
    }

    public void setSweepAngle(float sweepAngle) {
        this.sweepAngle = sweepAngle;
    }



    public float getStartAngle() {
        return startAngle;
    }

    public void setStartAngle(float startAngle) {
        this.startAngle = startAngle;
    }


    public int getCx() {
        return cx;
    }

    public void setCx(int cx) {
        this.cx = cx;
    }

    public int getCy() {
        return cy;
    }

    public void setCy(int cy) {
        this.cy = cy;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    /**
     * Matched case-insensitively against "run complete" in onDraw to switch on the glow; a null
     * value means no glow.
     */
    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public PlaneDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    /**
     * A sweep of 9 degrees times 40 segments gives exactly 360, so the ring closes, and it starts
     * at the top. defaultSegmentColor still holds its field default of 0 here, so fillColour also
     * starts as 0 until it is set.
     */
    public void init(){
        setSweepAngle(9f);
        setStartAngle(270f);
        setState(0);
        setNumberOfSegmentsToColour(0);
        setFillColour(defaultSegmentColor);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // Rebuilt on every draw from the current centre and radii, because colourSegment's arcTo
        // calls trace along these rectangles. Changing the radii without a redraw leaves them
        // stale.
        outerRect = new RectF(cx - rOut, cy - rOut, cx + rOut , cy + rOut);
        innerRect = new RectF(cx - rInn, cy - rInn, cx + rInn , cy + rInn);

        // Draw glow when the run is complete
        if (status != null && status.equalsIgnoreCase("run complete")){
            Paint innerCircle = new Paint();
            innerCircle.setStyle(Paint.Style.FILL);
            innerCircle.setColor(Color.parseColor("#53a8dd"));
            innerCircle.setMaskFilter(new BlurMaskFilter(30, BlurMaskFilter.Blur.SOLID));
            // The glow is sized with integer math, so rOut 200 gives 200*118/100 = 236. The rim
            // drawn next reaches only 116%, leaving a thin blurred band of glow visible outside
            // it.
            canvas.drawCircle(cx, cy, rOut*118/100, innerCircle);
        }

        /* circle1 - for the ring color - Rim*/
        Paint paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(Color.parseColor("#353536"));
        // The vertical gradient supplies the fill colour across the rim, so the solid colour set
        // above does not show as a flat fill.
        paint.setShader(new LinearGradient(cx,cy - rOut,cx, cy + rOut,0xff3C3E3C,0xff252725,
                Shader.TileMode.CLAMP));
        canvas.drawCircle(cx, cy, rOut*116/100, paint);

        /*inner circle*/
        paint.setColor(Color.parseColor("#f2f2f2"));
        paint.setShader(new LinearGradient(cx,cy - rInn,cx, cy + rInn,0xff717170,0xff252725,
                Shader.TileMode.CLAMP));
        // This disc is drawn over the middle of the rim disc, and the segments later cover the
        // band between rInn and rOut, so only the outer rim edge stays visible.
        canvas.drawCircle(cx, cy, rInn, paint);

        paint.setShader(null);
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);

        if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Timer_Text_Size_portrait));
        } else {
            paint.setTextSize(getResources().getDimensionPixelSize(R.dimen.dial_Timer_Text_Size_landscape));
        }

        paint.setStrokeWidth(5);
        paint.setTextAlign(Paint.Align.CENTER);

        // Every segment is painted in the default colour first so that the fill pass below only
        // needs to overpaint the filled ones.
        for (int i = 0; i < 40; i++)
        {
            colourSegment(canvas, i, defaultSegmentColor);
        }

        // State 1 fills segments 0..n-1 and state 2 fills 0..n inclusive. Either way the fill
        // stays on every redraw until state is set to 0.
        if (state == 1) {
            for (int i = 0; i < numberOfSegmentsToColour; i++) {
                colourSegment(canvas, i, fillColour);
            }
        }

        // In state 2 with a count of 39 or more, the loop reaches index 40, which matches no
        // colour band in colourSegment and so draws nothing.
        if (state == 2) {
            for (int i = 0; i <= numberOfSegmentsToColour; i++) {
                colourSegment(canvas, i, fillColour);
            }
        }

        /* add line to show sections*/
        for (int i = 0; i < 40; i++) {
            drawRadius(canvas,i);
        }
    }

    /**
     * Builds a closed wedge: out along the start ray from the inner to the outer radius, clockwise
     * along the outer arc, back in along the end ray, then counter-clockwise along the inner arc
     * to the start. It then fills the wedge with a gradient whose alpha depends on which quarter
     * of the ring the index falls in. An index outside 0..39 matches no band and draws nothing.
     */
    private void colourSegment(Canvas canvas,int index, int fillColour) {

        float extent = startAngle + (sweepAngle * index);

        Path path = new Path();
        double alpha = java.lang.Math.toRadians(extent);
        path.moveTo((float)(cx + rInn * (java.lang.Math.cos(alpha))), (float)(cy + rInn * (java.lang.Math.sin(alpha))));
        path.lineTo((float)(cx + rOut * (java.lang.Math.cos(alpha))), (float)(cy + rOut * (java.lang.Math.sin(alpha))));
        path.arcTo(outerRect, extent, sweepAngle);
        double endAlpha = java.lang.Math.toRadians(extent + sweepAngle);
        path.lineTo((float)(cx + rInn * (java.lang.Math.cos(endAlpha))), (float)(cy + rInn * (java.lang.Math.sin(endAlpha))));
        path.arcTo(innerRect, (extent + sweepAngle), -sweepAngle);

        Paint innerCircle = new Paint();
        innerCircle.setStyle(Paint.Style.FILL);
        innerCircle.setColor(fillColour);
        LinearGradient gradient = null;
        // In the first quarter, alpha grows by 20 per index (index 5 gives 100). The gradient runs
        // from that partly transparent tint at the outer edge to the full colour at mid-radius.
        if (index < 10) {
            int greenTint = Color.argb((20*index),
                    Color.red(innerCircle.getColor()),
                    Color.green(innerCircle.getColor()),
                    Color.blue(innerCircle.getColor()));

            gradient = new LinearGradient((float) (cx + rOut * (java.lang.Math.cos(alpha))), (float) (cy + rOut * (java.lang.Math.sin(alpha))),
                    (float) (cx + (rOut + rInn) / 2  * (java.lang.Math.cos(alpha))), (float) (cy + (rInn + rOut) / 2 * (java.lang.Math.sin(alpha))),
                    greenTint, innerCircle.getColor(), Shader.TileMode.CLAMP);
            innerCircle.setShader(gradient);
            canvas.drawPath(path, innerCircle);
        }else if (index > 29) {
            int greenTint = Color.argb((20*(40 - index)),
                    Color.red(innerCircle.getColor()),
                    Color.green(innerCircle.getColor()),
                    Color.blue(innerCircle.getColor()));
            gradient = new LinearGradient((float) (cx + rOut * (java.lang.Math.cos(alpha))), (float) (cy + rOut * (java.lang.Math.sin(alpha))),
                    (float) (cx + (rOut + rInn) / 2  * (java.lang.Math.cos(alpha))), (float) (cy + (rInn + rOut) / 2 * (java.lang.Math.sin(alpha))),
                    greenTint, innerCircle.getColor(), Shader.TileMode.CLAMP);
            innerCircle.setShader(gradient);
            canvas.drawPath(path, innerCircle);
        }else if (index < 30 && index > 19) {
            int greenTint = Color.argb((18*(index - 18)),
                    Color.red(innerCircle.getColor()),
                    Color.green(innerCircle.getColor()),
                    Color.blue(innerCircle.getColor()));
            gradient = new LinearGradient((float) (cx + rInn * (java.lang.Math.cos(alpha))), (float) (cy + rInn * (java.lang.Math.sin(alpha))),
                    (float) (cx + (rOut + rInn) / 2  * (java.lang.Math.cos(alpha))), (float) (cy + (rInn + rOut) / 2 * (java.lang.Math.sin(alpha))),
                    greenTint, innerCircle.getColor(), Shader.TileMode.CLAMP);
            innerCircle.setShader(gradient);
            canvas.drawPath(path, innerCircle);
        }else if (index > 9 && index < 20) {
            int greenTint = Color.argb((18*(20 - index)),
                    Color.red(innerCircle.getColor()),
                    Color.green(innerCircle.getColor()),
                    Color.blue(innerCircle.getColor()));
            gradient = new LinearGradient((float) (cx + rInn * (java.lang.Math.cos(alpha))), (float) (cy + rInn * (java.lang.Math.sin(alpha))),
                    (float) (cx + (rOut + rInn) / 2  * (java.lang.Math.cos(alpha))), (float) (cy + (rInn + rOut) / 2 * (java.lang.Math.sin(alpha))),
                    greenTint, innerCircle.getColor(), Shader.TileMode.CLAMP);
            innerCircle.setShader(gradient);
            canvas.drawPath(path, innerCircle);
        }

    }

    /**
     * Draws the divider along the start ray of segment index, from the inner to the outer radius.
     * With 40 segments these lines also cover the end edge of each previous segment.
     */
    private void drawRadius(Canvas canvas, int index){

        Paint paint = new Paint();
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#323334"));
        paint.setStrokeWidth((int) getResources().getDimension(R.dimen.radius_thickness));
        double alpha = java.lang.Math.toRadians(startAngle + (sweepAngle*index));
        canvas.drawLine((float) (cx + rInn * (java.lang.Math.cos(alpha))),(float) (cy + rInn * (java.lang.Math.sin(alpha))),(float) (cx + rOut * (java.lang.Math.cos(alpha))),(float) (cy + rOut * (java.lang.Math.sin(alpha))), paint);
    }
}
