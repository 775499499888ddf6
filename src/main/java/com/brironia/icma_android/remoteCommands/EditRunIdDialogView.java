/*
 * Callback that receives the run ID text the user saved in EditRunIdDialog.
 */
package com.brironia.icma_android.remoteCommands;

public interface EditRunIdDialogView {
    void save(String editedText);
}
