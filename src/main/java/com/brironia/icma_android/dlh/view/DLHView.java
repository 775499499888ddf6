/*
 * Callbacks a DLH screen implements to receive results: auth-token and EULA outcomes tagged with a
 * list position, Wi-Fi SSID lists, a permission result, the configuration, instrument types and
 * DLH device lists.
 */
package com.brironia.icma_android.dlh.view;

import com.brironia.icma_android.model.DLHConfig;
import com.brironia.icma_android.model.DLHInstrumentType;
import com.brironia.icma_android.model.DlhDevice;
import com.brironia.icma_android.model.WifiSSID;

import java.util.List;

public interface DLHView {

    void onResponseOfAuthToken(boolean result, int position);

    void onEulaResponse(String eulaUrl, String status, boolean result, boolean isAlreadyAccepted, int position);

    void onResponse(List<WifiSSID> wifiSSIDList);

    /**
     * The onResponse overloads are chosen by argument type, so a List, a boolean, or a DLHConfig
     * with a flag each reach a different method.
     */
    void onResponse(boolean isPermissionGranted);

    void onResponse(DLHConfig dlhConfig, boolean isSuccessful);

    void onResponseForInstrumentTypeList(List<DLHInstrumentType> dlhInstrumentTypeList, boolean isSuccessful);

    void onResponseForDlhList(List<DlhDevice> dlhDeviceList);
}
