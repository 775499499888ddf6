/*
 * Feeds a ListView with one row per alert entry. Each row shows a status circle, the sample name
 * prefixed with "SAMPLE: ", an optional second sample line and the alert message. getView inflates
 * a row only when the list offers no recycled view, and caches that row's child views in a
 * ViewHolder stored as the row's tag. It then fills every field from the item at that position,
 * and getColor turns the status text into a drawable.
 */
package com.brironia.icma_android.monarchrowdetails.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.CustomInRunQcAlerts;

import java.util.List;

public class InjectionAlertsCustomAdapter extends BaseAdapter{

    private Context context;
    private List<CustomInRunQcAlerts> items;
    private ListView listView;


    public InjectionAlertsCustomAdapter(Context context, List<CustomInRunQcAlerts> items, ListView listView) {
        this.listView = listView;
        this.context = context;
        this.items = items;

    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public Object getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public long getItemId(int i) {
        // Positions double as ids, so an id stays tied to its item only while the list keeps its
        // order.
        return i;
    }

    @Override
    public int getViewTypeCount() {
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    private ViewHolder holder = null;
    private class ViewHolder {
        private ImageView alertImage;
        private TextView alertMessage,injectionSampleMessage1,injectionSampleMessage2;
        private LinearLayout injection_sample2_LL;

    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {

        final int pos=i;
        LayoutInflater inflater = (LayoutInflater)this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView=view;

           if(view==null) {

            rowView= inflater.inflate(R.layout.injection_alert_item, null);

            holder = new ViewHolder();
               holder.alertImage = (ImageView) rowView.findViewById(R.id.injectionAlertImage);
               holder.alertMessage = (TextView) rowView.findViewById(R.id.injection_message);
               holder.injectionSampleMessage1 = (TextView) rowView.findViewById(R.id.injection_sample1);
               holder.injectionSampleMessage2 = (TextView) rowView.findViewById(R.id.injection_sample2);
            holder.injection_sample2_LL = (LinearLayout) rowView.findViewById(R.id.injection_sample2_LL);

            // Storing the holder as the tag lets a recycled row skip the findViewById lookups on
            // later calls.
            rowView.setTag(holder);
        }
        else {
            holder = (ViewHolder)  rowView.getTag();
        }

        String sampleNamelbl="SAMPLE: "+this.items.get(pos).getSampleName();

        holder.injectionSampleMessage1.setText(sampleNamelbl);
        holder.alertImage.setImageResource(getColor(this.items.get(pos).getAlertStatus()));
        // A null or empty optional name hides the whole second-sample layout; otherwise the layout
        // is made visible and given that name.
        if(this.items.get(pos).getSampleNameOptional()!=null && !this.items.get(pos).getSampleNameOptional().isEmpty()) {
            holder.injection_sample2_LL.setVisibility(View.VISIBLE);
            holder.injectionSampleMessage2.setText(this.items.get(pos).getSampleNameOptional());
        } else {
            // recycled rows may still show a previous item's optional sample
            holder.injection_sample2_LL.setVisibility(View.GONE);
        }
        holder.alertMessage.setText(this.items.get(pos).getAlertMessage());


        return rowView;
    }

    /**
     * Maps RED, YELLOW and GREEN, matched case-sensitively, to the list's circle drawables. Any
     * other value keeps the green_circle default, so a lower-case "green" gets green_circle rather
     * than injectionlist_green_circle. A null status throws NullPointerException, because a switch
     * on a String dereferences it.
     */
    private int getColor(String alertStatus){
        int color = R.drawable.green_circle;

        switch (alertStatus) {
            case "RED":
                color = R.drawable.injectionlist_red_circle;
                break;
            case "YELLOW":
                color = R.drawable.injectionlist_yello_circle;
                break;
            case "GREEN":
                color = R.drawable.injectionlist_green_circle;
        }
        return color;
    }
}
