// Small stand-in for MPAndroidChart, which no registry serves.
package com.github.mikephil.charting.data;

import com.github.mikephil.charting.interfaces.datasets.IDataSet;

import java.util.ArrayList;
import java.util.List;

/** The data sets of one chart. Ranges cover every set with entries, hidden ones included. */
public abstract class ChartData<T extends IDataSet<? extends Entry>> {

    private final List<T> dataSets;

    protected ChartData(List<T> dataSets) {
        this.dataSets = dataSets != null ? dataSets : new ArrayList<>();
    }

    public List<T> getDataSets() {
        return dataSets;
    }

    public int getEntryCount() {
        int count = 0;
        for (T set : dataSets) count += set.getEntryCount();
        return count;
    }

    /**
     * Each range is worked out again from the entries on every call, while MPAndroidChart caches
     * ranges and updates them only in notifyDataChanged.
     */
    public float getXMin() {
        float m = Float.POSITIVE_INFINITY;
        for (T set : dataSets) if (set.getEntryCount() > 0) m = Math.min(m, set.getXMin());
        return m;
    }

    public float getXMax() {
        float m = Float.NEGATIVE_INFINITY;
        for (T set : dataSets) if (set.getEntryCount() > 0) m = Math.max(m, set.getXMax());
        return m;
    }

    public float getYMin() {
        float m = Float.POSITIVE_INFINITY;
        for (T set : dataSets) if (set.getEntryCount() > 0) m = Math.min(m, set.getYMin());
        return m;
    }

    public float getYMax() {
        float m = Float.NEGATIVE_INFINITY;
        for (T set : dataSets) if (set.getEntryCount() > 0) m = Math.max(m, set.getYMax());
        return m;
    }
}
