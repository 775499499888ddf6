/*
 * Callback contract through which a screen receives the results of remote-command requests, with
 * one onResponse overload per response type. The overload that runs is chosen at compile time from
 * the static type of the argument.
 */
package com.brironia.icma_android.view;

import com.brironia.icma_android.model.ActionButtonResponse;
import com.brironia.icma_android.model.ExecuteRemoteCommandResponse;
import com.brironia.icma_android.model.RemoteCommandExecutionStatusResponse;

public interface RemoteActionView {

    void onResponse(ExecuteRemoteCommandResponse executeRemoteCommandResponse);

    void onResponse(RemoteCommandExecutionStatusResponse executionStatusResponse);

    void onResponse(ActionButtonResponse actionButtonResponse);

}
