// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.formatter;

import com.github.mikephil.charting.components.AxisBase;

/** Turns an axis value into the label drawn for it. */
public interface IAxisValueFormatter {

    String getFormattedValue(float value, AxisBase axis);
}
