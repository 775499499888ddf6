/*
 * Callback contract through which a requester receives a single SeqStudioFlexRawPlot object in one
 * onResponse call.
 */
package com.brironia.icma_android.seqstudioflex.presenter;

import com.brironia.icma_android.model.SeqStudioFlexRawPlot;

public interface SeqStudioFlexRawPlotView {
    void onResponse(SeqStudioFlexRawPlot seqStudioFlexRawPlot);
}
