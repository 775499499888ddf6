package com.brironia.icma_android.dlh.view.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.WifiSSID;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.List;

/**
 * Adapter for the list of Wi-Fi networks the DeviceLink Hub can see. Each row shows the network
 * name with its signal icon on the left.
 */
public class WifiListAdapter extends BaseAdapter {
    private Context context;
    private List<WifiSSID> wifiSSIDList;

    /**
     * Keeps the caller's list itself, in the order given (the caller sorts it strongest first).
     */
    public WifiListAdapter(Context context, List<WifiSSID> wifiSSIDList) {
        this.context = context;
        this.wifiSSIDList = wifiSSIDList;
    }

    @Override
    public int getCount() {
        return wifiSSIDList.size();
    }

    @Override
    public Object getItem(int position) {
        return wifiSSIDList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.wifi_list_item, parent, false);
            holder = new ViewHolder();
            holder.wifiNameTV = (TextView) convertView.findViewById(R.id.wifi_name_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        WifiSSID wifiSSID = wifiSSIDList.get(position);
        holder.wifiNameTV.setText(wifiSSID.getSsid());
        // setLeftDrawableInTV leaves the icon as it is for a level above -30 dBm, so a recycled row
        // is cleared first and does not keep the previous network's icon.
        holder.wifiNameTV.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        ICMAHelperImpl.setLeftDrawableInTV(holder.wifiNameTV, wifiSSID.getRssi());
        return convertView;
    }

    /* holder for the row item */
    private static class ViewHolder {
        private TextView wifiNameTV;
    }
}
