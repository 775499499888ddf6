package com.brironia.icma_android.evos.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.EvosValueDetails;

import java.util.List;

/**
 * One row per label/value pair; both the properties list and the light cube list use it.
 */
public class EvosdetailsListAdapter extends RecyclerView.Adapter<EvosdetailsListAdapter.ViewHolder> {


    private List<EvosValueDetails> evosValueDetails;
    private Context context;


    public class ViewHolder extends RecyclerView.ViewHolder {

        private TextView value;
        private TextView label;


        public ViewHolder(View itemView) {
            super(itemView);
            label = (TextView) itemView.findViewById(R.id.evosdetailname);
            value = (TextView) itemView.findViewById(R.id.evosdetailvalue);

        }

    }

    /**
     * The list is kept by reference, not copied; changes to it appear only after a notify call.
     */
    public EvosdetailsListAdapter(Context context, List<EvosValueDetails> evosValueDetails) {
        this.evosValueDetails = evosValueDetails;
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
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.evos_item, parent, false);
        return new EvosdetailsListAdapter.ViewHolder(view);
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
        String label = evosValueDetails.get(position).getLabelName();
        holder.label.setText(label);
        String value = evosValueDetails.get(position).getLabelValue();
        // A null value is shown as "---"; an empty string is shown as it is.
        if (evosValueDetails.get(position).getLabelValue() != null) {

            holder.value.setText(value);

        } else {
            holder.value.setText("---");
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
        return super.getItemViewType(position);

    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows; callers show their own zero-state layout.
        return evosValueDetails.size();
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
