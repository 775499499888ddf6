/*
 * Callback through which alarm details and their request type reach the alarm list screen.
 */
package com.brironia.icma_android.insight;

import com.brironia.icma_android.model.CSMAlarmDetails;

public interface InsightAlarmListView {
    void onResponse(CSMAlarmDetails csmAlarmDetails, int requestType);
}
