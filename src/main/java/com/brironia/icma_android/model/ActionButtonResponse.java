/*
 * Holds a list of LabelValue commands and a status string, filled by Jackson from JSON; unknown
 * keys are skipped.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ActionButtonResponse {
    /**
     * Null rather than empty when the JSON omits allowedCommands, so callers must check before
     * iterating.
     */
    private List<LabelValue> allowedCommands;

    private String status;

    public List<LabelValue> getAllowedCommands() {
        return allowedCommands;
    }

    public void setAllowedCommands(List<LabelValue> allowedCommands) {
        this.allowedCommands = allowedCommands;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
