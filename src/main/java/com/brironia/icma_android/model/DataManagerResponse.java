/*
 * Holds one list of DataManagerFolders; the getter returns the stored reference, which stays null
 * until the setter runs.
 */
package com.brironia.icma_android.model;

import java.io.Serializable;
import java.util.List;

public class DataManagerResponse implements Serializable {

    private List<DataManagerFolders> folders;

    public List<DataManagerFolders> getFolders() {

        return folders;
    }

    public void setFolders(List<DataManagerFolders> folders) {
        this.folders = folders;
    }
}
