/*
 * Captures the reply to a remote command as two strings, an execution id and a device id, filled
 * by setters with any other response keys ignored.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ExecuteRemoteCommandResponse {
    private String commandExecutionId;
    private String deviceId;

    public String getCommandExecutionId() {
        return commandExecutionId;
    }

    public void setCommandExecutionId(String commandExecutionId) {
        this.commandExecutionId = commandExecutionId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }
}
