/*
 * Callback contract declaring two no-argument notifications, both returning nothing, for
 * implementers to handle.
 */
package com.brironia.icma_android.view;

public interface MenuView {

    void onResponse();
    void onPushResponse();
}
