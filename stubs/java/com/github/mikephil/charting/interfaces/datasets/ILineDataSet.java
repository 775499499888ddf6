// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.interfaces.datasets;

import android.graphics.DashPathEffect;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.data.LineDataSet;

/** A data set drawn as a line. Sizes are in dp. */
public interface ILineDataSet extends IDataSet<Entry> {

    float getLineWidth();

    LineDataSet.Mode getMode();

    float getCubicIntensity();

    boolean isDrawCirclesEnabled();

    int getCircleColor();

    float getCircleRadius();

    boolean isDrawCircleHoleEnabled();

    float getCircleHoleRadius();

    int getCircleHoleColor();

    boolean isDrawFilledEnabled();

    /** The dash pattern scaled by density, or null for a solid line. */
    DashPathEffect getDashPathEffect(float density);
}
