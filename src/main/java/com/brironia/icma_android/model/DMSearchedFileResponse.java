/*
 * Wraps a single list of DataManagerFolders; the list is stored and returned by reference, so
 * callers share it.
 */
package com.brironia.icma_android.model;

import java.io.Serializable;
import java.util.List;

public class DMSearchedFileResponse implements Serializable {

    private List<DataManagerFolders> folders;

    public List<DataManagerFolders> getFolders() {
        return folders;
    }

    public void setFolders(List<DataManagerFolders> folders) {
        this.folders = folders;
    }
}
