/*
 * Display-only RecyclerView adapter for a list of DataManagerFolders, using the same item layout
 * as the files adapter. Each row shows the entry's name, or "---" when the name is null or empty,
 * and shows the expand icon only when the type is "FOLDER" in any case. It does no filtering and
 * handles no clicks.
 */
package com.brironia.icma_android.remoteCommands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.model.DataManagerFolders;

import java.util.List;

public class DataManagerListAdapter extends RecyclerView.Adapter<DataManagerListAdapter.ViewHolder> {

    private List<DataManagerFolders> dataManagerFolders;
    private DataManagerFiles dataManagerFiles;
    private Context context;

    /**
     * The list is kept by reference, so the caller must notify the adapter after changing it.
     */
    public DataManagerListAdapter(Context context, List<DataManagerFolders> files) {
        this.dataManagerFolders = files;
        this.context = context;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Create a new view.
        View dataView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.dconnect_item, parent, false);
        // Return a new holder instance
        return new ViewHolder(dataView);

    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        if (dataManagerFolders != null) {
            String nameForFile = dataManagerFolders.get(position).getName();
            if (nameForFile != null && !nameForFile.isEmpty()) {
                holder.name.setText(nameForFile);
            } else {
                holder.name.setText("---");
            }

        }
        // The icon is set in both branches because recycled holders keep their previous
        // visibility.
        if (dataManagerFolders.get(position).getType().equalsIgnoreCase("FOLDER")) {
            holder.folderExtendIcon.setVisibility(View.VISIBLE);

        } else {
            holder.folderExtendIcon.setVisibility(View.GONE);
        }

    }


    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {

        // The row count is the size of the folder list passed in.
        return dataManagerFolders.size();


    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }


    // This is the Viewholder class, here you define or initialise the
    // elements, which are required in the layout
    public class ViewHolder extends RecyclerView.ViewHolder {
        private TextView name;
        private ImageView folderExtendIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.dconnect_foldername);
            folderExtendIcon = (ImageView) itemView.findViewById(R.id.folder_extension_icon);

        }

    }

}
