/*
 * Reports upload activity for a file-based device: counts, sizes, idle time and folder name are
 * kept as strings, next to two series of duration-value points for files and data. Jackson fills
 * it via setters and drops unknown keys.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class GenericFileBasedDevice implements Serializable {

    /**
     * The count, size and idle fields are strings, so any numeric use needs parsing by the caller;
     * the units are held in separate strings.
     */
    private String fileCountUnit;
    private String filesUploaded;
    private String dataUploaded;
    private String idleSince;
    private String folderName;
    private String fileSizeUnit;
    /**
     * Both series use the GenericDeviceGraphData point type, and nothing here requires them to
     * have equal lengths.
     */
    private List<GenericDeviceGraphData> files;
    private List<GenericDeviceGraphData> data;

    public String getFileCountUnit() {
        return fileCountUnit;
    }

    public void setFileCountUnit(String fileCountUnit) {
        this.fileCountUnit = fileCountUnit;
    }

    public String getFilesUploaded() {
        return filesUploaded;
    }

    public void setFilesUploaded(String filesUploaded) {
        this.filesUploaded = filesUploaded;
    }

    public String getDataUploaded() {
        return dataUploaded;
    }

    public void setDataUploaded(String dataUploaded) {
        this.dataUploaded = dataUploaded;
    }

    public String getIdleSince() {
        return idleSince;
    }

    public void setIdleSince(String idleSince) {
        this.idleSince = idleSince;
    }

    public String getFolderName() {
        return folderName;
    }

    public void setFolderName(String folderName) {
        this.folderName = folderName;
    }

    public String getFileSizeUnit() {
        return fileSizeUnit;
    }

    public void setFileSizeUnit(String fileSizeUnit) {
        this.fileSizeUnit = fileSizeUnit;
    }

    public List<GenericDeviceGraphData> getFiles() {
        return files;
    }

    public void setFiles(List<GenericDeviceGraphData> files) {
        this.files = files;
    }

    public List<GenericDeviceGraphData> getData() {
        return data;
    }

    /**
     * Keeps the list reference as passed; null is accepted.
     */
    public void setData(List<GenericDeviceGraphData> data) {
        this.data = data;
    }
}
