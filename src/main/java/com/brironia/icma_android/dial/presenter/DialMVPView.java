/*
 * Contract a dial view offers its presenter: it receives finished DialInfo, supplies the
 * initiation request, builds portrait or landscape content into a given LinearLayout, and reports
 * device width and height.
 */
package com.brironia.icma_android.dial.presenter;

import android.widget.LinearLayout;

import com.brironia.icma_android.model.DetailInitiationRequest;
import com.brironia.icma_android.model.DialInfo;

public interface DialMVPView {

    void onTaskComplete(DialInfo dialInfo);

    DetailInitiationRequest getDialInitiationRequest();

    void dialPortraitView(LinearLayout parentLayout);

    void dialLandscapeView(LinearLayout parentLayout);

    int getWidthOfDevice();

    int getHeightOfDevice();
}
