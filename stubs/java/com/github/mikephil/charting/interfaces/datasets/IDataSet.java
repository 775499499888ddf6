// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.interfaces.datasets;

import com.github.mikephil.charting.data.Entry;
import com.github.mikephil.charting.formatter.IValueFormatter;

/** What a chart reads from any data set while drawing. */
public interface IDataSet<T extends Entry> {

    int getEntryCount();

    T getEntryForIndex(int index);

    String getLabel();

    /** The first colour, used for lines and legend forms. */
    int getColor();

    /** The colour for the entry at index, cycling through the colours. */
    int getColor(int index);

    boolean isVisible();

    boolean isDrawValuesEnabled();

    /** In dp. */
    float getValueTextSize();

    int getValueTextColor();

    /** Null when none was set; the chart then uses its own default. */
    IValueFormatter getValueFormatter();

    float getXMin();

    float getXMax();

    float getYMin();

    float getYMax();
}
