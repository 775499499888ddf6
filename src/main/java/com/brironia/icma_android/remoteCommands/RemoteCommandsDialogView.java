package com.brironia.icma_android.remoteCommands;

/**
 * The Interface RemoteCommandsDialogView.
 */
public interface RemoteCommandsDialogView {

    /**
     * Used to check user selected the action
     */
    public void selectedAction(int viewId, int position, String action);
}
