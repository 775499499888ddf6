/*
 * Presenter operations the amp plot screen calls: post an analytics event, parse a response from a
 * JSON stream, and start the one-shot or polling plot request for an instrument.
 */
package com.brironia.icma_android.ampplot.presenter;

import com.brironia.icma_android.model.AmplificationPlotResponseInfo;
import com.brironia.icma_android.model.DetailInitiationRequest;

import java.io.InputStream;
import java.util.HashMap;

public interface IAmpPlotPresenter {

    void sendAWSAnalytics(HashMap<String, String> attributesMap, String eventName);

    AmplificationPlotResponseInfo getResponseInfo(InputStream jsonstream);

    void startAmplificationAsyncTask(DetailInitiationRequest detailInitiationRequest);

    void pollAmplificationAsyncTask(DetailInitiationRequest detailInitiationRequest, long pollCount);

}
