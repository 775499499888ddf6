/*
 * Binds a list of UltAlarm entries to rows of a ListView, one row per alarm. getView inflates or
 * reuses a row and stores its ViewHolder in the shared holder field. setItemValues then fills that
 * holder with the alarm's title, icon and local-time timestamp. Active alarms are drawn white and
 * inactive ones gray, and the timestamp is reparsed and reformatted through convertTimeInLocal.
 * Since setItemValues and setTimeInItem read the holder field rather than a parameter, they only
 * work right when called from getView just after it sets holder.
 */
package com.brironia.icma_android.ult.alarms.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.UltAlarm;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

public class UltAlarmsAdapter extends BaseAdapter {

    private List<UltAlarm> ultAlarmList;
    private Context context;
    private ListView listView;
    /**
     * Pattern for incoming timestamps; the Z is quoted, so it is matched as a literal letter, not
     * read as a zone.
     */
    private static final String incomingSDF = "yyyy-MM-dd'T'HH:mm:ss'Z'";

    public UltAlarmsAdapter(Context context, ListView listView, List<UltAlarm> ultAlarmList) {
        this.listView = listView;
        this.context = context;
        this.ultAlarmList = ultAlarmList;
    }

    @Override
    public int getCount() {
        return ultAlarmList.size();
    }

    @Override
    public Object getItem(int i) {
        return ultAlarmList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    // because we have only one
    @Override
    public int getViewTypeCount() {
        return 1;
    }

    /**
     * Holder of the row being bound right now; it is reassigned on every getView call and read by
     * the helper methods.
     */
    private ViewHolder holder = null;

    private class ViewHolder {
        private TextView alarmTitleTV;
        private ImageView alarmIconIV;
        private ImageView snoozeIV;
        private TextView timestampTV;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {

        // With a null or empty list nothing is bound and the given view is returned as is.
        if((ultAlarmList!=null) && !(ultAlarmList.isEmpty())) {

            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            // A recycled row already carries its ViewHolder as its tag, so lookups by id are done
            // only when a new row is inflated.
            if (view == null) {
                view = vi.inflate(R.layout.ult_alarm_item, null);

                holder = new ViewHolder();
                holder.alarmTitleTV = view.findViewById(R.id.alarm_title_tv);
                holder.alarmIconIV = view.findViewById(R.id.alarm_icon_iv);
                holder.timestampTV = view.findViewById(R.id.alarm_timestamp_tv);

                view.setTag(holder);
            } else {
                holder = (ViewHolder) view.getTag();
            }

            // The raw timestamp is shown first; setItemValues then replaces it with the formatted
            // time, or with blank text.
            holder.timestampTV.setText(ultAlarmList.get(position).getTimestamp());

            setItemValues(position);
        }

        return view;
    }

    private void setItemValues(int position) {

        if((ultAlarmList!=null) && !(ultAlarmList.isEmpty())) {

            if (ultAlarmList.get(position).getShortDesc() != null) {
                holder.alarmTitleTV.setText(ultAlarmList.get(position).getShortDesc());

                // Title color tracks whether the alarm is still active: white if active, gray
                // otherwise.
                if(ultAlarmList.get(position).isActive()) {
                    holder.alarmTitleTV.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    holder.alarmTitleTV.setTextColor(Color.parseColor("#adadad"));
                }
            } else {
                holder.alarmTitleTV.setText("");
            }

            // A missing, blank or "0" timestamp counts as no time and leaves the field empty.
            if ((ultAlarmList.get(position).getTimestamp() != null) && !(ultAlarmList.get(position).getTimestamp().trim().isEmpty()) && !(ultAlarmList.get(position).getTimestamp().trim().equalsIgnoreCase("0"))) {

                if(ultAlarmList.get(position).isActive()) {
                    holder.timestampTV.setTextColor(Color.parseColor("#ffffff"));
                }else{
                    holder.timestampTV.setTextColor(Color.parseColor("#adadad"));
                }

                setTimeInItem(ultAlarmList.get(position).getTimestamp());
            } else {
                holder.timestampTV.setText("");
            }

            // The event type picks the icon: ALARM and WARNING get their own drawables tinted by
            // active state. Any other type, or null, gets the default drawable with its tint
            // removed, so a recycled row loses the previous tint.
            if(ultAlarmList.get(position).getEventType() != null) {
                switch(ultAlarmList.get(position).getEventType()) {

                    case "ALARM":
                        holder.alarmIconIV.setImageResource(R.drawable.ult_alarm);

                        if(ultAlarmList.get(position).isActive()) {
                            holder.alarmIconIV.setColorFilter(Color.parseColor("#ffffff"));
                        }else{
                            holder.alarmIconIV.setColorFilter(Color.parseColor("#adadad"));
                        }

                        break;

                    case "WARNING":
                        holder.alarmIconIV.setImageResource(R.drawable.ult_warning);

                        if(ultAlarmList.get(position).isActive()) {
                            holder.alarmIconIV.setColorFilter(Color.parseColor("#ffffff"));
                        }else{
                            holder.alarmIconIV.setColorFilter(Color.parseColor("#adadad"));
                        }

                        break;

                    default:
                        holder.alarmIconIV.setImageResource(R.drawable.ult_warning_default);
                        holder.alarmIconIV.clearColorFilter();
                        break;
                }
            }else{
                holder.alarmIconIV.setImageResource(R.drawable.ult_warning_default);
                holder.alarmIconIV.clearColorFilter();
            }

        }

    }

        private void setTimeInItem(String startTime) {
            String formattedTime = convertTimeInLocal(startTime);

            holder.timestampTV.setText(formattedTime);
        }

        private String convertTimeInLocal(String inputTime) {

            SimpleDateFormat sdfTime = new SimpleDateFormat(incomingSDF, Locale.US);
            SimpleDateFormat sdfTimeFormatter = new SimpleDateFormat("MMM dd, yyyy \u2022 hh:mm:ss a", Locale.US);
            // try parse time to UTC
            Long dateTimeInMillis = 0L;
            try {
                Date date = sdfTime.parse(inputTime);
                dateTimeInMillis = date.getTime();

                // The offset is taken for the alarm's own time, so one from before a daylight-saving
                // change keeps its own. At UTC+2 it adds 7,200,000 ms.
                TimeZone timeZone = TimeZone.getDefault();
                int yourTimeZoneOffset = timeZone.getOffset(date.getTime());

                dateTimeInMillis += yourTimeZoneOffset;
            } catch (ParseException e) {
                e.printStackTrace();
                Log.e("ICMA", "end time parsing error");
                // On a parse failure the row shows an empty timestamp instead of a wrong time.
                return "";
            }

            // format accepts the Long as milliseconds; the output is month abbreviation, two-digit
            // day, year, a bullet, then 12-hour time with seconds and AM/PM.
            String formattedTime = sdfTimeFormatter.format(dateTimeInMillis);
            return formattedTime;
        }
}
