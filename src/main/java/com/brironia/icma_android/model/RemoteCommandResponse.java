/*
 * Holds the reply to a remote command request, a command key and an execution id, bound by Jackson
 * from JSON with unknown properties ignored; both fields stay null when absent.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteCommandResponse {
    private String commandExecutionId;
    private String commandKey;

    public String getCommandExecutionId() {
        return commandExecutionId;
    }

    public void setCommandExecutionId(String commandExecutionId) {
        this.commandExecutionId = commandExecutionId;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public void setCommandKey(String commandKey) {
        this.commandKey = commandKey;
    }
}
