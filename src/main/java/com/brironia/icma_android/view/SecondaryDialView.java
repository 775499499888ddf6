/*
 * Draws a ring of twelve equal grey segments and, on request, fills the first few of them with a
 * chosen colour, like a progress dial. The centre and both radii come from dimension resources and
 * are fixed at construction. Callers set numberOfSegmentsToColour, fillColour and state, then
 * trigger a redraw. onDraw paints the grey base ring and, depending on state, paints filled
 * segments over it through colourSegment, which builds each segment as a closed ring-shaped path.
 */
package com.brironia.icma_android.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.brironia.icma_android.R;

public class SecondaryDialView extends View {

    /**
     * Canvas angles are degrees clockwise from the positive x axis, so 270 is twelve o'clock;
     * twelve segments of 30 degrees cover the full circle.
     */
    private float sweepAngle = 30, startAngle = 270;

    /**
     * Field initializers run after the View constructor has attached the context, so
     * getResources() works here; the values are truncated to whole pixels.
     */
    private int cx = (int) getResources().getDimension(R.dimen.secondary_dial_center_x);
    private int cy = (int) getResources().getDimension(R.dimen.secondary_dial_center_y);
    private int rInn = (int) getResources().getDimension(R.dimen.secondary_dial_inner_radius);
    private int rOut = (int) getResources().getDimension(R.dimen.secondary_dial_outer_radius);
    /**
     * 0 draws only the grey ring, 1 fills segments 0 to N-1 and 2 fills segments 0 to N, where N
     * is numberOfSegmentsToColour.
     */
    private int state = 0;

    private int fillColour;
    private int numberOfSegmentsToColour;

    private RectF outerRect;
    private RectF innerRect;

    public int getNumberOfSegmentsToColour() {
        return numberOfSegmentsToColour;
    }

    public void setNumberOfSegmentsToColour(int numberOfSegmentsToColour) {
        this.numberOfSegmentsToColour = numberOfSegmentsToColour;
    }


    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getFillColour() {
        return fillColour;
    }

    public void setFillColour(int fillColour) {
        this.fillColour = fillColour;
    }

    public SecondaryDialView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Bounding squares for the outer and inner arcs, built here because they need the radii
        // read in the field initializers.
        outerRect = new RectF(cx - rOut, cy - rOut, cx + rOut, cy + rOut);
        innerRect = new RectF(cx - rInn, cy - rInn, cx + rInn, cy + rInn);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        Paint p = new Paint();
        p.setStyle(Paint.Style.FILL);
        p.setColor(Color.parseColor("#626262"));
        // Every draw first resets all segments to grey, so a smaller count than last time still
        // shows correctly.
        for (int i = 0; i < 12; i++) {
            colourSegment(canvas, i, Color.parseColor("#E2E2E2"));
        }
        //refresh state
        if (state == 1) {
            for (int i = 0; i < numberOfSegmentsToColour; i++)
                colourSegment(canvas, i, fillColour);
            // The state is used up by one draw, so any later redraw shows only the grey ring
            // unless setState is called again first.
            state = 0;
        }
        if (state == 2) {
            for (int i = 0; i <= numberOfSegmentsToColour; i++) {
                colourSegment(canvas, i, fillColour);
            }
            state = 0;
        }
    }

    private void colourSegment(Canvas canvas, int i, int fillColour) {
        // Segment i starts at 270 + 30i degrees; for i = 2 that is 330, so it spans from the two
        // o'clock to the three o'clock position.
        float start = startAngle + (sweepAngle * i);
        Path p = new Path();

        double startAngleInRadians = Math.toRadians(start);
        // The path starts on the inner circle, runs out along the start radius, follows the outer
        // arc, comes back in along the end radius and returns along the inner arc.
        p.moveTo(
                (float) (cx + rInn * Math.cos(startAngleInRadians)),
                (float) (cy + rInn * Math.sin(startAngleInRadians))
        );
        p.lineTo(
                (float) (cx + rOut * Math.cos(startAngleInRadians)),
                (float) (cy + rOut * Math.sin(startAngleInRadians))
        );
        p.arcTo(outerRect, start, sweepAngle);

        double endAngleInRadians = Math.toRadians(start + sweepAngle);
        p.lineTo(
                (float) (cx + rInn * Math.cos(endAngleInRadians)),
                (float) (cy + rInn * Math.sin(endAngleInRadians))
        );
        // The negative sweep traces the inner arc back to the start angle, so the outline meets
        // its first point.
        p.arcTo(innerRect, start + sweepAngle, -sweepAngle);

        Paint fillPainter = new Paint(), strokePainter = new Paint();
        fillPainter.setStyle(Paint.Style.FILL);
        fillPainter.setColor(fillColour);

        strokePainter.setStyle(Paint.Style.STROKE);
        strokePainter.setColor(Color.parseColor("#626262"));
        strokePainter.setStrokeWidth((int) getResources().getDimension(R.dimen.secondary_dial_radius_thickness));

        // Fill first, then stroke, so the dark outline sits on top and separates neighbouring
        // segments.
        canvas.drawPath(p, fillPainter);
        canvas.drawPath(p, strokePainter);
    }
}
