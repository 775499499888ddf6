/*
 * Two LED telemetry graph requests, each given a server base URL and a poll count.
 */
package com.brironia.icma_android.ult.led.presenter;

public interface ILedPresenter {
        void getLedGraphApiInfo(String ledBaseUrl, int pollCount);
        void getLedLiveInfo(String ledBaseUrl, int pollCount);
}
