/*
 * Custom view that fills a right triangle in its top-right corner, with the size taken from half
 * the view's width.
 */
package com.brironia.icma_android.dlh.view.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class TriangleShapeView extends View {

    public TriangleShapeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TriangleShapeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TriangleShapeView(Context context) {
        super(context);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        // h is half the width. A width of 200 gives h = 100, so the points are (100,0), (200,0)
        // and (200,100), whatever the view's height.
        int h = this.getWidth() / 2;

        Path path = new Path();

        path.moveTo(h, 0);
        path.lineTo(h * 2, 0);
        path.lineTo(h * 2, h);
        path.lineTo(h, 0);
        path.close();

        // A new Path and Paint are built on every draw. The Paint uses its default fill style with
        // a fixed dark colour.
        Paint paint = new Paint();
        paint.setColor(Color.parseColor("#3a4040"));
        canvas.drawPath(path, paint);

    }
}
