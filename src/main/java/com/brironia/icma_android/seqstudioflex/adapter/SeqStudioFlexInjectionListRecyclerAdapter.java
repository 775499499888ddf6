/*
 * Binds a list of injection items to rows of a RecyclerView and styles each row by its status.
 * Completed rows show padded good, error and caution counts, running rows show a remaining time
 * formatted from epoch seconds, and any other status shows its display status text. The second
 * text shows the plate name when allInjections is true and the injection order otherwise. Tapping
 * a row puts that row's item into the shared DetailInitiationRequest and starts
 * SeqStudioFlexInjectionGroupActivity with the request as an extra. The list can be swapped
 * through its setter, which does not notify the adapter, so the caller must do that.
 */
package com.brironia.icma_android.seqstudioflex.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.SeqStudioFlexInjectionListItem;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexInjectionGroupActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SeqStudioFlexInjectionListRecyclerAdapter extends RecyclerView.Adapter<SeqStudioFlexInjectionListRecyclerAdapter.ViewHolder>{

    private Context context;
    private List<SeqStudioFlexInjectionListItem> seqStudioFlexInjectionListItems;
    /**
     * One request object is shared by every row and changed on each tap, so it always holds the
     * item from the most recent tap.
     */
    private DetailInitiationRequest detailInitiationRequest;
    /**
     * Fixed at construction; chooses whether injection_order shows the plate name or the injection
     * order.
     */
    private boolean allInjections;

    public SeqStudioFlexInjectionListRecyclerAdapter(Context context,
                                                     List<SeqStudioFlexInjectionListItem> seqStudioFlexInjectionListItems,
                                                     boolean allInjections,
                                                     DetailInitiationRequest detailInitiationRequest){

        this.context = context;
        this.seqStudioFlexInjectionListItems = seqStudioFlexInjectionListItems;
        this.detailInitiationRequest = detailInitiationRequest;
        this.allInjections = allInjections;
    }

    /**
     * Only replaces the reference; rows keep showing old data until the caller calls one of the
     * notify methods.
     */
    public void setSeqStudioFlexInjectionListItems(List<SeqStudioFlexInjectionListItem> seqStudioFlexInjectionListItems) {
        this.seqStudioFlexInjectionListItems = seqStudioFlexInjectionListItems;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

        // attachToRoot is false because RecyclerView attaches the row itself.
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.seqstudioflex_injectionlist_item, parent, false);
        return new ViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {

        holder.injection_group_display_text.setText(seqStudioFlexInjectionListItems.get(position)
                .getInjectionGroupDisplayText());
        // The status checks below use equalsIgnoreCase on getStatus(), so every item must have a
        // non-null status.
        if(allInjections){
            holder.injection_order.setText(seqStudioFlexInjectionListItems.get(position).getPlateName());
        }else{
            holder.injection_order.setText(seqStudioFlexInjectionListItems.get(position).getInjectionOrder());
        }

        //Injection Group List Item Completed
        if(seqStudioFlexInjectionListItems.get(position).getStatus().equalsIgnoreCase("completed")){
            // Each branch sets visibility, typeface and colour on all three regions because
            // holders are recycled, so a row that last showed a running item would otherwise keep
            // its bold white text.
            holder.display_status.setVisibility(View.GONE);
            holder.remaining_time_ll.setVisibility(View.GONE);
            holder.qc_value_ll.setVisibility(View.VISIBLE);
            holder.injection_group_display_text.setTypeface(Typeface.DEFAULT);
            holder.injection_group_display_text.setTextColor(Color.parseColor("#C9C8C8"));
            holder.injection_order.setTypeface(Typeface.DEFAULT);
            holder.injection_order.setTextColor(Color.parseColor("#C9C8C8"));
            // A value shorter than two characters gets one trailing space, so "5" becomes "5 " and
            // "12" is left as it is.
            holder.good_value.setText(seqStudioFlexInjectionListItems.get(position)
                    .getGoodValue().length() >= 2 ? seqStudioFlexInjectionListItems.get(position)
                    .getGoodValue() : seqStudioFlexInjectionListItems.get(position)
                    .getGoodValue() +" ");
            // "-" gets three trailing spaces, other values shorter than two characters get two,
            // and longer ones are unchanged, so "3" becomes "3  ".
            holder.error_value.setText(seqStudioFlexInjectionListItems.get(position)
                    .getErrorValue().equals("-") ? seqStudioFlexInjectionListItems.get(position)
                    .getErrorValue()+"   ": seqStudioFlexInjectionListItems.get(position)
                    .getErrorValue().length() >= 2 ? seqStudioFlexInjectionListItems.get(position)
                    .getErrorValue(): seqStudioFlexInjectionListItems.get(position)
                    .getErrorValue()+"  ");
            // Unlike the error value, "-" gets only two trailing spaces here; a one-character
            // value also gets two.
            holder.caution_value.setText(seqStudioFlexInjectionListItems.get(position)
                    .getCautionValue().equals("-") ? seqStudioFlexInjectionListItems.get(position)
                    .getCautionValue()+"  ": seqStudioFlexInjectionListItems.get(position)
                    .getCautionValue().length() >= 2 ? seqStudioFlexInjectionListItems.get(position)
                    .getCautionValue() : seqStudioFlexInjectionListItems.get(position)
                    .getCautionValue()+"  ");
        }
        //Injection Group List Item Running
        else if(seqStudioFlexInjectionListItems.get(position).getStatus().equalsIgnoreCase("running")){
            // A running row hides the status and QC counts and shows the remaining time in bold
            // white.
            holder.display_status.setVisibility(View.GONE);
            holder.remaining_time_ll.setVisibility(View.VISIBLE);
            holder.qc_value_ll.setVisibility(View.GONE);
            holder.injection_group_display_text.setTypeface(Typeface.DEFAULT_BOLD);
            holder.injection_group_display_text.setTextColor(Color.WHITE);
            holder.injection_order.setTypeface(Typeface.DEFAULT_BOLD);
            holder.injection_order.setTextColor(Color.WHITE);
            // The raw value is treated as epoch seconds and shown as HH:mm. A blank or non-numeric
            // value shows "--:--".
            holder.remaining_time.setText(getEstTimeInLocal(seqStudioFlexInjectionListItems
                    .get(position).getInjectionsRemainingTime()));
        }
        //Injection Group List Item is Other than Running and Completed. 
        else{
            // Any status other than completed or running shows the status text and hides the time
            // and QC regions.
            holder.display_status.setVisibility(View.VISIBLE);
            holder.remaining_time_ll.setVisibility(View.GONE);
            holder.qc_value_ll.setVisibility(View.GONE);
            holder.injection_group_display_text.setTypeface(Typeface.DEFAULT);
            holder.injection_group_display_text.setTextColor(Color.parseColor("#C9C8C8"));
            holder.injection_order.setTypeface(Typeface.DEFAULT);
            holder.injection_order.setTextColor(Color.parseColor("#C9C8C8"));
            // A bare "-" status gets ten trailing spaces appended; any other text is shown as it
            // is.
            holder.display_status.setText(seqStudioFlexInjectionListItems
                    .get(position).getDisplayStatus().equals("-") ?
                            seqStudioFlexInjectionListItems.get(position)
                                    .getDisplayStatus()+"          " : seqStudioFlexInjectionListItems
                    .get(position).getDisplayStatus());
        }
        // Binding sets a new listener, replacing the one from the holder's earlier binding, so the
        // listener always opens the item at the position bound last.
        holder.injection_group_layout.setOnClickListener(view->{
            displayInjectionGroup(seqStudioFlexInjectionListItems.get(position));
        });
    }

    /**
     * Stores the tapped item on the shared request before putting the request into the Intent, so
     * the activity gets this row's item.
     */
    private void displayInjectionGroup(SeqStudioFlexInjectionListItem seqStudioFlexInjectionListItem){
        Intent intent = new Intent(context, SeqStudioFlexInjectionGroupActivity.class);
        detailInitiationRequest.setSeqStudioFlexInjectionListItem(seqStudioFlexInjectionListItem);
        intent.putExtra("detailInitiationRequest", detailInitiationRequest);
        context.startActivity(intent);
    }

    @Override
    public int getItemCount() {
        // The count follows whichever list was set last.
        return seqStudioFlexInjectionListItems.size();
    }

    /**
     * Holds the views of one inflated row, looked up once so that binding does not search the row
     * again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        LinearLayout injection_group_layout;
        TextView injection_order, injection_group_display_text, display_status;
        LinearLayout qc_value_ll, remaining_time_ll;
        TextView error_value,caution_value,good_value, remaining_time;


        public ViewHolder(@NonNull View itemView) {
            super(itemView);

            injection_group_layout = itemView.findViewById(R.id.seqstudioflex_injection_list_group_layout);
            injection_order = itemView.findViewById(R.id.injection_order);
            injection_group_display_text = itemView.findViewById(R.id.injection_group_display_text);
            display_status = itemView.findViewById(R.id.display_status);

            qc_value_ll = itemView.findViewById(R.id.qc_value_ll);
            error_value = itemView.findViewById(R.id.error_value);
            caution_value = itemView.findViewById(R.id.caution_value);
            good_value = itemView.findViewById(R.id.good_value);

            remaining_time_ll = itemView.findViewById(R.id.remaining_time_ll);
            remaining_time = itemView.findViewById(R.id.remaining_time);
        }

    }

    /**
     * Returns "--:--" for null or blank input. Otherwise it parses whole seconds, multiplies by
     * 1000 to get milliseconds, and formats the result as a time of day. For example, "5400" gives
     * 01:30 on a device whose zone is UTC, and other zones shift the result by their offset.
     * Values of a day or more wrap around the clock.
     */
    private String getEstTimeInLocal (String remainingTime) {
        if(remainingTime != null && !remainingTime.trim().isEmpty())
        {
            String estDateFormat = "HH:mm";
            // With no locale or zone given, SimpleDateFormat uses the device's default locale and
            // time zone.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(estDateFormat);

            try
            {
                Date dateObject = new Date(Long.parseLong(remainingTime)*1000L);
                return simpleDateFormat.format(dateObject);
            }
            catch (NumberFormatException nfe)
            {
                // A non-numeric value is logged and shown as the placeholder, so the row still
                // binds.
                nfe.printStackTrace();
                return "--:--";
            }
        }
        else
            return "--:--";
    }

}
