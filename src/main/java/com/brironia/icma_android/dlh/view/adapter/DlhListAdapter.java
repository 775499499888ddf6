/*
 * Turns a list of DlhDevice entries into rows of the dlh_item layout, each showing the device
 * name, its status text, a status image and an edit icon. getView either inflates a new row and
 * builds a ViewHolder or takes a recycled row's holder from its tag, then binds the row for the
 * given position. The edit icon's tag carries the row position. One shared click listener reads it
 * back, posts a "DLHEditOption" analytics event with the device and principal ids from shared
 * preferences, and hands the position to the DlhEditConfigListener.
 */
package com.brironia.icma_android.dlh.view.adapter;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.analytics.PostCustomEvent;
import com.brironia.icma_android.cache.ICMAImageCache;
import com.brironia.icma_android.dlh.view.view.DlhEditConfigListener;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.util.ICMAHelperImpl;

import java.util.HashMap;
import java.util.List;

public class DlhListAdapter extends BaseAdapter {
    private Context context;

    private List<DlhDevice> dlhDeviceList;
    /**
     * Receives the position of a tapped edit icon; when it is null, a tap still posts the
     * analytics event but goes no further.
     */
    private DlhEditConfigListener dlhEditConfigListener;
    private ICMAImageCache icmaImageCache;

    public ICMAImageCache getIcmaImageCache() {
        return icmaImageCache;
    }

    public void setIcmaImageCache(ICMAImageCache icmaImageCache) {
        this.icmaImageCache = icmaImageCache;
    }

    /**
     * One listener serves every row, so the tapped row is known only from the Integer position
     * stored on the edit icon's tag in getView.
     */
    private View.OnClickListener editButtonClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            HashMap<String, String> customEventParam = new HashMap<>();
            // Ids come from the private "icmaSharedPreferences" file; a missing key gives null,
            // which is put into the event map unchanged.
            SharedPreferences sharedPreferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
            String deviceId = sharedPreferences.getString("deviceId", null);
            customEventParam.put("UDID", deviceId);
            String principalId = sharedPreferences.getString("principalId", null);
            customEventParam.put("principalId", principalId);
            PostCustomEvent.postEvent("DLHEditOption", customEventParam);
            if (dlhEditConfigListener != null) {
                // The cast unboxes the Integer autoboxed by setTag(i); tapping the third row, for
                // example, passes 2.
                dlhEditConfigListener.onButtonClick((int) view.getTag());
            }
        }
    };

    public DlhListAdapter(Context context, List<DlhDevice> dlhDeviceList, DlhEditConfigListener dlhEditConfigListener) {
        this.context = context;
        // The list is kept by reference, so getCount, getItem and getView read its current
        // contents.
        this.dlhDeviceList = dlhDeviceList;
        this.dlhEditConfigListener = dlhEditConfigListener;
    }

    @Override
    public int getCount() {
        return dlhDeviceList.size();
    }

    @Override
    public Object getItem(int i) {
        return dlhDeviceList.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so ids follow positions rather than devices.
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder viewHolder = null;
        if (view == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.dlh_item, null);
            viewHolder = new DlhListAdapter.ViewHolder();
            viewHolder.dlhTitleTV = (TextView) view.findViewById(R.id.dlhTitleTV);
            viewHolder.dlhStatusTV = (TextView) view.findViewById(R.id.dlhStatusTV);
            viewHolder.dlhImageIV = (ImageView) view.findViewById(R.id.dlhImageIV);
            viewHolder.editDlhIV = (ImageView) view.findViewById(R.id.editDlhIV);
            // The position goes on the icon, not the row, because the row's own tag holds the
            // ViewHolder.
            viewHolder.editDlhIV.setTag(i); // set position here
            viewHolder.editDlhIV.setContentDescription(dlhDeviceList.get(i).getName()); // set content description
            viewHolder.editDlhIV.setOnClickListener(editButtonClickListener);
            // A null or empty name leaves the title with whatever text the layout gives it; a
            // freshly inflated row has no older name to clear.
            if (dlhDeviceList.get(i).getName() != null && !dlhDeviceList.get(i).getName().isEmpty()) {
                viewHolder.dlhTitleTV.setText(dlhDeviceList.get(i).getName());
            }
            if (dlhDeviceList.get(i).getStatus() != null && !dlhDeviceList.get(i).getStatus().isEmpty()) {
                viewHolder.dlhStatusTV.setText(dlhDeviceList.get(i).getStatus());
                // Status is compared case-insensitively: "Online" or "ONLINE" gets the online
                // image tinted white, while any other non-empty value such as "offline" gets the
                // offline image tinted dark gray.
                if ("online".equalsIgnoreCase(dlhDeviceList.get(i).getStatus())) {
                    viewHolder.dlhImageIV.setBackground(ICMAHelperImpl.getFilteredDrawable(context, R.drawable.dlh_online, android.R.color.white));
                } else {
                    viewHolder.dlhImageIV.setBackground(ICMAHelperImpl.getFilteredDrawable(context, R.drawable.dlh_offline, android.R.color.darker_gray));
                }
            } else {
                // With no status, the row shows the same offline image as an unknown status.
                viewHolder.dlhImageIV.setBackground(ICMAHelperImpl.getFilteredDrawable(context, R.drawable.dlh_offline, android.R.color.darker_gray));
            }

        } else {
            // A non-null view is a row built by this method earlier, so its tag holds the
            // ViewHolder set at the end of the method.
            viewHolder = (DlhListAdapter.ViewHolder) view.getTag();
            // recycled row: point the edit button at the current position
            viewHolder.editDlhIV.setTag(i);
            viewHolder.editDlhIV.setContentDescription(dlhDeviceList.get(i).getName());
            if (dlhDeviceList.get(i).getName() != null && !dlhDeviceList.get(i).getName().isEmpty()) {
                viewHolder.dlhTitleTV.setText(dlhDeviceList.get(i).getName());
            } else {
                // The title is cleared explicitly so a recycled row does not keep the previous
                // device's name; the status text below is handled the same way.
                viewHolder.dlhTitleTV.setText("");
            }
            if (dlhDeviceList.get(i).getStatus() != null && !dlhDeviceList.get(i).getStatus().isEmpty()) {
                viewHolder.dlhStatusTV.setText(dlhDeviceList.get(i).getStatus());
                if ("online".equalsIgnoreCase(dlhDeviceList.get(i).getStatus())) {
                    viewHolder.dlhImageIV.setBackground(ICMAHelperImpl.getFilteredDrawable(context, R.drawable.dlh_online, android.R.color.white));
                } else {
                    viewHolder.dlhImageIV.setBackground(ICMAHelperImpl.getFilteredDrawable(context, R.drawable.dlh_offline, android.R.color.darker_gray));
                }
            } else {
                viewHolder.dlhStatusTV.setText("");
                viewHolder.dlhImageIV.setBackground(ICMAHelperImpl.getFilteredDrawable(context, R.drawable.dlh_offline, android.R.color.darker_gray));
            }

        }

        // Stores the holder on the row so the recycled branch can fetch it next time; for reused
        // rows this sets the same holder again.
        view.setTag(viewHolder);
        return view;
    }

    /* holder for the row item */
    static class ViewHolder {
        private TextView dlhTitleTV;
        private TextView dlhStatusTV;
        private ImageView editDlhIV;
        private ImageView dlhImageIV; // status image
    }
}
