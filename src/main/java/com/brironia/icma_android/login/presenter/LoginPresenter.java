/*
 * Forwards analytics requests to PostCustomEvent. The request type becomes the event name, which
 * postEvent takes as its first argument, and the map is passed unchanged.
 */
package com.brironia.icma_android.login.presenter;

import com.brironia.icma_android.analytics.PostCustomEvent;

import java.util.HashMap;

public class LoginPresenter implements ILoginPresenter {

  public static final String GATEWAY_URL = "gatewayUrl";

  @Override
  public void sendAWSAnalytics(HashMap<String, String> customEventMap, String requestType) {
    // The argument order is swapped relative to the interface signature, so requestType goes first
    // here.
    PostCustomEvent.postEvent(requestType, customEventMap);
  }
}
