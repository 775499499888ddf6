package com.brironia.tfceulalib.view;

import android.content.Context;

/*
 * Abstract methods to access in lib project
 */

public interface EulaInterface {
    /**
     * Returns at once. The dialog appears later, and only if the server answers 200.
     */
    void showEulaDialog(Context context, EulaDetails eulaDetails);
}
