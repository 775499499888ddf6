package com.brironia.icma_android.network;

import android.content.Context;

import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.dlh.view.DLHView;

public interface MagDLHApi {
    void setView(ICMAView view);
    void setContext(Context context);

    void getDLHList(DLHView net_data);

    void getDLHInstrumentTypes(DLHView net_data);

    void dlhUpdateNetwork(DLHView net_data);

    void getDLHConfiguration(DLHView net_data);

    void connectDLHToWifi(DLHView net_data);

    void getDLHWifiList(DLHView net_data);

    void resetDLH(DLHView reset_dlh);

    void getDLHAuthToken(DLHView reset_dlh, int netCallCount);

    void getLatestEula(DLHView reset_dlh, int currentEulaVersion);

    void saveUserAcceptedEula(DLHView reset_dlh, String eula_Acceptance_info);
}
