/*
 * RecyclerView adapter that lists DataManagerFiles rows, showing each name and, for folders, an
 * expand icon. It keeps two list references: files is the source the filter searches, and
 * filesForSearch is what is bound and counted. getFilter keeps rows whose name starts with the
 * typed text, ignoring case, and publishResults swaps the result into filesForSearch. A row tap
 * sends its adapter position to the DataManagerFilesFragment given at construction.
 */
package com.brironia.icma_android.remoteCommands.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.brironia.icma_android.R;
import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.remoteCommands.DMOnClickListner;
import com.brironia.icma_android.remoteCommands.DataManagerFilesFragment;

import java.util.ArrayList;
import java.util.List;

public class DataManagerFilesListAdapter extends RecyclerView.Adapter<DataManagerFilesListAdapter.ViewHolder> implements Filterable {

    /**
     * Both start as the same list; filtering replaces only filesForSearch, so files keeps the full
     * set.
     */
    public List<DataManagerFiles> files, filesForSearch;
    private Context context;
    private DMOnClickListner dmOnClickListner;
    private DataManagerFilesFragment dataManagerFilesFragment;



    /**
     * The caller's list is stored by reference, not copied, so later changes to it show up here.
     */
    public DataManagerFilesListAdapter(Context context, List<DataManagerFiles> files, DataManagerFilesFragment dataManagerFilesFragment) {
        this.filesForSearch = files;
        this.files = files;
        this.context = context;
        this.dataManagerFilesFragment = dataManagerFilesFragment;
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
        // A null or empty name is shown as "---".
        if (filesForSearch != null) {
            String nameForFile = filesForSearch.get(position).getName();
            if (nameForFile != null && !nameForFile.isEmpty()) {
                holder.name.setText(nameForFile);
            } else {
                holder.name.setText("---");
            }

        }
        // The icon is set both ways because recycled holders keep their previous visibility.
        if (filesForSearch.get(position).getType().equalsIgnoreCase("FOLDER")) {
            holder.folderExtendIcon.setVisibility(View.VISIBLE);

        } else {
            holder.folderExtendIcon.setVisibility(View.GONE);
        }

    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public long getItemId(int position) {
        return super.getItemId(position);
    }

    /**
     * Return the size of your dataset (invoked by the layout manager)
     */
    @Override
    public int getItemCount() {

        // Counted from the filtered list, so bound positions always index filesForSearch.
        return filesForSearch.size();


    }

    // This is the Viewholder class, here you define or initialise the
    // elements, which are required in the layout
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView name;
        private ImageView folderExtendIcon;

        public ViewHolder(View itemView) {
            super(itemView);
            name = (TextView) itemView.findViewById(R.id.dconnect_foldername);
            folderExtendIcon = (ImageView) itemView.findViewById(R.id.folder_extension_icon);
            itemView.setOnClickListener(this);

        }

        @Override
        public void onClick(View v) {
            // The position indexes the shown list, which may be filtered, and is
            // RecyclerView.NO_POSITION if the row is being removed.
            dmOnClickListner = dataManagerFilesFragment;
            dmOnClickListner.onClick(getAdapterPosition());
        }
    }

    @Override
    public Filter getFilter() {
        return new Filter() {
            @Override
            protected FilterResults performFiltering(CharSequence constraint) {
                // performFiltering runs on a background thread, and publishResults runs afterwards
                // on the main thread.
                String charString = constraint.toString();
                List<DataManagerFiles> shown;
                // An empty query shows the full files list again.
                if (charString.isEmpty()) {
                    shown = files;
                } else {
                    List<DataManagerFiles> filteredList = new ArrayList<>();

                    for (DataManagerFiles row : files) {
                        // Prefix match ignoring case: the query "ab" keeps "Abc.txt" but not
                        // "xabc.txt".
                        if (row.getName().toLowerCase().startsWith(charString.toLowerCase())) {
                            filteredList.add(row);
                        }
                    }

                    shown = filteredList;
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = shown;

                return filterResults;
            }

            @Override
            protected void publishResults(CharSequence constraint, FilterResults results) {
                filesForSearch = (ArrayList<DataManagerFiles>) results.values;
                notifyDataSetChanged();
            }
        };
    }

    /**
     * Resets both the source and the shown list without notifying the RecyclerView, so the caller
     * has to trigger a redraw.
     */
    public void setAdapterListContent(List<DataManagerFiles> dataManagerFiles) {
        filesForSearch = dataManagerFiles;
        files = dataManagerFiles;
    }

    /**
     * Only the filter source changes; rows redrawn now still come from filesForSearch until the
     * next filter run.
     */
    public void updateList(List<DataManagerFiles> dataManagerFiles) {
        files = dataManagerFiles;
        notifyDataSetChanged();

    }

}
