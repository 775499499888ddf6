/*
 * Declares one callback that hands an integer tag to the implementer.
 */
package com.brironia.icma_android.dlh.view.view;

public interface DlhEditConfigListener {
    public void onButtonClick(final int tag);
}
