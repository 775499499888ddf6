/*
 * Callbacks for data manager requests: a folder with its position, and lists of folders.
 * DataManagerFilesFragment acts only on the folder callback; its other two are empty.
 */
package com.brironia.icma_android.remoteCommands;

import com.brironia.icma_android.model.DataManagerFiles;
import com.brironia.icma_android.model.DataManagerFolders;

import java.util.List;

public interface DataManagerFilesView {
    void onDataManagerFilesResponse(DataManagerFiles dataManagerFiles, int folderPosition);
    void onDataConnectResponse(List<DataManagerFolders> folders);
    void onDataManagerSearchedFilesResponse(List<DataManagerFolders> searchFolderList);
}
