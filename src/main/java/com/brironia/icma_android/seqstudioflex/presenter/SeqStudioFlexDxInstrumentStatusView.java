/*
 * Callback contract through which a requester receives a list of SeqStudioFlexDxInstrumentStatus
 * objects in one onResponse call.
 */
package com.brironia.icma_android.seqstudioflex.presenter;

import com.brironia.icma_android.model.SeqStudioFlexDxInstrumentStatus;

import java.util.List;

public interface SeqStudioFlexDxInstrumentStatusView {
    void onResponse(List<SeqStudioFlexDxInstrumentStatus> dxInstrumentStatusList);
}
