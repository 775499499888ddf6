/*
 * Draws a white speech-bubble shape: a rounded rectangle filling the view below a 20-pixel top
 * strip, with a triangular pointer rising into that strip. The pointer tip sits right_margin
 * pixels in from the right edge, and its base width comes from a dimension resource. After the
 * black outline is stroked around the rectangle, a white line is drawn over the pointer's base, so
 * that the pointer joins the body without a border between them.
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

public class PointerPopupView extends View {
    /**
     * Distance in pixels from the view's right edge to the pointer tip; it is read on each draw,
     * so changing it takes effect on the next redraw.
     */
    private int right_margin = 0;

    public int getRight_margin() {
        return right_margin;
    }

    public void setRight_margin(int right_margin) {
        this.right_margin = right_margin;
    }

    public PointerPopupView(Context context) {
        super(context);
    }

    public PointerPopupView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        Paint innerCircle = new Paint(Paint.ANTI_ALIAS_FLAG);
        innerCircle.setStyle(Paint.Style.FILL);
        innerCircle.setStrokeWidth(3.0f);
        innerCircle.setColor(Color.WHITE);

        RectF notch = new RectF(0f,20f,getWidth(),getHeight());
        canvas.drawRoundRect(notch, 10.0f, 10.0f, innerCircle);

        Path path = new Path();
        int pointer = (int)getResources().getDimension(R.dimen.popup_pointer_width);

        path.moveTo(this.getWidth() - right_margin - pointer/2,20f);
        path.lineTo(this.getWidth() - right_margin,0f);
        path.lineTo(this.getWidth() - right_margin + pointer/2, 20f);
        canvas.drawPath(path, innerCircle);

        Paint outline = new Paint();
        outline.setColor(Color.BLACK);
        outline.setStyle(Paint.Style.STROKE);
        outline.setStrokeWidth(2.0f);

        canvas.drawRoundRect(notch, 10.0f, 10.0f, outline);
        // drawLine uses the fill paint's 3-pixel stroke width whatever its style, so this white
        // line fully covers the 2-pixel black outline beneath the pointer's base.
        canvas.drawLine(this.getWidth() - right_margin - pointer/2,20f,
                this.getWidth() - right_margin + pointer/2, 20f, innerCircle);
    }
}
