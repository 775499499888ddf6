package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;
import java.util.List;

/**
 * A node of a Data Manager asset tree. children holds the next level and is null, not empty, when
 * the key is absent. type is for example "FOLDER" or "FILE:METHOD".
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class DataManagerFiles implements Serializable {

    private String assetId;
    private String name;
    private String type;
    private List<DataManagerFiles> children;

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

    public List<DataManagerFiles> getChildren() {
        return children;
    }

    public void setChildren(List<DataManagerFiles> children) {
        this.children = children;
    }
}
