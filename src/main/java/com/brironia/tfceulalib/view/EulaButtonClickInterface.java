package com.brironia.tfceulalib.view;

import android.app.Dialog;

/*
 * Abstract methods for button click implementations to getting callbacks
 */

public interface EulaButtonClickInterface {
    /**
     * The hosting Activity must implement this. The dialog is passed in so the host can dismiss
     * it.
     */
    void onClick(Dialog dialog, ButtonAction buttonAction);
}
