package com.brironia.icma_android.remoteCommands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.brironia.icma_android.R;

import java.util.List;

/**
 * Lists the remote command action labels, one row each. getItem returns the label itself, which
 * RemoteCommandsActions.getSelectedAction maps to an action.
 */
public class RemoteComandActionsAdapter extends BaseAdapter {

    private Context context;
    private List<String> actionsList;

    /**
     * The list is kept by reference; a null list shows no rows.
     */
    public RemoteComandActionsAdapter(Context context, List<String> actionsList) {
        this.context = context;
        this.actionsList = actionsList;
    }

    @Override
    public int getCount() {
        return actionsList == null ? 0 : actionsList.size();
    }

    @Override
    public Object getItem(int position) {
        return actionsList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.remote_command_action_item, parent, false);
            holder = new ViewHolder();
            holder.actionName = (TextView) convertView.findViewById(R.id.remote_command_action_tv);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.actionName.setText(actionsList.get(position));
        return convertView;
    }

    /** Holds the row's label view. */
    private static class ViewHolder {
        private TextView actionName;
    }
}
