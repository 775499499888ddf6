/*
 * Callback through which the alarm request returns its result and request id.
 */
package com.brironia.icma_android.ult.alarms.view;

import com.brironia.icma_android.model.CSMAlarmDetails;

public interface UltAlarmListView {
    void onResponse(CSMAlarmDetails csmAlarmDetails, int requestId);
}
