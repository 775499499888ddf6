/*
 * Binds the raw plot trace list to checkbox rows, each showing a colour swatch and a trace name. A
 * tap on the checkbox or on the row flips that item's selected flag in the shared list. It then
 * hands the whole list to the owning SeqStudioFlexRawPlotFragment, which decides whether the apply
 * button is enabled.
 */
package com.brironia.icma_android.skyhigh.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.RawPlotMultiSelectFilterItem;
import com.brironia.icma_android.seqstudioflex.view.SeqStudioFlexRawPlotFragment;

import java.util.List;

public class RawPlotMultiSelectFilterItemAdapter extends BaseAdapter {
    private Context context;
    private List<RawPlotMultiSelectFilterItem> multiSelectFilterItemList;
    /**
     * Receives the list after every toggle through enableOrDisableApplyButton.
     */
    private SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment;

    /**
     * Only swaps the reference; the caller has to call notifyDataSetChanged for the rows to show
     * the new list.
     */
    public void setMultiSelectFilterItemList(List<RawPlotMultiSelectFilterItem> multiSelectFilterItemList) {
        this.multiSelectFilterItemList = multiSelectFilterItemList;
    }

    public RawPlotMultiSelectFilterItemAdapter(Context context, List<RawPlotMultiSelectFilterItem> multiSelectFilterItemList, SeqStudioFlexRawPlotFragment seqStudioFlexRawPlotFragment) {
        this.context = context;
        this.multiSelectFilterItemList = multiSelectFilterItemList;
        this.seqStudioFlexRawPlotFragment = seqStudioFlexRawPlotFragment;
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
            view = layoutInflater.inflate(R.layout.rawplot_multi_select_filter_item, null);
            holder.linearLayout = view.findViewById(R.id.multiSelectFilterItem);
            holder.checkBox = view.findViewById(R.id.filterItemCheckBox);
            holder.text = view.findViewById(R.id.filterItemTextView);
            holder.colorLayout = view.findViewById(R.id.filterItemColor);

            view.setTag(holder);


        } else {
            holder = (ViewHolder) view.getTag();
        }

        //Setting colors
        holder.colorLayout.setBackgroundColor(Color.parseColor(multiSelectFilterItemList.get(i).getColorCode()));
        //Setting trace names
        holder.text.setText(multiSelectFilterItemList.get(i).getColor());
        holder.checkBox.setChecked(multiSelectFilterItemList.get(i).isSelected());
        // The position is kept on the checkbox, so the listeners rebuilt on each bind act on this
        // row's current item.
        holder.checkBox.setTag(i);
        holder.checkBox.setOnClickListener(v -> {
            CheckBox filterItemCheckBox = v.findViewById(R.id.filterItemCheckBox);
            // A direct checkbox tap has already toggled the box, so its current state is taken as
            // the new selection.
            filterItemCheckBox.setChecked(filterItemCheckBox.isChecked());

            Integer tag = (Integer) holder.checkBox.getTag();
            multiSelectFilterItemList.get(tag).setSelected(filterItemCheckBox.isChecked());//It is done to ensure changing value of is selected in main list only

            // The full list is passed, not the single item, so the fragment can judge the
            // selection as a whole.
            seqStudioFlexRawPlotFragment.enableOrDisableApplyButton(multiSelectFilterItemList);
        });
        holder.linearLayout.setOnClickListener(v -> {
            CheckBox filterItemCheckBox = v.findViewById(R.id.filterItemCheckBox);
            // A row tap does not toggle the checkbox by itself, so it is flipped here before the
            // same update as above.
            filterItemCheckBox.setChecked(!filterItemCheckBox.isChecked());

            Integer tag = (Integer) holder.checkBox.getTag();
            multiSelectFilterItemList.get(tag).setSelected(filterItemCheckBox.isChecked());//It is done to ensure changing value of is selected in main list only

            seqStudioFlexRawPlotFragment.enableOrDisableApplyButton(multiSelectFilterItemList);

        });
        return view;
    }

    /**
     * Caches the row's child views, including the colour swatch, for reuse when rows are recycled.
     */
    static class ViewHolder {
        LinearLayout linearLayout, colorLayout;
        CheckBox checkBox;
        TextView text;
    }


}
