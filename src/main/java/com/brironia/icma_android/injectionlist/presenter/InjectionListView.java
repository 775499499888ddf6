/*
 * Contract a screen fulfils for its presenter: it supplies the detail request and accepts an
 * injection list bundle to store or draw as a table, plus a remaining time.
 */
package com.brironia.icma_android.injectionlist.presenter;

import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.InjectionListBundle;

public interface InjectionListView {
    DetailInitiationRequest getDetailInitiationRequest();
    void drawInjectionListTable(InjectionListBundle injectionListBundle);

    void setInjectionLists(InjectionListBundle injectionListBundle);

    void setRemainingTime(long timeRemaining);
}
