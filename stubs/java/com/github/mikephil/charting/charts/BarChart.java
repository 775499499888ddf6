// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.charts;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.github.mikephil.charting.data.BarData;
import com.github.mikephil.charting.data.BarEntry;
import com.github.mikephil.charting.interfaces.datasets.IBarDataSet;

import java.util.List;

/** A chart drawing each entry as a bar from 0 to its value, BarData.getBarWidth() x units wide. */
public class BarChart extends BarLineChartBase<BarData> {

    private boolean drawBarShadow;
    private boolean drawValueAboveBar = true;

    public BarChart(Context context) {
        super(context);
    }

    public BarChart(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Draws a grey column behind each bar over the full height of the chart. */
    public void setDrawBarShadow(boolean drawBarShadow) {
        this.drawBarShadow = drawBarShadow;
    }

    /** Value texts go just past the end of the bar while on, just inside it while off. */
    public void setDrawValueAboveBar(boolean drawValueAboveBar) {
        this.drawValueAboveBar = drawValueAboveBar;
    }

    @Override
    protected float xPadding() {
        BarData data = getChartData();
        return data != null ? data.getBarWidth() / 2f : 0f;
    }

    @Override
    protected void drawData(Canvas canvas) {
        RectF c = getViewPortHandler().getContentRect();
        float half = getChartData().getBarWidth() / 2f;
        float base = yToPx(0f);
        for (IBarDataSet set : getChartData().getDataSets()) {
            if (!set.isVisible()) {
                continue;
            }
            int n = visibleEntryCount(set);
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float left = xToPx(e.getX() - half);
                float right = xToPx(e.getX() + half);
                float top = yToPx(e.getY());
                if (drawBarShadow) {
                    // This stub always paints the shadow in this fixed grey, whereas
                    // MPAndroidChart takes each data set's own bar shadow colour, which defaults
                    // to this grey.
                    setFill(Color.rgb(215, 215, 215));
                    canvas.drawRect(left, c.top, right, c.bottom, paint);
                }
                setFill(set.getColor(i));
                canvas.drawRect(left, Math.min(top, base), right, Math.max(top, base), paint);
            }
        }
    }

    @Override
    protected void drawValues(Canvas canvas) {
        RectF c = getViewPortHandler().getContentRect();
        List<IBarDataSet> sets = getChartData().getDataSets();
        for (int s = 0; s < sets.size(); s++) {
            IBarDataSet set = sets.get(s);
            if (!set.isVisible() || !set.isDrawValuesEnabled()) {
                continue;
            }
            float gap = dp(4.5f);
            float textHeight = dp(set.getValueTextSize());
            int n = visibleEntryCount(set);
            for (int i = 0; i < n; i++) {
                BarEntry e = set.getEntryForIndex(i);
                float x = xToPx(e.getX());
                if (x < c.left || x > c.right) {
                    continue;
                }
                float end = yToPx(e.getY());
                boolean up = e.getY() >= 0f;
                float y = up == drawValueAboveBar ? end - gap : end + gap + textHeight;
                drawValue(canvas, set, s, e, x, y);
            }
        }
    }
}
