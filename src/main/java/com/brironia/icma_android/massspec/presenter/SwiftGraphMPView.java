/*
 * Callbacks receiving SwiftGraphData with an auto-refresh flag, and a poll-success result.
 */
package com.brironia.icma_android.massspec.presenter;

import com.brironia.icma_android.model.SwiftGraphData;

public interface SwiftGraphMPView {
    void onResponse(SwiftGraphData swiftGraphData, boolean isAutoRefresh);
    void onPollSuccess(boolean pollSuccessful);
}
