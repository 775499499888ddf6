/*
 * Binds a list of AllEventsInfo records to rows of the show_all_events_item layout for a
 * BaseAdapter-driven list. getView reuses recycled rows through a ViewHolder stored in each row's
 * tag, so findViewById runs only when a row is first inflated. For each position it picks an
 * instrument picture by comparing the record's instrument type against known names without regard
 * to case, and tints that picture grey. It then fills the start and end date and time through
 * ICMAHelperImpl, plus the instrument name, type, reserved-by text and notes. Count, item and id
 * come straight from the list passed to the constructor.
 */
package com.brironia.icma_android.adaptor;

import android.content.Context;
import android.graphics.Color;
import android.graphics.LightingColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.AllEventsInfo;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.List;

public class AllEventsListAdapter extends BaseAdapter {


    /**
     * Used only to get the LayoutInflater system service in getView.
     */
    private Context context;
    /**
     * Held as passed, not copied, so getCount and getView see later changes to this list once the
     * adapter is notified.
     */
    private List<AllEventsInfo> items;

    /**
     * Shared across calls and reassigned on every getView, so it only points at the current row's
     * holder while that call runs.
     */
    private ViewHolder holder = null;

    public AllEventsListAdapter(Context context, List<AllEventsInfo> items) {
        this.context = context;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the position itself, so an id names a row slot rather than a particular event.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A null convertView means the list has no recycled row to offer, so a new one is inflated
        // and its child views are looked up once.
        if (convertView == null) {
            // With a null root, the layout_ attributes on the XML root are not applied; the list
            // supplies its own default layout params instead.
            convertView = inflater.inflate(R.layout.show_all_events_item, null);

            holder = new ViewHolder();
            holder.scheduled_start_date = (TextView) convertView.findViewById(R.id.scheduled_start_date);
            holder.scheduled_end_date = (TextView) convertView.findViewById(R.id.scheduled_end_date);
            holder.scheduled_start_time = (TextView) convertView.findViewById(R.id.scheduled_start_time);
            holder.scheduled_end_time = (TextView) convertView.findViewById(R.id.scheduled_end_time);
            holder.scheduled_instrument_name = (TextView) convertView.findViewById(R.id.scheduled_instrument_name);
            holder.scheduled_instrument_type = (TextView) convertView.findViewById(R.id.scheduled_instrument_type);
            holder.scheduled_instrument_image = (ImageView) convertView.findViewById(R.id.scheduled_instrument_image);

            holder.reservedBy = (TextView) convertView.findViewById(R.id.reservedBy);
            holder.notes = (TextView) convertView.findViewById(R.id.notes);

            // Caching the holder in the tag lets the else branch below rebind a recycled row
            // without any further view lookups.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The first matching branch wins, and each test compares the whole string, so
        // "SeqStudioFlex" does not match the "SeqStudio" test further up. For example, "mass_spec"
        // picks massspec_instrument. A null instrument type throws NullPointerException here.
        if (items.get(position).getInstrumentType().equalsIgnoreCase("SIMPLIAMP")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.simpli_amp);

        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("PROFLEX")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.proflex);

        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("MuSky")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.musky);

        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("Mass_spec")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.massspec_instrument);

        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("MODBOX") || items.get(position).getInstrumentType().equalsIgnoreCase("ULT")) {
            // "ULT" shares the modbox picture, while "DLC_ULT" and "LE_ULT" get the separate ult
            // picture further down.
            holder.scheduled_instrument_image.setImageResource(R.drawable.modbox);

        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("Monarch") || items.get(position).getInstrumentType().equalsIgnoreCase("SeqStudio")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.monarch);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMI") || items.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER") || items.get(position).getInstrumentType().equalsIgnoreCase("G2IMAGER_CHEMIFLUORO")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.g2_imager);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("BSC")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.bsc);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("Skyhigh")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.skyhigh);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("VeritiPro")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.veritipro);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("SeqStudioFlex") || items.get(position).getInstrumentType().equalsIgnoreCase("SeqstudioFlexDX")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.seqstudioflex);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("AT_QPCR_SYSTEM") || items.get(position).getInstrumentType().equalsIgnoreCase("PIC_QPCR_SYSTEM") || items.get(position).getInstrumentType().equalsIgnoreCase("RIO_QPCR_SYSTEM")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.at_qpcr_system);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_ULT") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_ULT")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.ult);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_Freezer") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_Freezer")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.freezer);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_Refrigerator") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_Refrigerator")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.refrigerator);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_Incubator") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_Incubator")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.dlc_incubator);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("DLC_SensorGroup") || items.get(position).getInstrumentType().equalsIgnoreCase("LE_SensorGroup")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.quant_studio);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("GCS3000")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.gcs3000);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("Cytometer")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.cytometer);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("ARL_9900")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.arl_9900);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("ARL_PerformX")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.arl_performx);
        } else if (items.get(position).getInstrumentType().equalsIgnoreCase("DXR3")) {
            holder.scheduled_instrument_image.setImageResource(R.drawable.dxr3);
        }else {
            // Any unmatched type falls back to the quant_studio picture, which is also used for
            // the sensor-group types. Because every branch sets a picture, a recycled row never
            // keeps the previous row's image.
            holder.scheduled_instrument_image.setImageResource(R.drawable.quant_studio);
        }

        // LightingColorFilter computes each channel as c*84/255 + 84. White (255) becomes 168 and
        // black (0) becomes 84, so every picture is drawn in a mid-grey band.
        holder.scheduled_instrument_image.setColorFilter(new LightingColorFilter(Color.rgb(84, 84, 84), Color.rgb(84, 84, 84)));


        // Start and end dates and times are derived from the same two schedule values, formatted
        // separately for date and for time.
        holder.scheduled_start_date.setText(ICMAHelperImpl.getScheduleDate(items.get(position).getScheduleStartTime()));
        holder.scheduled_end_date.setText(ICMAHelperImpl.getScheduleDate(items.get(position).getScheduleEndTime()));
        holder.scheduled_start_time.setText(ICMAHelperImpl.getScheduleTime(items.get(position).getScheduleStartTime()));
        holder.scheduled_end_time.setText(ICMAHelperImpl.getScheduleTime(items.get(position).getScheduleEndTime()));
        holder.scheduled_instrument_name.setText(items.get(position).getInstrumentName());
        holder.scheduled_instrument_type.setText(items.get(position).getInstrumentType());

        holder.reservedBy.setText(items.get(position).getReservedBy());
        // Reapplied on every bind, so recycled rows always truncate at the end in the same way.
        holder.reservedBy.setEllipsize(TextUtils.TruncateAt.END);
        holder.notes.setText(items.get(position).getNotes());

        return convertView;
    }

    /**
     * Holds one row's child views so they are looked up only once per inflated row.
     */
    private class ViewHolder {
        private TextView scheduled_start_date, scheduled_start_time, scheduled_end_date, scheduled_end_time, scheduled_instrument_name, scheduled_instrument_type, reservedBy, notes;
        private ImageView scheduled_instrument_image;

    }

}
