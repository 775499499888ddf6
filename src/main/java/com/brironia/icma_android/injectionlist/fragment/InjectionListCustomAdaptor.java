package com.brironia.icma_android.injectionlist.fragment;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.InRunQcAlerts;
import com.brironia.icma_android.model.InRunQcWells;
import com.brironia.icma_android.model.InjectionList;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * Draws one row per injection: its group label, sample, status, time and in-run QC colour.
 * A running row shows the time the current injection still needs; any other row shows its own
 * run time. Rows that open details (running, post-process, completed) are drawn bright, the rest
 * grey.
 */
public class InjectionListCustomAdaptor extends BaseAdapter {

    private Context context;
    private ListView listView;
    private List<InjectionList> items;
    /**
     * Seconds left for the injection that is running now.
     */
    private long timeRemainingInjectionToFinish;

    public InjectionListCustomAdaptor(Context context, ListView listView, List<InjectionList> items,
                                      long timeRemainingInjectionToFinish) {
        this.context = context;
        this.listView = listView;
        this.items = items;
        this.timeRemainingInjectionToFinish = timeRemainingInjectionToFinish;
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
        return position;
    }

    private static class ViewHolder {
        private ImageView qcStatusImage;
        private TextView groupText, sampleText, statusText, timeText;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View rowView = convertView;
        ViewHolder holder;
        if (rowView == null) {
            rowView = LayoutInflater.from(context).inflate(R.layout.injection_list_item, parent, false);
            holder = new ViewHolder();
            holder.qcStatusImage = (ImageView) rowView.findViewById(R.id.injection_qc_status_iv);
            holder.groupText = (TextView) rowView.findViewById(R.id.injection_group_tv);
            holder.sampleText = (TextView) rowView.findViewById(R.id.injection_sample_tv);
            holder.statusText = (TextView) rowView.findViewById(R.id.injection_status_tv);
            holder.timeText = (TextView) rowView.findViewById(R.id.injection_time_tv);
            rowView.setTag(holder);
        } else {
            holder = (ViewHolder) rowView.getTag();
        }

        InjectionList injection = items.get(position);
        String status = injection.getStatus() == null ? "" : injection.getStatus();

        holder.groupText.setText(injection.getInjectionGroup());
        // Recycled rows keep their old text, so the sample line is always set or hidden.
        if (injection.getSampleName() != null && !injection.getSampleName().isEmpty()) {
            holder.sampleText.setVisibility(View.VISIBLE);
            holder.sampleText.setText(injection.getSampleName());
        } else {
            holder.sampleText.setVisibility(View.GONE);
        }
        holder.statusText.setText(displayStatus(status));

        if ("RUNNING".equalsIgnoreCase(status)) {
            holder.timeText.setText(formatSeconds(timeRemainingInjectionToFinish));
        } else {
            holder.timeText.setText(formatSeconds(injection.getRunTime()));
        }

        boolean opensDetails = "RUNNING".equalsIgnoreCase(status) || "POST_PROCESS".equalsIgnoreCase(status)
                || "COMPLETED".equalsIgnoreCase(status);
        int textColor = opensDetails ? Color.WHITE : Color.parseColor("#9E9E9E");
        holder.groupText.setTextColor(textColor);
        holder.statusText.setTextColor(textColor);
        holder.timeText.setTextColor(textColor);

        // Only rows that have QC results show the circle; it keeps its place otherwise.
        if (opensDetails) {
            holder.qcStatusImage.setVisibility(View.VISIBLE);
            holder.qcStatusImage.setImageResource(qcDrawable(injection.getInRunQcWells()));
        } else {
            holder.qcStatusImage.setVisibility(View.INVISIBLE);
        }
        return rowView;
    }

    /**
     * "POST_PROCESS" becomes "Post process" and "Paused" stays "Paused".
     */
    private String displayStatus(String status) {
        if (status.length() < 2) {
            return status;
        }
        String text = status.replace('_', ' ');
        return Character.toUpperCase(text.charAt(0)) + text.substring(1).toLowerCase();
    }

    /**
     * 3725 seconds give 01:02:05; hours do not wrap.
     */
    private String formatSeconds(long seconds) {
        long millis = seconds * 1000;
        return String.format("%02d:%02d:%02d", TimeUnit.MILLISECONDS.toHours(millis),
                TimeUnit.MILLISECONDS.toMinutes(millis) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(millis)),
                TimeUnit.MILLISECONDS.toSeconds(millis) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(millis)));
    }

    /**
     * The worst alert status over all wells: any RED gives red, else any YELLOW gives yellow,
     * else green (also when there are no wells or alerts).
     */
    private int qcDrawable(List<InRunQcWells> wells) {
        boolean yellow = false;
        if (wells != null) {
            for (InRunQcWells well : wells) {
                if (well.getInRunQcAlerts() == null) {
                    continue;
                }
                for (InRunQcAlerts alert : well.getInRunQcAlerts()) {
                    if ("RED".equalsIgnoreCase(alert.getAlertStatus())) {
                        return R.drawable.injectionlist_red_circle;
                    }
                    if ("YELLOW".equalsIgnoreCase(alert.getAlertStatus())) {
                        yellow = true;
                    }
                }
            }
        }
        return yellow ? R.drawable.injectionlist_yello_circle : R.drawable.injectionlist_green_circle;
    }
}
