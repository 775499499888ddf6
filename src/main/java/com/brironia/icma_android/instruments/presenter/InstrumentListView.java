/*
 * Callbacks the instrument list screen offers its presenter: showing instruments, receiving dial
 * info and per-row alarm, temperature or metadata responses, and controlling the loading dialog
 * and slide refresh state. InstrumentListPresenter calls setDialInfo from a background thread. It
 * also casts the view to MainActivity, so the implementer must be that activity.
 */
package com.brironia.icma_android.instruments.presenter;

import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.MetricTemperatureDetails;

import java.util.List;

public interface InstrumentListView {

    void setInstrumentsInView(List<Instrument> instruments);

    void onListTaskComplete(List<Instrument> instruments);

    void setDialInfo(DialInfo dialInfo);

    int getWidth();

    boolean displayInstruments(List<Instrument> instruments);


    void showLoadingDialog(String loadingSessionExpiredMessage);

    void hideLoadingDialog();

    void setSlideRefresh(boolean refreshing);

    void onResponse(DialInfo dialInfoResponse);

    void onResponse(MetricTemperatureDetails alarmDetails, int position);

    void onResponse(CSMAlarmDetails alarmDetails, int position);

    void onResponse(Object instrumentMetaDataObject, int position);
}
