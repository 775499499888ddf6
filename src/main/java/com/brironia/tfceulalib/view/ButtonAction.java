package com.brironia.tfceulalib.view;

/*
* Enum for button click actions
*/

public enum ButtonAction {

    /**
     * ACCEPT comes from buttonPositive after the save has been started. DECLINE comes from
     * buttonNegative.
     */
    ACCEPT, DECLINE;

}
