/*
 * Declares the callbacks that drive an LED graph screen: hold and plot graph data, show or hide a
 * loading dialog, show an empty state, and take responses. The two onResponse overloads are picked
 * by argument type.
 */
package com.brironia.icma_android.ult.led.view;

import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.LedGraphData;
import com.brironia.icma_android.model.LedMetricRecord;

public interface ILedGraphView {

    void plotLedGraph();

    void setFilterOnLedGraphData(LedGraphData ledGraphData);

    void hideLoadingDialog();

    DetailInitiationRequest getDialInitiationRequest();

    void  onResponse(LedMetricRecord meticLedData, String mUdid);

    void onResponse(CSMLedGraphData csmLedMetaData, String mUdid);

    void showZeroState();

    void showLoadingDialog(String loadingText);

    void setLedGraphData(LedGraphData ledGraphData);

}
