/*
 * Shows each well ID as a tappable navigator chip for a raw-plot screen, keeps one chip
 * highlighted, and on a tap asks SeqStudioFlexRawPlotFragment to draw that well's graph. When
 * instrumentType equals "SeqstudioFlexDX" ignoring case, chips are sized by whether their QC is
 * "-" and coloured red, yellow or green, with selected and unselected variants. For any other
 * type, only the selected chip gets a blue circle. Which chip is selected depends on the adapter's
 * selectedPosition and firstTime, together with each holder's isSelected. Until the first tap,
 * position 0 counts as selected. A tap also closes the filter options panel in the host view if it
 * is open.
 */
package com.brironia.icma_android.seqstudioflex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroupItem;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexRawPlotFragment;

import java.util.List;

public class SeqStudioFlexRawPlotRecyclerAdapter extends RecyclerView.Adapter<SeqStudioFlexRawPlotRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<SeqStudioFlexInjectionGroupItem> wellstatusInfo;
    /**
     * When non-null, the DX branch colours the selected row from this item's QC instead of from
     * that well's own QC.
     */
    private SeqStudioFlexInjectionGroupItem seqStudioFlexInjectionGroupItem;
    /**
     * Index of the highlighted row. Binding row 0 before the first tap also resets it to 0.
     */
    private int selectedPosition;
    /**
     * True until the first tap; while it is true, position 0 is highlighted whatever
     * selectedPosition holds.
     */
    private boolean firstTime = true;
    private String instrumentType;

    /**
     * Root of the host layout; the click handler searches it for the filter, label, well list and
     * graph layouts.
     */
    private View view;
    private LinearLayout rawplot_filter_options_layout,rawplot_label_layout,
            rawplot_well_list_layout,rawplot_graph_linear_layout;
    private SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment;

    public SeqStudioFlexRawPlotRecyclerAdapter(Context context,  View view,
                                               SeqStudioFlexInjectionGroupItem seqStudioFlexInjectionGroupItem,
                                               List<SeqStudioFlexInjectionGroupItem> wellstatusInfo,
                                               int selectedPosition, String instrumentType,
                                               SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment){
        this.context = context;
        this.instrumentType = instrumentType;
        this.seqStudioFlexInjectionGroupItem = seqStudioFlexInjectionGroupItem;
        this.wellstatusInfo = wellstatusInfo;
        this.selectedPosition = selectedPosition;
        this.seqStudioFlexRawPlotFragment = seqStudioFlexRawPlotFragment;
        this.view = view;
    }

    public List<SeqStudioFlexInjectionGroupItem> getWellstatusInfo() {
        return wellstatusInfo;
    }

    /**
     * Only replaces the reference; the caller must notify the adapter.
     */
    public void setWellstatusInfo(List<SeqStudioFlexInjectionGroupItem> wellstatusInfo) {
        this.wellstatusInfo = wellstatusInfo;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seqstudioflex_rawplot_navigator_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.navigator_tv.setText(wellstatusInfo.get(position).getWellId());
        // The cast requires navigator_tv to be the row's root view, since only a direct child of
        // the RecyclerView has RecyclerView.LayoutParams.
        RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams)holder.navigator_tv.getLayoutParams();
        if(instrumentType != null && instrumentType.equalsIgnoreCase("SeqstudioFlexDX")){
            // A well with QC "-" gets the standard chip size, and any other QC gets the square DX
            // size.
            if(wellstatusInfo.get(position).getQc().equals("-")){
                layoutParams.width = (int) context.getResources()
                        .getDimension(R.dimen.seqstudioflex_rawplot_wells_selector_width);
                layoutParams.height = (int) context.getResources()
                        .getDimension(R.dimen.seqstudioflex_rawplot_wells_selector_height);
            }else{
                layoutParams.width = (int) context.getResources()
                        .getDimension(R.dimen.seqstudioflexdx_rawplot_wells_selector_width_and_height);
                layoutParams.height = (int) context.getResources()
                        .getDimension(R.dimen.seqstudioflexdx_rawplot_wells_selector_width_and_height);
            }
            holder.navigator_tv.setLayoutParams(layoutParams);

            // With no group item, position 0 is highlighted before the first tap and the row at
            // selectedPosition after it; every other row is drawn unselected. With a group item, the row at selectedPosition is
            // highlighted using the group item's QC rather than the well's own.
            if(seqStudioFlexInjectionGroupItem == null){
                // Clears a highlight left from a recycled holder's earlier binding before this
                // row's state is decided.
                if(holder.isSelected) {
                    holder.navigator_tv.setBackgroundResource(
                            getBackgroundResourceFromQcBasedOnSelection(false, wellstatusInfo.get(position).getQc()));
                    holder.isSelected = false;
                }
                // Trace after tapping row 3 (firstTime false, selectedPosition 3): row 0 gets the
                // unselected style here, and row 3 is first set unselected and then highlighted by
                // the check below.
                if(position == 0){
                    if(firstTime) {
                        holder.navigator_tv.setBackgroundResource(
                                getBackgroundResourceFromQcBasedOnSelection(true, wellstatusInfo.get(position).getQc()));
                        holder.isSelected = true;
                        // Keeps selectedPosition at 0 while nothing has been tapped, so the first
                        // tap's compare and notify use row 0.
                        selectedPosition = position;
                    }else{
                        holder.navigator_tv.setBackgroundResource(
                                getBackgroundResourceFromQcBasedOnSelection(false, wellstatusInfo.get(position).getQc()));
                        holder.isSelected = false;
                    }
                }else {
                    holder.navigator_tv.setBackgroundResource(
                            getBackgroundResourceFromQcBasedOnSelection(false,wellstatusInfo.get(position).getQc()));
                    holder.isSelected = false;
                }
                if(!firstTime && position == selectedPosition){
                    holder.navigator_tv.setBackgroundResource(
                            getBackgroundResourceFromQcBasedOnSelection(true,wellstatusInfo.get(position).getQc()));
                    holder.isSelected = true;
                }
            }
            else{
                // This branch does not update holder.isSelected.
                if(position == selectedPosition){
                    holder.navigator_tv.setBackgroundResource(
                            getBackgroundResourceFromQcBasedOnSelection(true,seqStudioFlexInjectionGroupItem.getQc()));
                }else {
                    holder.navigator_tv.setBackgroundResource(
                            getBackgroundResourceFromQcBasedOnSelection(false,wellstatusInfo.get(position).getQc()));
                }
            }
        }else{
            layoutParams.width = (int) context.getResources()
                    .getDimension(R.dimen.seqstudioflex_rawplot_wells_selector_width);
            layoutParams.height = (int) context.getResources()
                    .getDimension(R.dimen.seqstudioflex_rawplot_wells_selector_height);
            holder.navigator_tv.setLayoutParams(layoutParams);

            if(holder.isSelected) {
                // Resource id 0 removes the background entirely.
                holder.navigator_tv.setBackgroundResource(0);
                holder.isSelected = false;
            }

            // Row 0 is selected before the first tap and the stored row after it; the matching row
            // also writes its position back to selectedPosition.
            if((firstTime && position == 0) || (!firstTime && position == selectedPosition)) {
                holder.navigator_tv.setBackgroundResource(
                        R.drawable.seqstudioflex_rawplot_navigation_selection_blue_circle);
                holder.isSelected = true;
                selectedPosition = position;
            }
        }
        holder.navigator_tv.setOnClickListener(v -> {
            // Ends the first-time phase, so later bindings highlight by selectedPosition instead
            // of by position 0.
            firstTime = false;
            // The host layouts are looked up again on every tap rather than cached at
            // construction.
            rawplot_filter_options_layout = view.findViewById(R.id.rawplot_filter_options_layout);
            rawplot_label_layout = view.findViewById(R.id.rawplot_label_layout);
            rawplot_well_list_layout = view.findViewById(R.id.rawplot_well_list_layout);
            rawplot_graph_linear_layout = view.findViewById(R.id.rawplot_graph_linear_layout);
            // A tap on a well while the filter panel is open restores full alpha and the filter
            // background on the other panels, then hides the filter panel.
            if(rawplot_filter_options_layout.getVisibility() == View.VISIBLE){
                rawplot_label_layout.setBackgroundResource(
                        R.color.seqstudioflex_rawplot_filter_layout_background);
                rawplot_label_layout.setAlpha(1);
                rawplot_well_list_layout.setBackgroundResource(
                        R.color.seqstudioflex_rawplot_filter_layout_background);
                rawplot_well_list_layout.setAlpha(1);
                rawplot_graph_linear_layout.setBackgroundResource(
                        R.color.seqstudioflex_rawplot_filter_layout_background);
                rawplot_graph_linear_layout.setAlpha(1);
                rawplot_filter_options_layout.setVisibility(View.GONE);
            }
            // A tap on the chip that is already selected only closes the panel; it neither redraws
            // the graph nor changes the selection.
            if(this.selectedPosition != position){
                if(instrumentType != null && instrumentType.equalsIgnoreCase("SeqstudioFlexDX")){
                    // The tapped view is highlighted at once instead of waiting for a rebind. In
                    // the DX case it uses the well's own QC colour.
                    v.setBackgroundResource(
                            getBackgroundResourceFromQcBasedOnSelection(true,
                                    wellstatusInfo.get(position).getQc()));
                }
                else{
                    v.setBackgroundResource(
                            R.drawable.seqstudioflex_rawplot_navigation_selection_blue_circle);
                }
                holder.isSelected = true;
                seqStudioFlexRawPlotFragment.drawGraphForWelld(wellstatusInfo.get(position).getWellId());
                // Passes the old index before the next line overwrites it. The rebind runs later,
                // when selectedPosition already points at the new row, so the old chip draws
                // unselected.
                notifyItemChanged(this.selectedPosition);
                this.selectedPosition = position;
            }
        });
    }

    /**
     * Maps a QC value, ignoring case, to a chip drawable. Null, empty or unrecognised values fall
     * back to the blue circle. For example, (true, "Green") gives the selected green circle,
     * (false, "Red") gives the unselected red circle, and (true, "-") gives the blue circle.
     */
    private int getBackgroundResourceFromQcBasedOnSelection(boolean isSelected, String qcResult) {
        int resId = R.drawable.seqstudioflex_rawplot_navigation_selection_blue_circle;
        if(isSelected) {
            if (qcResult == null || qcResult.isEmpty()) {
                return resId;
            }
            switch (qcResult.toLowerCase()) {
                case "red":
                    resId = R.drawable.seqstudioflexdx_rawplot_navigation_selected_red_circle_background_resource;
                    break;
                case "yellow":
                    resId = R.drawable.seqstudioflexdx_rawplot_navigation_selected_yellow_circle_background_resource;
                    break;
                case "green":
                    resId = R.drawable.seqstudioflexdx_rawplot_navigation_selected_green_circle_background_resource;
                    break;
                default:
            }
            return resId;
        }else{
            if (qcResult == null || qcResult.isEmpty()) {
                return resId;
            }else{
                switch (qcResult.toLowerCase()) {
                    case "red":
                        resId = R.drawable.seqstudioflexdx_rawplot_navigation_not_selected_red_circle_background_resource;
                        break;
                    case "yellow":
                        resId = R.drawable.seqstudioflexdx_rawplot_navigation_not_selected_yellow_circle_background_resource;
                        break;
                    case "green":
                        resId = R.drawable.seqstudioflexdx_rawplot_navigation_not_selected_green_circle_background_resource;
                        break;
                    // Only an unselected chip with QC "-" returns 0, which leaves it with no
                    // background.
                    case "-":
                        return 0;
                    default:
                }

            }
            return resId;
        }
    }

    @Override
    public int getItemCount() {
        return wellstatusInfo.size();
    }

    /**
     * isSelected records whether this holder currently shows a highlight, so a bind can reset it
     * when the holder is reused for another row.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView navigator_tv;
        boolean isSelected;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            navigator_tv = itemView.findViewById(R.id.navigator_tv);
        }
    }
}
