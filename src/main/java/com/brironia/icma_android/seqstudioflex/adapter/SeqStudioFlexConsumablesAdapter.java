/*
 * Binds a list of SeqStudioFlexConsumable items to list rows, one inflated
 * seqstudioflex_consumables_item layout per item. getView reuses rows through a ViewHolder kept as
 * the row's tag, so view lookups and the three fixed labels happen only when a row is first
 * inflated. Each bind then fills title, subtitle, status icon, workflow badge and two timestamps.
 * The two private helpers turn epoch-millisecond strings into display text, falling back to "-"
 * when the value is missing or not a number.
 */
package com.brironia.icma_android.seqstudioflex.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.PorterDuff;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SeqStudioFlexConsumable;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class SeqStudioFlexConsumablesAdapter extends BaseAdapter {

    /**
     * Must be an Activity, because getView casts it to Activity to reach its layout inflater; any
     * other Context throws ClassCastException on the first row.
     */
    private Context context;
    private List<SeqStudioFlexConsumable> seqStudioFlexConsumableList;
    /**
     * Label texts are given once and written into each row only when it is inflated, which works
     * because they are the same for every row and survive recycling.
     */
    private String injectionsRemainingLabel;
    private String expiryDateLabel;
    private String daysOnInstrumentLabel;

    /**
     * Caches the child views of one row so that recycled rows skip findViewById on each bind.
     */
    static class ViewHolder {
        LinearLayout consumable_title_layout;
        TextView title, subtitle, injections_remaining, injections_remaining_label,
                expiry_date_label, expiry_date, days_on_instrument_label, days_on_instrument,
                status;
        ImageView status_icon, workflowType;
    }

    public SeqStudioFlexConsumablesAdapter(Context context,
                                           List<SeqStudioFlexConsumable> seqStudioFlexConsumableList,
                                           String injectionsRemainingLabel,
                                           String expiryDateLabel,
                                           String daysOnInstrumentLabel) {
        this.context = context;
        this.seqStudioFlexConsumableList = seqStudioFlexConsumableList;
        this.injectionsRemainingLabel = injectionsRemainingLabel;
        this.expiryDateLabel = expiryDateLabel;
        this.daysOnInstrumentLabel = daysOnInstrumentLabel;
    }

    /**
     * Swaps the list reference only; nothing here notifies the widget, so the caller must call
     * notifyDataSetChanged for rows to be redrawn.
     */
    public void setSeqStudioFlexConsumableList(List<SeqStudioFlexConsumable> seqStudioFlexConsumableList) {
        this.seqStudioFlexConsumableList = seqStudioFlexConsumableList;
    }

    @Override
    public int getCount() {
        return seqStudioFlexConsumableList.size();
    }

    @Override
    public Object getItem(int position) {
        return seqStudioFlexConsumableList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when the list is replaced or reordered.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.seqstudioflex_consumables_item, null);
            holder.consumable_title_layout = convertView.findViewById(R.id.consumable_title_layout);
            holder.title = convertView.findViewById(R.id.title);
            holder.subtitle = convertView.findViewById(R.id.subtitle);
            holder.injections_remaining = convertView.findViewById(R.id.injections_remaining);
            holder.expiry_date = convertView.findViewById(R.id.expiry_date);
            holder.days_on_instrument = convertView.findViewById(R.id.days_on_instrument);
            holder.status = convertView.findViewById(R.id.status);
            holder.status_icon = convertView.findViewById(R.id.status_icon);
            holder.workflowType = convertView.findViewById(R.id.workflowType);
            holder.injections_remaining_label = convertView.findViewById(R.id.injections_remaining_label);
            holder.expiry_date_label = convertView.findViewById(R.id.expiry_date_label);
            holder.days_on_instrument_label = convertView.findViewById(R.id.days_on_instrument_label);

            holder.injections_remaining_label.setText(injectionsRemainingLabel);
            holder.expiry_date_label.setText(expiryDateLabel);
            holder.days_on_instrument_label.setText(daysOnInstrumentLabel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        holder.title.setText(seqStudioFlexConsumableList.get(position).getTitle());
        // A non-empty subtitle left-aligns the title block and shows the subtitle; otherwise the
        // title is centred alone. Both branches set visibility, which a recycled row needs.
        if (seqStudioFlexConsumableList.get(position).getSubtitle() != null &&
                !seqStudioFlexConsumableList.get(position).getSubtitle().isEmpty()) {
            holder.subtitle.setText(seqStudioFlexConsumableList.get(position).getSubtitle());
            holder.consumable_title_layout.setGravity(Gravity.LEFT);
            holder.subtitle.setVisibility(View.VISIBLE);
        } else {
            holder.consumable_title_layout.setGravity(Gravity.CENTER);
            holder.subtitle.setVisibility(View.GONE);
        }
        holder.days_on_instrument.setText(getInstrumentExpiration(seqStudioFlexConsumableList.get(position).getDaysOnInstrument()));
        holder.injections_remaining.setText(seqStudioFlexConsumableList.get(position).getInjectionsRemaining());
        holder.status.setText(seqStudioFlexConsumableList.get(position).getStatus());

        // getStatus() is called on directly, so each item needs a non-null status. Matching
        // ignores case, so "GOOD" also gets the good icon; any other status clears the icon with
        // resource 0 so a recycled row does not keep an old one.
        if (seqStudioFlexConsumableList.get(position).getStatus().equalsIgnoreCase("good")) {
            holder.status_icon.setImageResource(R.drawable.good_icon);
        } else if (seqStudioFlexConsumableList.get(position).getStatus().equalsIgnoreCase("warning")) {
            holder.status_icon.setImageResource(R.drawable.warning_icon);
        } else {
            holder.status_icon.setImageResource(0);
        }
        holder.expiry_date.setText(getProductExpires(seqStudioFlexConsumableList.get(position).getExpiryDate()));
        holder.workflowType.setColorFilter(context.getResources().getColor(R.color.seqstudioflexdx_workflowtype_background),
                PorterDuff.Mode.SRC_ATOP);

        // Only "IUO" or "IVD" in any case show a badge; null, empty or other values hide it, and
        // the VISIBLE calls restore a row hidden by an earlier bind.
        if (seqStudioFlexConsumableList.get(position).getWorkflowType() != null &&
                !seqStudioFlexConsumableList.get(position).getWorkflowType().isEmpty() &&
                seqStudioFlexConsumableList.get(position).getWorkflowType().equalsIgnoreCase("IUO")) {
            holder.workflowType.setImageResource(R.drawable.iuo_icon);
            holder.workflowType.setVisibility(View.VISIBLE);
        } else if (seqStudioFlexConsumableList.get(position).getWorkflowType() != null &&
                !seqStudioFlexConsumableList.get(position).getWorkflowType().isEmpty() &&
                seqStudioFlexConsumableList.get(position).getWorkflowType().equalsIgnoreCase("IVD")) {
            holder.workflowType.setImageResource(R.drawable.ivd_icon);
            holder.workflowType.setVisibility(View.VISIBLE);
        } else {
            holder.workflowType.setVisibility(View.GONE);
        }

        return convertView;
    }

    /**
     * Turns an epoch-millisecond string into "yyyy/MM/dd" in the device's default time zone; for
     * example "86400000" gives "1970/01/02" when that zone is UTC. Null or blank gives "-".
     */
    private String getProductExpires(String epochExpiryDate) {

        if (epochExpiryDate == null || epochExpiryDate.trim().isEmpty()) {
            return "-";
        }

        String formattedDate = "-";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd");
            formattedDate = simpleDateFormat.format(new Date(Long.parseLong(epochExpiryDate)));
        } catch (NumberFormatException ex){
            ex.printStackTrace();
        }
        return formattedDate;
    }

    /**
     * Same parsing as getProductExpires but with the time added, so "0" gives "1970/01/01 -
     * 00:00:00" when the zone is UTC; the result fills the days-on-instrument field.
     */
    private String getInstrumentExpiration(String epochExpiration) {

        if (epochExpiration == null || epochExpiration.trim().isEmpty()) {
            return "-";
        }

        String formattedDateTime = "-";
        try {
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy/MM/dd - HH:mm:ss");
            formattedDateTime = simpleDateFormat.format(new Date(Long.parseLong(epochExpiration)));
        } catch (NumberFormatException ex) {
            ex.printStackTrace();
        }
        return formattedDateTime;
    }
}
