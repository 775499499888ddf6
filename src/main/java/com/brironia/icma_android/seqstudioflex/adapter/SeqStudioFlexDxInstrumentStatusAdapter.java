/*
 * Adapts a list of SeqStudioFlexDxInstrumentStatus entries into title and value rows, reusing rows
 * through a ViewHolder kept in the row tag. Missing text is replaced by fixed dash placeholders so
 * each row shows something.
 */
package com.brironia.icma_android.seqstudioflex.adapter;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.SeqStudioFlexDxInstrumentStatus;

import java.util.List;

public class SeqStudioFlexDxInstrumentStatusAdapter extends BaseAdapter {

    /**
     * Must be an Activity, since getView casts it to reach the layout inflater; another Context
     * type throws ClassCastException.
     */
    private Context context;
    private List<SeqStudioFlexDxInstrumentStatus> seqStudioFlexDxInstrumentStatusList;

    static class ViewHolder {
        TextView title, value;
    }

    public SeqStudioFlexDxInstrumentStatusAdapter(Context context,
                                                  List<SeqStudioFlexDxInstrumentStatus> seqStudioFlexDxInstrumentStatusList) {
        this.context = context;
        this.seqStudioFlexDxInstrumentStatusList = seqStudioFlexDxInstrumentStatusList;
    }

    /**
     * Replaces the list reference only; the caller must call notifyDataSetChanged for the rows to
     * be redrawn.
     */
    public void setSeqStudioFlexInstrumentStatusList(List<SeqStudioFlexDxInstrumentStatus> seqStudioFlexDxInstrumentStatusList) {
        this.seqStudioFlexDxInstrumentStatusList = seqStudioFlexDxInstrumentStatusList;
    }

    @Override
    public int getCount() {
        return seqStudioFlexDxInstrumentStatusList.size();
    }

    @Override
    public Object getItem(int position) {
        return seqStudioFlexDxInstrumentStatusList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Position is used as the id, so ids change whenever the list changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ((Activity) context).getLayoutInflater().inflate(R.layout.seqstudioflexdx_instrument_status_item, null);
            holder.title = convertView.findViewById(R.id.status_title);
            holder.value = convertView.findViewById(R.id.status_value);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // A null or empty title shows "- - :" and a null or empty value shows "- -"; both branches
        // set text, so a recycled row never keeps the previous entry's text.
        if (seqStudioFlexDxInstrumentStatusList.get(position).getTitle() != null &&
                !seqStudioFlexDxInstrumentStatusList.get(position).getTitle().isEmpty()) {
            holder.title.setText(seqStudioFlexDxInstrumentStatusList.get(position).getTitle());
        } else {
            holder.title.setText("- - :");
        }
        if (seqStudioFlexDxInstrumentStatusList.get(position).getValue() != null &&
                !seqStudioFlexDxInstrumentStatusList.get(position).getValue().isEmpty()) {
            holder.value.setText(seqStudioFlexDxInstrumentStatusList.get(position).getValue());
        } else {
            holder.value.setText("- -");
        }

        return convertView;
    }
}
