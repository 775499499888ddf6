/*
 * Contract for the instrument list presenter: posting analytics, toggling the slide menu, fetching
 * one instrument's dial data, reading stored instruments, loading bundled DialInfo, SwiftGraphData
 * and LedGraphData samples, and subscribing a push token.
 */
package com.brironia.icma_android.instruments.presenter;

import android.content.Context;

import com.brironia.icma_android.model.DialInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.model.SwiftGraphData;
import com.brironia.icma_android.view.SecondaryDialView;

import java.util.HashMap;
import java.util.List;

public interface IInstrumentListPresenter {

    void sendAWSAnalytics(HashMap<String, String> instrumentDetails, String instrumentTitle);

    void toggleSlideMenu();

    /**
     * position indexes into instruments. isDirectedToBigDial chooses between opening a detail
     * screen and recolouring secondaryDialView.
     */
    void getDialInfo(int position, int blockId, String registeredEmailId, SecondaryDialView secondaryDialView,boolean isDirectedToBigDial, List<Instrument> instruments);

    List<Instrument> getInstrumentsFromSharedPreferences(Context context);

    DialInfo getDialInfoFromJson();

    SwiftGraphData getSwiftInfoFromJson();

    LedGraphData getLedInfoFromJson();

    void subscribeToNmForNotification(String registeredToken);
}
