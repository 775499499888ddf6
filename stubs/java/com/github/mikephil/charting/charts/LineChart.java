// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineData;
import com.github.mikephil.charting.data.LineDataSet;
import com.github.mikephil.charting.interfaces.datasets.ILineDataSet;

import java.util.List;

/** A chart drawing each visible data set as one polyline in its colour. */
public class LineChart extends BarLineChartBase<LineData> {

    public LineChart(Context context) {
        super(context);
    }

    public LineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = getViewPortHandler().getContentRect();
        for (ILineDataSet set : getChartData().getDataSets()) {
            int n = visibleEntryCount(set);
            if (!set.isVisible() || n == 0) {
                continue;
            }
            float[] pts = new float[n * 2];
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                pts[2 * i] = xToPx(e.getX());
                pts[2 * i + 1] = yToPx(e.getY());
            }
            path.reset();
            path.moveTo(pts[0], pts[1]);
            float k = set.getCubicIntensity();
            for (int i = 1; i < n; i++) {
                // Every mode other than CUBIC_BEZIER is drawn as straight segments here, so
                // STEPPED and HORIZONTAL_BEZIER lines look different from MPAndroidChart's.
                if (set.getMode() == LineDataSet.Mode.CUBIC_BEZIER) {
                    int before = Math.max(i - 2, 0);
                    int prev = i - 1;
                    int next = Math.min(i + 1, n - 1);
                    path.cubicTo(
                            pts[2 * prev] + (pts[2 * i] - pts[2 * before]) * k,
                            pts[2 * prev + 1] + (pts[2 * i + 1] - pts[2 * before + 1]) * k,
                            pts[2 * i] - (pts[2 * next] - pts[2 * prev]) * k,
                            pts[2 * i + 1] - (pts[2 * next + 1] - pts[2 * prev + 1]) * k,
                            pts[2 * i], pts[2 * i + 1]);
                } else {
                    path.lineTo(pts[2 * i], pts[2 * i + 1]);
                }
            }
            if (set.isDrawFilledEnabled() && n > 1) {
                float base = Math.min(c.bottom, yToPx(getAxisLeft().getAxisMinimum()));
                Path fill = new Path(path);
                fill.lineTo(pts[2 * n - 2], base);
                fill.lineTo(pts[0], base);
                fill.close();
                // The fill takes the line colour at a fixed alpha of 85, while MPAndroidChart uses
                // the set's own fill colour and fill alpha.
                setFill(set.getColor());
                paint.setAlpha(85);
                canvas.drawPath(fill, paint);
            }
            if (setStroke(set.getColor(), set.getLineWidth())) {
                paint.setPathEffect(set.getDashPathEffect(dp(1f)));
                canvas.drawPath(path, paint);
                paint.setPathEffect(null);
            }
            if (set.isDrawCirclesEnabled()) {
                float radius = dp(set.getCircleRadius());
                float hole = dp(set.getCircleHoleRadius());
                for (int i = 0; i < n; i++) {
                    setFill(set.getCircleColor());
                    canvas.drawCircle(pts[2 * i], pts[2 * i + 1], radius, paint);
                    if (set.isDrawCircleHoleEnabled() && hole < radius) {
                        setFill(set.getCircleHoleColor());
                        canvas.drawCircle(pts[2 * i], pts[2 * i + 1], hole, paint);
                    }
                }
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF c = getViewPortHandler().getContentRect();
        List<ILineDataSet> sets = getChartData().getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            ILineDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            float offset = dp(4f) + (set.isDrawCirclesEnabled() ? dp(set.getCircleRadius()) : 0f);
            int n = visibleEntryCount(set);
            for (int i = 0; i < n; i++) {
                Entry e = set.getEntryForIndex(i);
                float x = xToPx(e.getX());
                float y = yToPx(e.getY());
                if (c.contains(x, y)) {
                    drawValue(canvas, set, s, e, x, y - offset);
                }
            }
        }
    }
}
