/*
 * Carries the execution status of a remote command as Jackson binds it from a JSON response, with
 * a getter and setter per field and unknown properties ignored. It shares a commandKey field with
 * RemoteCommandResponse. Every reference field stays null when the JSON omits it.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class RemoteCommandExecutionStatusResponse {
    private String commandExecutionStatus;
    private String commandKey;
    /**
     * Left null when the JSON carries no failure reason; it is a plain string, and nothing here
     * ties it to the commandExecutionStatus value.
     */
    private String failureReason;
    private String deviceId;
    /**
     * An int, so a blockId missing from the JSON reads as 0, which cannot be told apart from a
     * real block 0.
     */
    private int blockId;
    private String deviceType;
    private String executionId;

    public String getCommandExecutionStatus() {
        return commandExecutionStatus;
    }

    public void setCommandExecutionStatus(String commandExecutionStatus) {
        this.commandExecutionStatus = commandExecutionStatus;
    }

    public String getCommandKey() {
        return commandKey;
    }

    public void setCommandKey(String commandKey) {
        this.commandKey = commandKey;
    }

    public String getFailureReason() {
        return failureReason;
    }

    public void setFailureReason(String failureReason) {
        this.failureReason = failureReason;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public int getBlockId() {
        return blockId;
    }

    public void setBlockId(int blockId) {
        this.blockId = blockId;
    }

    public String getDeviceType() {
        return deviceType;
    }

    public void setDeviceType(String deviceType) {
        this.deviceType = deviceType;
    }

    public String getExecutionId() {
        return executionId;
    }

    public void setExecutionId(String executionId) {
        this.executionId = executionId;
    }
}
