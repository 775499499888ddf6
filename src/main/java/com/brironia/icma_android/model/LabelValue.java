package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * An allowed remote command: the label shown to the user and the command sent.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class LabelValue {

    private String label;
    private String command;

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }
}
