/*
 * Declares the operations behind DLH screens; each takes the DLHView it serves, and setView and
 * setContext supply shared state.
 */
package com.brironia.icma_android.network;

import android.content.Context;

import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;

public interface MagDLHApi {
    void setView(ICMAView view);
    void setContext(Context context);

    void getDLHList(DLHView view);

    void getDLHInstrumentTypes(DLHView view);

    void dlhUpdateNetwork(DLHView view);

    void getDLHConfiguration(DLHView view);

    void connectDLHToWifi(DLHView view);

    void getDLHWifiList(DLHView view);

    void resetDLH(DLHView view);

    /**
     * Like getLatestEula, this also takes a list position along with the view.
     */
    void getDLHAuthToken(DLHView view, int position);

    void getLatestEula(DLHView view, int position);

    void saveUserAcceptedEula(DLHView view, String eulaUri);
}
