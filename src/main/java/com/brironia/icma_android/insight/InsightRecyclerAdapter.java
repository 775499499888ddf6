/*
 * Drives the strip of sensor tabs above the insight graph: one tab per label, captioned with the
 * group type of that sensor's first metric. afterFirstSelection marks the tab drawn as
 * highlighted, and selectedPosition remembers the last one highlighted or tapped. Tapping a
 * different tab tells the fragment to plot that sensor and to set its unit and group. The old tab
 * is then redrawn so it loses the highlight.
 */
package com.brironia.icma_android.insight;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.InsightMetric;
import com.brironia.icma_android.model.InsightMetricDetails;
import com.brironia.icma_android.model.InsightSensor;

import java.util.List;

public class InsightRecyclerAdapter extends RecyclerView.Adapter<InsightRecyclerAdapter.ViewHolder> {
    private Context context;
    private List<InsightSensor> insightSensors;
    /**
     * Last position drawn highlighted or tapped. It is used to ignore a tap on the current tab and
     * to find which row to redraw.
     */
    private int selectedPosition;
    /**
     * Position to draw highlighted. It defaults to 0, so the first tab is highlighted until
     * setCurrentSelectedSensor or a tap changes it.
     */
    private int afterFirstSelection;
    private InsightMetricDetails insightMetricDetails;
    private InsightGraphFragment insightGraphFragment;

    public InsightRecyclerAdapter(Context context, InsightMetricDetails insightMetricDetails,
                                  int selectedPosition, InsightGraphFragment insightGraphFragment) {
        this.context = context;
        this.selectedPosition = selectedPosition;
        this.insightGraphFragment = insightGraphFragment;
        this.insightMetricDetails = insightMetricDetails;
    }

    /**
     * Whatever list is set here is overwritten in onBindViewHolder, which reloads insightSensors
     * from insightMetricDetails on every bind.
     */
    public void setInsightSensors(List<InsightSensor> insightSensors) {
        this.insightSensors = insightSensors;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.insight_sensor_navigator, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        insightSensors = insightMetricDetails.getMetricDetails();
        if (insightSensors != null) {
            // A non-null metrics list must hold at least one entry, since the first metric
            // supplies the caption. A null list shows "--".
            if (insightSensors.get(position).getMetrics() != null &&
                    insightSensors.get(position).getMetrics().get(0).getGroupType() != null) {
                holder.sensor_label.setText(insightSensors.get(position).getMetrics().get(0).getGroupType());
            } else {
                holder.sensor_label.setText("--");
            }
        }
        if (afterFirstSelection == position) {
            holder.sensor.setBackgroundResource(R.drawable.insight_toggle_bottom_thick);
            holder.sensor_label.setTextColor(context.getResources().getColor(R.color.insight_selected_sensor));
            selectedPosition = position;
        } else {
            holder.sensor.setBackgroundResource(0);
            holder.sensor_label.setTextColor(context.getResources().getColor(R.color.insight_sensor));
        }
        // The listener captures the position of this bind, so it stays correct only while the
        // adapter is notified whenever rows move.
        holder.sensor.setOnClickListener(v -> {
            // The tapped position becomes the marker, so later binds keep the tapped tab
            // highlighted. The tapped holder is also styled directly.
            afterFirstSelection = position;
            // A tap on the tab that is already selected changes nothing beyond the marker.
            if (selectedPosition != position) {
                holder.isSelected = true;
                holder.sensor.setBackgroundResource(R.drawable.insight_toggle_bottom_thick);
                holder.sensor_label.setTextColor(context.getResources().getColor(R.color.insight_selected_sensor));
                insightGraphFragment.populateGraphSensor(position);
                String group = insightMetricDetails.getMetricDetails().get(position).getMetrics().get(0).getGroupType();
                String sensorUnit = insightMetricDetails.getMetricDetails().get(position).getUnit();
                insightGraphFragment.setCurrentData(sensorUnit, group, position);
                // The row at the previous position is redrawn before selectedPosition moves on.
                // Because afterFirstSelection no longer matches it, that row rebinds
                // unhighlighted. Example: tab 0 selected, tap tab 2: the marker becomes 2, the
                // fragment plots sensor 2, row 0 redraws plain, and selectedPosition becomes 2.
                notifyItemChanged(selectedPosition);
                selectedPosition = position;
            }

        });
    }

    @Override
    public int getItemCount() {
        // The tab count follows the labels. Every label index must therefore have an entry in the
        // metric details list, which binding and tapping index by the same position.
        return insightMetricDetails.getLabels().size();
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout sensor;
        TextView sensor_label;
        boolean isSelected;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            sensor = itemView.findViewById(R.id.toggle_button);
            sensor_label = itemView.findViewById(R.id.toggle_button_label);
        }
    }

    /**
     * Only moves the highlight marker, so the change shows at the next bind and needs a notify
     * call to appear at once.
     */
    public void setCurrentSelectedSensor(int position) {
        afterFirstSelection = position;
    }
}
