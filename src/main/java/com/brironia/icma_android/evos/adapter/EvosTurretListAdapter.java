package com.brironia.icma_android.evos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.EvosTurrentPositions;
import com.brironia.icma_android.model.EvosValueDetails;

import java.util.List;

/**
 * One card per turret position, with a title and up to three label/value pairs from that
 * position's details.
 */
public class EvosTurretListAdapter extends RecyclerView.Adapter<EvosTurretListAdapter.ViewHolder> {

    private List<EvosTurrentPositions> evosTurrentPositions;
    private Context context;


    /**
     * Has fixed slots for three pairs, so the item layout must define all seven ids.
     */
    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView value1;
        private TextView label1;
        private TextView value2;
        private TextView label2;
        private TextView value3;
        private TextView label3;
        private TextView title;


        public ViewHolder(View itemView) {
            super(itemView);
            label1 = (TextView) itemView.findViewById(R.id.evos_label_1);
            value1 = (TextView) itemView.findViewById(R.id.evos_label_value_1);
            label2 = (TextView) itemView.findViewById(R.id.evos_label_2);
            value2 = (TextView) itemView.findViewById(R.id.evos_label_value_2);
            label3 = (TextView) itemView.findViewById(R.id.evos_label_3);
            value3 = (TextView) itemView.findViewById(R.id.evos_label_value_3);
            title = (TextView) itemView.findViewById(R.id.evos_detail_header);
        }

    }

    /**
     * The list is kept by reference, not copied; changes to it appear only after a notify call.
     */
    public EvosTurretListAdapter(Context context, List<EvosTurrentPositions> evosTurrentPositions) {
        this.evosTurrentPositions = evosTurrentPositions;
        this.context = context;
    }

    /**
     * Called when RecyclerView needs a new {@link ViewHolder} of the given type to represent
     * an item.
     *
     * @param parent   The ViewGroup into which the new View will be added after it is bound to
     *                 an adapter position.
     * @param viewType The view type of the new View.
     * @return A new ViewHolder that holds a View of the given view type.
     */
    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evos_turrent_detail_item, parent, false);
        return new EvosTurretListAdapter.ViewHolder(view);
    }

    /**
     * Called by RecyclerView to display the data at the specified position. This method should
     * update the contents of the {@link ViewHolder#itemView} to reflect the item at the given
     * position.
     * <p>
     * Note that unlike {@link ListView}, RecyclerView will not call this method
     * again if the position of the item changes in the data set unless the item itself is
     * invalidated or the new position cannot be determined. For this reason, you should only
     * use the <code>position</code> parameter while acquiring the related data item inside
     * this method and should not keep a copy of it. If you need the position of an item later
     * on (e.g. in a click listener), use {@link ViewHolder#getAdapterPosition()} which
     * will have the updated adapter position.
     * <p>
     * Override {@link #onBindViewHolder(ViewHolder, int, List)} instead if Adapter can
     * handle efficient partial bind.
     *
     * @param holder   The ViewHolder which should be updated to represent the contents of the
     *                 item at the given position in the data set.
     * @param position The position of the item within the adapter's data set.
     */
    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        List<EvosValueDetails> details = evosTurrentPositions.get(position).getDetails();
        // Counts slots from 1 in list order; any detail after the third is skipped.
        int positionCount = 1;
        holder.title.setText(evosTurrentPositions.get(position).getTitle());
        holder.label1.setText("");
        holder.value1.setText("");
        holder.label2.setText("");
        holder.value2.setText("");
        holder.label3.setText("");
        holder.value3.setText("");
        for (EvosValueDetails value : details) {
            String label = value.getLabelName();
            String evosValue = value.getLabelValue();
            if (positionCount == 1) {
                holder.label1.setText(label);
                // A null value is shown as "---"; an empty string is shown as it is.
                if (evosValue != null) {

                    holder.value1.setText(evosValue);

                } else if (evosValue == null) {
                    holder.value1.setText("---");
                }
            } else if (positionCount == 2) {
                // Second detail goes to the second slot; the same null rule applies.
                holder.label2.setText(label);
                if (evosValue != null) {

                    holder.value2.setText(evosValue);

                } else {
                    holder.value2.setText("---");
                }
            } else if (positionCount == 3) {
                // Third detail goes to the third slot; the same null rule applies.
                holder.label3.setText(label);
                if (evosValue != null) {

                    holder.value3.setText(evosValue);

                } else {
                    holder.value3.setText("---");
                }
            }

            positionCount++;
        }

    }

    /**
     * Return the view type of the item at <code>position</code> for the purposes
     * of view recycling.
     * <p>
     * <p>The default implementation of this method returns 0, making the assumption of
     * a single view type for the adapter. Unlike ListView adapters, types need not
     * be contiguous. Consider using id resources to uniquely identify item view types.
     *
     * @param position position to query
     * @return integer value identifying the type of the view needed to represent the item at
     * <code>position</code>. Type codes need not be contiguous.
     */
    @Override
    public int getItemViewType(int position) {
        // Always the default type, so every item shares one layout and holders are recycled
        // freely.
        return super.getItemViewType(position);
    }

    @Override
    public int getItemCount() {
        // A position with an empty details list still takes a row and shows only its title.
        return evosTurrentPositions.size();
    }

    /**
     * Return the stable ID for the item at <code>position</code>. If {@link #hasStableIds()}
     * would return false this method should return {@link #NO_ID}. The default implementation
     * of this method returns {@link #NO_ID}.
     *
     * @param position Adapter position to query
     * @return the stable ID of the item at position
     */
    @Override
    public long getItemId(int position) {
        return super.getItemId(position);

    }
}
