/*
 * Binds a list of balance events to rows of icon, value text and timestamp. The fragment creates
 * the adapter once and later swaps the list with setEvents followed by notifyDataSetChanged. Each
 * bind picks a warning icon for "error" events, falls back to "- -" for missing values, and turns
 * epoch-millisecond strings into formatted dates.
 */
package com.brironia.icma_android.balance;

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
import com.brironia.icma_android.model.BalanceEvents;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class BalanceEventsRecyclerAdapter extends RecyclerView.Adapter<BalanceEventsRecyclerAdapter.ViewHolder> {
    private List<BalanceEvents> events;
    private Context context;
    /**
     * Compared case-insensitively with each event's type, so "ERROR" also gets the warning icon.
     */
    public static String ERROR = "error";
    public static String TIMESTAMP = "Timestamp: ";
    /**
     * Uses 12-hour hh together with an am/pm marker, so 14:05 shows as "02:05:00 PM".
     */
    public static String DATE_FORMAT = "dd-MMM-yyyy hh:mm:ss aa";

    static class ViewHolder extends RecyclerView.ViewHolder {

        LinearLayout balance_event_layout;
        TextView event_text;
        TextView event_time;
        ImageView event_type_icon;

        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            balance_event_layout = itemView.findViewById(R.id.balance_event_layout);
            event_text = itemView.findViewById(R.id.event_text);
            event_time = itemView.findViewById(R.id.event_time);
            event_type_icon = itemView.findViewById(R.id.event_type_icon);
        }
    }

    public BalanceEventsRecyclerAdapter(Context context, List<BalanceEvents> events) {
        this.context = context;
        this.events = events;
    }

    /**
     * Replaces the list without notifying; callers must call notifyDataSetChanged afterwards, as
     * the fragment does.
     */
    public void setEvents(List<BalanceEvents> events) {
        this.events = events;
    }

    @NonNull
    @Override
    public BalanceEventsRecyclerAdapter.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.balance_event_item, parent, false);
        BalanceEventsRecyclerAdapter.ViewHolder viewHolder = new BalanceEventsRecyclerAdapter.ViewHolder(v);
        return viewHolder;
    }

    @Override
    public void onBindViewHolder(@NonNull BalanceEventsRecyclerAdapter.ViewHolder holder, int position) {

        if (events.get(position).getType().equalsIgnoreCase(ERROR)) {
            holder.event_type_icon.setImageResource(R.drawable.warning_event);
        } else {
            holder.event_type_icon.setImageResource(R.drawable.data);
        }

        // Null or empty values show "- -".
        String value = events.get(position).getValue() != null && !events.get(position).getValue().isEmpty() ?
                events.get(position).getValue() :  "- -";
        holder.event_text.setText(value);

        String time = TIMESTAMP + getTimestamp(events.get(position).getTimestamp());
        holder.event_time.setText(time);
    }

    @Override
    public int getItemCount() {
        return events.size();
    }

    /**
     * Parses the string as milliseconds since the epoch and formats it with DATE_FORMAT in the
     * device's default time zone and locale. Blank input returns "- -"; a non-numeric string such
     * as "abc" throws NumberFormatException, which is logged and also leaves "- -".
     */
    private String getTimestamp(String formattedTimeStamp) {
        if (formattedTimeStamp == null || formattedTimeStamp.trim().isEmpty()) {
            return "- -";
        }
        String formattedDate = "- -";
        try {
            Date date = new Date(Long.parseLong(formattedTimeStamp));
            SimpleDateFormat sdf = new SimpleDateFormat(DATE_FORMAT);
            formattedDate = sdf.format(date);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return formattedDate;
    }
}
