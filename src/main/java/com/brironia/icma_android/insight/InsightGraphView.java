/*
 * Callbacks that deliver graph data with its request type, and metric details, to the insight
 * graph screen.
 */
package com.brironia.icma_android.insight;

import com.brironia.icma_android.model.InsightGraphData;
import com.brironia.icma_android.model.InsightMetricDetails;

public interface InsightGraphView {
    void onResponse(InsightGraphData csmGraphData, int requestType);
    void onResponse(InsightMetricDetails csmGraphMetricDetails);
}
