/*
 * Supplies the dropdown rows of an instrument-type spinner. Each row shows a DLHInstrumentType's
 * name with a black-tinted icon on its left, picked from the start of the type string. Rows are
 * recycled through a ViewHolder kept in the row tag.
 */
package com.brironia.icma_android.dlh.view.adapter;

import android.content.Context;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.DLHInstrumentType;

import java.util.List;

public class InstrumentTypesAdapter extends BaseAdapter {
    private Context context;
    private List<DLHInstrumentType> items;
    /**
     * Reassigned on every getView call, so it refers only to the holder of the row bound most
     * recently.
     */
    private ViewHolder holder = null;

    public InstrumentTypesAdapter(Context context, List<DLHInstrumentType> items) {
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
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.dlh_spinner_dropdown_view, null);
            holder = new ViewHolder();
            holder.instrumentType = (TextView) convertView.findViewById(R.id.spinner_dropdown_TV);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        //populateIcon
        holder.instrumentType.setText(items.get(position).getName());
        // Prefix checks are case-sensitive and run in order: "Incubator-2" gets the incubator
        // icon, "Freezer" the freezer icon, and both "ULT 80" and a lowercase "incubator" end up
        // with the ult icon.
        if (items.get(position).getType().startsWith("Incubator")) {
            holder.instrumentType.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.incubator), null, null, null);
        } else if (items.get(position).getType().startsWith("Freezer")) {
            holder.instrumentType.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.freezer), null, null, null);
        } else if (items.get(position).getType().startsWith("ULT")) {
            holder.instrumentType.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ult), null, null, null);
        } else {
            holder.instrumentType.setCompoundDrawablesWithIntrinsicBounds(getDrawable(R.drawable.ult), null, null, null);
        }

        return convertView;
    }

    private Drawable getDrawable(int res) {
        // Calling mutate() on a fresh copy from the constant state gives this row its own
        // drawable, so the color filter does not tint other users of the same resource.
        Drawable vectorDrawable = ContextCompat.getDrawable(context, res).getConstantState().newDrawable().mutate();
        // SRC_IN keeps the icon's shape from its alpha and paints it solid black.
        vectorDrawable.setColorFilter(context.getResources().getColor(android.R.color.black), PorterDuff.Mode.SRC_IN);
        return vectorDrawable;

    }

    private class ViewHolder {
        private TextView instrumentType;

    }
}
