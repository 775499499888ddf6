package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

/**
 * One entry of a Data Manager folder list or search result. type is for example "FOLDER" or
 * "FILE:METHOD" and must not be null, because callers compare it without a null check.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataManagerFolders implements Serializable {

    private String assetId;
    private String name;
    private String type;

    public String getAssetId() {
        return assetId;
    }

    public void setAssetId(String assetId) {
        this.assetId = assetId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
}
