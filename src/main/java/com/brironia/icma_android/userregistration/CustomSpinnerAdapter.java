/*
 * Spinner adapter that shows each string of a list as a row with a text label and a radio-style
 * image, marking the row at selectedPositionInList as checked. Every position reports its own view
 * type, so any view the framework hands back for reuse was built for that same position. For that
 * reason the checked or unchecked background is set only when a row is first inflated. A
 * ViewHolder kept in the view's tag carries the row's child views.
 */
package com.brironia.icma_android.userregistration;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.icma_android.R;

import java.util.List;

public class CustomSpinnerAdapter extends BaseAdapter {

    private Context context;
    private List<String> itemList;
    /**
     * Compared with each position when its row is inflated; a value outside the list's index range
     * leaves every row unchecked.
     */
    private int selectedPositionInList;

    public CustomSpinnerAdapter(Context context, List<String> items, int selectedPosition) {
        this.context = context;
        itemList = items;
        selectedPositionInList = selectedPosition;
    }

    @Override
    public int getCount() {
        return itemList.size();
    }

    @Override
    public Object getItem(int pos) {
        return itemList.get(pos);
    }

    @Override
    public long getItemId(int pos) {
        // The item id is simply its position in itemList.
        return pos;
    }

    /**
     * Together with getItemViewType this gives each position a distinct view type, so no row's
     * view is reused for a different position.
     */
    @Override
    public int getViewTypeCount() {
        return getCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View view, ViewGroup viewGroup) {

        ViewHolder holder;

        if (view == null) {

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.custom_spinner_item_layout, null);

            // set up the ViewHolder
            holder = new ViewHolder();
            holder.itemTV = (TextView) view.findViewById(R.id.spinner_item_tv);
            holder.itemIV = (ImageView) view.findViewById(R.id.spinner_item_iv);

            // The radio background depends only on position, so setting it once at inflate time
            // stays correct under per-position view types.
            if (position == selectedPositionInList) {
                holder.itemIV.setBackgroundResource(R.drawable.radio_button_checked);
            } else {
                holder.itemIV.setBackgroundResource(R.drawable.radio_button_unchecked);
            }
            holder.itemLL = (LinearLayout) view.findViewById(R.id.spinner_item_ll);
            // store the holder with the view.
            view.setTag(holder);
        } else {
            // Reused view: the holder comes from the tag, and its child views are looked up again.
            holder = (ViewHolder) view.getTag();

            holder.itemTV = (TextView) view.findViewById(R.id.spinner_item_tv);
            holder.itemIV = (ImageView) view.findViewById(R.id.spinner_item_iv);
            holder.itemLL = (LinearLayout) view.findViewById(R.id.spinner_item_ll);
        }

        // The label is set on every call, for both new and reused rows.
        holder.itemTV.setText(itemList.get(position));

        return view;
    }

    static class ViewHolder {
        private TextView itemTV;
        private ImageView itemIV;
        private LinearLayout itemLL;
    }
}
