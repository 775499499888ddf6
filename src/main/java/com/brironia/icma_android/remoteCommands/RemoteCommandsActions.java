/*
 * Maps remote-command labels to numeric action identifiers; OPEN_METHOD and CHANGE_METHOD share
 * identifier 1.
 */
package com.brironia.icma_android.remoteCommands;

public enum RemoteCommandsActions {
    OPEN_METHOD(1,"Open Method"),
    CHANGE_METHOD(1,"Change Method"),
    EXIT_RUN_PREPARATION(2,"Exit run preparation"),
    EDIT_RUN_ID(3,"Edit runID"),
    START(4,"Start"),
    STOP(5,"Stop run");

    private String action;
    private int identifier;

    RemoteCommandsActions(int identifier, String action){
        this.action=action;
        this.identifier=identifier;
    }

    /**
     * Matching ignores case, so "stop RUN" gives 5. An unknown or null label gives -1.
     */
    public static int getSelectedAction(String action){

        for (RemoteCommandsActions remoteActions : RemoteCommandsActions.values()) {
            if (remoteActions.action.equalsIgnoreCase(action)){
                return remoteActions.identifier;
            }
        }
        return -1;
    }

}
