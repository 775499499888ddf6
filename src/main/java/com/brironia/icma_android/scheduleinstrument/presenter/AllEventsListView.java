/*
 * Contract for a screen that shows a list of events and shows or hides a loading dialog.
 */
package com.brironia.icma_android.scheduleinstrument.presenter;

import com.brironia.icma_android.model.AllEventsInfo;

import java.util.List;

public interface AllEventsListView {
    public boolean displayInstruments(List<AllEventsInfo> list);
    public void showLoadingDialog(String message);
    public void hideLoadingDialog();
}
