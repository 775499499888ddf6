/*
 * Screen-level UI feedback contract: show or dismiss a loader and error banner, and log out.
 */
package com.brironia.icma_android.application;

import android.app.Dialog;

public interface ICMAView {
    Dialog showICMALoader(String message);

    void dismissICMALoader();

    Dialog showICMAErrorBanner(String message);

    void logoutAndPresentLoginScreen();

    void dismissICMAErrorBanner();
}
