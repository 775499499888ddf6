/*
 * Carries an instrument metadata reply read from JSON: a status string, a string-keyed metadata
 * map and two booleans, with unknown properties ignored. equals, hashCode and toString use only
 * status and metadata. Two replies that differ only in the two booleans therefore compare equal.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class InstrumentMetaDataResponse {
    /**
     * A boolean here, read through isDlhStatus. Jackson maps it to the property dlhStatus.
     */
    private boolean dlhStatus;
    private boolean onlyStatus;
    private String status;
    /**
     * Values are untyped Objects as Jackson builds them from JSON, such as strings, numbers, lists
     * or nested maps, so callers must cast.
     */
    private Map<String, Object> metadata;

    public boolean isDlhStatus() {
        return dlhStatus;
    }

    public void setDlhStatus(boolean dlhStatus) {
        this.dlhStatus = dlhStatus;
    }

    public boolean isOnlyStatus() {
        return onlyStatus;
    }

    public void setOnlyStatus(boolean onlyStatus) {
        this.onlyStatus = onlyStatus;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public Map<String, Object> getMetadata() {
        return metadata;
    }

    public void setMetadata(Map<String, Object> metadata) {
        this.metadata = metadata;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        InstrumentMetaDataResponse that = (InstrumentMetaDataResponse) o;

        if (status != null ? !status.equals(that.status) : that.status != null) return false;
        return metadata != null ? metadata.equals(that.metadata) : that.metadata == null;
    }

    @Override
    public int hashCode() {
        int result = status != null ? status.hashCode() : 0;
        result = 31 * result + (metadata != null ? metadata.hashCode() : 0);
        return result;
    }

    @Override
    public String toString() {
        return "InstrumentMetaDataResponse{" +
                "status='" + status + '\'' +
                ", metadata=" + metadata +
                '}';
    }
}
