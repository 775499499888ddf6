/*
 * Shows injection-group entries in a RecyclerView: each row gives the well id, a sample name cut
 * to 20 characters, and a QC mark. onBindViewHolder maps the QC string to a shape icon for known
 * colours and otherwise prints the QC text, or "-" when there is none. Each path sets the
 * visibility of both the icon and the text view, so recycled holders are reset.
 */
package com.brironia.icma_android.seqstudioflex.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SeqStudioFlexInjectionGroupItem;

import java.util.List;

public class SeqStudioFlexInjectionGroupRecyclerAdapter
        extends RecyclerView.Adapter<SeqStudioFlexInjectionGroupRecyclerAdapter.ViewHolder> {

    private Context context;
    private List<SeqStudioFlexInjectionGroupItem> seqStudioFlexInjectionGroupItems;

    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout injectionGroupLayout;
        TextView injectionGroupWellId, injectionGroupSampleName, injectionGroupQcText;
        ImageView injectionGroupQc;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            injectionGroupLayout = itemView.findViewById(R.id.seqstudioflex_injection_group_layout);
            injectionGroupWellId = itemView.findViewById(R.id.injection_group_well_id);
            injectionGroupSampleName = itemView.findViewById(R.id.injection_group_sample_name);
            injectionGroupQc = itemView.findViewById(R.id.injection_group_qc);
            injectionGroupQcText = itemView.findViewById(R.id.injection_group_qc_text);
        }
    }

    public SeqStudioFlexInjectionGroupRecyclerAdapter(Context context,
                                                      List<SeqStudioFlexInjectionGroupItem> seqStudioFlexInjectionGroupItems) {
        this.context = context;
        this.seqStudioFlexInjectionGroupItems = seqStudioFlexInjectionGroupItems;
    }

    /**
     * Replaces the list reference only; the caller must notify the adapter for rows to update.
     */
    public void setSeqStudioFlexInjectionGroupItems(List<SeqStudioFlexInjectionGroupItem> seqStudioFlexInjectionGroupItems) {
        this.seqStudioFlexInjectionGroupItems = seqStudioFlexInjectionGroupItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView adds the row itself.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seqstudioflex_injectiongroup_item, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.injectionGroupWellId.setText(seqStudioFlexInjectionGroupItems.get(position).getWellId());
        // Names longer than 20 characters keep the first 20 and gain "..", so a 25-character name
        // becomes 22 characters, while one of exactly 20 is shown whole. getSampleName() is called
        // on directly, so it must not be null.
        holder.injectionGroupSampleName.setText(
                (seqStudioFlexInjectionGroupItems.get(position).getSampleName().length() > 20)?
                        seqStudioFlexInjectionGroupItems.get(position).getSampleName().substring(0, 20) + ".." :
                        seqStudioFlexInjectionGroupItems.get(position).getSampleName());

        // Null or empty QC hides the icon and shows "-" in the text view instead.
        if (seqStudioFlexInjectionGroupItems.get(position) == null ||
                seqStudioFlexInjectionGroupItems.get(position).getQc() == null ||
                seqStudioFlexInjectionGroupItems.get(position).getQc().isEmpty()) {
            holder.injectionGroupQc.setImageResource(0);
            holder.injectionGroupQc.setVisibility(View.GONE);
            holder.injectionGroupQcText.setText("-");
            holder.injectionGroupQcText.setVisibility(View.VISIBLE);
        } else {
            // Reset visibility of a recycled holder before choosing the QC icon
            holder.injectionGroupQc.setVisibility(View.VISIBLE);
            holder.injectionGroupQcText.setVisibility(View.GONE);
            // Matching ignores case: "green" maps to a green circle, "yellow" to an orange diamond
            // and "red" to a red rectangle.
            if ("green".equalsIgnoreCase(seqStudioFlexInjectionGroupItems.get(position).getQc())) {
                holder.injectionGroupQc.setImageResource(R.drawable.green_circle);
            } else if ("yellow".equalsIgnoreCase(seqStudioFlexInjectionGroupItems.get(position).getQc())) {
                holder.injectionGroupQc.setImageResource(R.drawable.orange_diamond);
            } else if ("red".equalsIgnoreCase(seqStudioFlexInjectionGroupItems.get(position).getQc())) {
                holder.injectionGroupQc.setImageResource(R.drawable.red_rectangle);
            } else {
                // Any other QC value is shown as plain text in place of an icon, so "N/A" shows
                // "N/A".
                holder.injectionGroupQc.setImageResource(0);
                holder.injectionGroupQc.setVisibility(View.GONE);
                holder.injectionGroupQcText.setText(seqStudioFlexInjectionGroupItems.get(position).getQc());
                holder.injectionGroupQcText.setVisibility(View.VISIBLE);
            }
        }

    }

    @Override
    public int getItemCount() {
        // Size of the list last given to the constructor or the setter.
        return seqStudioFlexInjectionGroupItems.size();
    }

}
