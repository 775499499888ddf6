/*
 * Callback that ICMADialog calls to report which of its buttons was pressed.
 */
package com.brironia.icma_android.util;

public interface ICMADialogView {
    public void accepted(boolean left, boolean right);
}
