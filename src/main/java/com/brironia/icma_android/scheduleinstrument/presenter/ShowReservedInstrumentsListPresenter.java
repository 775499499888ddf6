/*
 * Two presenter actions: report a named event and fetch the user's schedules.
 */
package com.brironia.icma_android.scheduleinstrument.presenter;

public interface ShowReservedInstrumentsListPresenter {
    void reportEventsToAws(String eventName);
    void getSchedulesForUser();
}
