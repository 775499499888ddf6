/*
 * Contract for sending an analytics event built from a string map and a request type.
 */
package com.brironia.icma_android.login.presenter;

import java.util.HashMap;

public interface ILoginPresenter {
  void sendAWSAnalytics(HashMap<String, String> customEventMap, String requestType);
}
