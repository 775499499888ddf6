/*
 * Builds the legend rows for one sensor: each row shows a color swatch, a display name and a
 * current value with its unit. The sensor's metric list, at the row's position, gives a metric
 * key. That key is then looked up in two maps: colorMetricMap for color, name and unit, and
 * insightHashMap for the value. The setters only swap references, so the caller must notify the
 * adapter before new data appears.
 */
package com.brironia.icma_android.insight;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.InsightGraphData;
import com.brironia.icma_android.model.InsightMetric;
import com.brironia.icma_android.model.InsightSensor;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class InsightLegendRecyclerAdapter extends RecyclerView.Adapter<InsightLegendRecyclerAdapter.ViewHolder> {
    private Context context;
    /**
     * insightMetric, metric and insightGraphData hold per-row scratch values and are overwritten
     * on every bind.
     */
    private InsightMetric insightMetric;
    private InsightSensor insightSensor;
    private String metric;
    private InsightGraphData insightGraphData;
    private ConcurrentHashMap<String, InsightGraphData> insightHashMap;
    private Map<String, InsightMetric> colorMetricMap;
    private InsightGraphFragment insightGraphFragment;

    public InsightLegendRecyclerAdapter(Context context, ConcurrentHashMap<String, InsightGraphData> insightHashMap,
                                        Map<String, InsightMetric> colorMetricMap, InsightSensor insightSensor,
                                        InsightGraphFragment insightGraphFragment) {
        this.context = context;
        this.insightHashMap = insightHashMap;
        this.colorMetricMap = colorMetricMap;
        this.insightSensor = insightSensor;
        this.insightGraphFragment = insightGraphFragment;
    }

    /**
     * Replaces the map without notifying RecyclerView. Rows already on screen keep their old
     * content until the adapter is notified.
     */
    public void setInsightMetricDetails(Map<String, InsightMetric> colorMetricMap) {
        this.colorMetricMap = colorMetricMap;
    }

    public void setInsightGraphData(ConcurrentHashMap<String, InsightGraphData> insightHashMap) {
        this.insightHashMap = insightHashMap;
    }

    public void setInsightSensor(InsightSensor insightSensor) {
        this.insightSensor = insightSensor;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.insight_legend_navigator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        // The row position indexes the sensor's metric list, so it must stay below that list's
        // size, which getItemCount guarantees.
        metric = insightSensor.getMetrics().get(position).getMetric();
        insightGraphData = insightHashMap.get(metric);
        // Every metric key reached here must have an entry in colorMetricMap, because the color,
        // name and unit reads below dereference it without a null check.
        insightMetric = colorMetricMap.get(metric);
        // A light gray fallback is used when the metric has no color. Color.parseColor throws
        // IllegalArgumentException on any string it cannot parse, such as a missing '#'.
        String color = "#F3F3F3";
        if (insightMetric.getColor() != null) {
            color = insightMetric.getColor();
        }
        int legendColor = Color.parseColor(color);
        // SRC_ATOP tints the swatch image while keeping its own alpha, so the swatch shape is kept
        // and only its color changes.
        holder.legend_color.setColorFilter(legendColor, PorterDuff.Mode.SRC_ATOP);

        // A missing or empty display name shows as the "- -" placeholder.
        String name = "- -";
        if (insightMetric.getDisplayName() != null && !insightMetric.getDisplayName().isEmpty()) {
            name = insightMetric.getDisplayName();
        }
        holder.legend_metric.setText(name);

        String value = "- -";
        String unit = " ";
        // The value falls back to "- -" when the metric has no graph data yet or its value is
        // empty.
        if (insightHashMap.get(metric) != null && insightHashMap.get(metric).getMetricValue() != null
                && !insightHashMap.get(metric).getMetricValue().isEmpty()) {
            value = insightHashMap.get(metric).getMetricValue();
        }
        // The unit defaults to a single space, so "4.2" with unit "°C" renders "4.2°C", and
        // without a unit renders "4.2 ".
        if (colorMetricMap.get(metric).getUnit() != null && !colorMetricMap.get(metric).getUnit().isEmpty()) {
            unit = colorMetricMap.get(metric).getUnit();
        }
        holder.legend_value.setText(value + unit);

    }

    @Override
    public int getItemCount() {
        // The row count follows colorMetricMap, capped at the length of the sensor's metric list,
        // which chooses the row content at the same position.
        return Math.min(colorMetricMap.size(), insightSensor.getMetrics().size());
    }

    /**
     * Holds the four row views, looked up once when a row is inflated so binding does not search
     * the view tree again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout legend;
        TextView legend_value;
        TextView legend_metric;
        ImageView legend_color;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            legend = itemView.findViewById(R.id.insight_legend);
            legend_value = itemView.findViewById(R.id.insight_legend_value);
            legend_metric = itemView.findViewById(R.id.insight_legend_name);
            legend_color = itemView.findViewById(R.id.insight_legend_color);

        }
    }
}
