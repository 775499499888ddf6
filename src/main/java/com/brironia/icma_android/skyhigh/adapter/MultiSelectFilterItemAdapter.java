/*
 * Binds a list of MultiSelectFilterItem entries to checkbox rows, showing each well name with its
 * selected state. A tap on either the checkbox or the whole row updates the item's selected flag.
 * The same tap also updates the caller's selectedItems list of well names and re-sorts that list
 * in place, so the caller sees the applied filters without any callback.
 */
package com.brironia.icma_android.skyhigh.adapter;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.MultiSelectFilterItem;

import java.util.Collections;
import java.util.List;

public class MultiSelectFilterItemAdapter extends BaseAdapter {
    private Context context;
    private List<MultiSelectFilterItem> multiSelectFilterItemList;
    /**
     * Owned by the caller and changed in place by the click handlers, so the caller's reference
     * always reflects the current picks.
     */
    private List<String> selectedItems;

    public MultiSelectFilterItemAdapter(Context context, List<MultiSelectFilterItem> multiSelectFilterItemList, List<String> selectedItems) {
        this.context = context;
        this.multiSelectFilterItemList = multiSelectFilterItemList;
        this.selectedItems = selectedItems;
    }

    @Override
    public int getCount() {
        return multiSelectFilterItemList.size();
    }

    @Override
    public Object getItem(int i) {
        return multiSelectFilterItemList.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        final ViewHolder holder;
        if (view == null) {
            holder = new ViewHolder();
            // The context must be an Activity, or this cast throws ClassCastException.
            LayoutInflater layoutInflater = ((Activity) context).getLayoutInflater();
            view = layoutInflater.inflate(R.layout.skyhigh_multi_select_filter_item, null);
            holder.linearLayout = view.findViewById(R.id.multiSelectFilterItem);
            holder.checkBox = view.findViewById(R.id.filterItemCheckBox);
            holder.text = view.findViewById(R.id.filterItemTextView);

            // The holder is kept in the view's tag, so a recycled row skips the findViewById
            // lookups.
            view.setTag(holder);


        } else {
            holder = (ViewHolder) view.getTag();
        }

        holder.text.setText(multiSelectFilterItemList.get(i).getWellName());
        holder.checkBox.setChecked(multiSelectFilterItemList.get(i).isSelected());
        // The position is stored on the checkbox. The listeners are rebuilt on every bind and read
        // it back, so a recycled row acts on its current item rather than the one it first showed.
        holder.checkBox.setTag(i);
        holder.checkBox.setOnClickListener(v -> {
            // A direct checkbox tap has already toggled the box, so its state is read as it is;
            // the row handler below has to toggle it by hand.
            CheckBox filterItemCheckBox = v.findViewById(R.id.filterItemCheckBox);
            filterItemCheckBox.setChecked(filterItemCheckBox.isChecked());

            Integer tag = (Integer) holder.checkBox.getTag();
            multiSelectFilterItemList.get(tag).setSelected(filterItemCheckBox.isChecked());//It is done to ensure changing value of is selected in main list only

            // A name missing from selectedItems is added, and a name already present is removed
            // only once the item has become unselected.
            if (!selectedItems.contains(multiSelectFilterItemList.get(tag).getWellName())) {//Ensuring Adding selected filter item to Applied filter list if its is not already exists
                selectedItems.add(multiSelectFilterItemList.get(tag).getWellName());
            } else if (selectedItems.contains(multiSelectFilterItemList.get(tag).getWellName()) && !multiSelectFilterItemList.get(tag).isSelected()) {//Ensuring removing unselected filter item from Applied filter list if its exists
                selectedItems.remove(multiSelectFilterItemList.get(tag).getWellName());
            }

            // Sorting applied filter items
            if(android.text.TextUtils.isDigitsOnly(multiSelectFilterItemList.get(tag).getWellName())){
                Collections.sort(selectedItems, MultiSelectFilterItem.sortAppliedFilterItemByColumn());
            }
            else {
                Collections.sort(selectedItems);
            }

        });
        holder.linearLayout.setOnClickListener(v -> {
            CheckBox filterItemCheckBox = v.findViewById(R.id.filterItemCheckBox);
            // The row tap does not reach the checkbox, so the box is flipped explicitly before the
            // same update steps as the checkbox handler.
            filterItemCheckBox.setChecked(!filterItemCheckBox.isChecked());

            Integer tag = (Integer) holder.checkBox.getTag();
            multiSelectFilterItemList.get(tag).setSelected(filterItemCheckBox.isChecked());//It is done to ensure changing value of is selected in main list only

            if (!selectedItems.contains(multiSelectFilterItemList.get(tag).getWellName())) {//Ensuring Adding selected filter item to Applied filter list if its is not already exists
                selectedItems.add(multiSelectFilterItemList.get(tag).getWellName());
            } else if (selectedItems.contains(multiSelectFilterItemList.get(tag).getWellName()) && !multiSelectFilterItemList.get(tag).isSelected()) {//Ensuring removing unselected filter item from Applied filter list if its exists
                selectedItems.remove(multiSelectFilterItemList.get(tag).getWellName());
            }

            // Sorting applied filter items
            if(android.text.TextUtils.isDigitsOnly(multiSelectFilterItemList.get(tag).getWellName())){
                Collections.sort(selectedItems, MultiSelectFilterItem.sortAppliedFilterItemByColumn());
            }
            else {
                Collections.sort(selectedItems);
            }

        });
        return view;
    }

    /**
     * Caches the three child views of one inflated row.
     */
    static class ViewHolder {
        LinearLayout linearLayout;
        CheckBox checkBox;
        TextView text;
    }
}
