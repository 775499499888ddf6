/*
 * Declares one callback, setContent, for implementers to fill in.
 */
package com.brironia.icma_android.dlh.view.view;

public interface DLHResetView {

    void setContent();
}
