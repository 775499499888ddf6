/*
 * Callbacks a link request reports through: analytics by response code, PIN step, completion.
 */
package com.brironia.icma_android.instrumentregistration.view;

public interface LinkUserView {
    void postAnalytics(int responseCode);
    void setUserPin(String linkCode, String linkMode);
    void onResponse();
}
