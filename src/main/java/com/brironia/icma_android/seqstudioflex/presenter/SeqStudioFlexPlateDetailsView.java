/*
 * Callback contract through which a requester receives a list of PlateDetails objects in one
 * onResponse call.
 */
package com.brironia.icma_android.seqstudioflex.presenter;

import com.brironia.icma_android.model.PlateDetails;

import java.util.List;

public interface SeqStudioFlexPlateDetailsView {
    void onResponse(List<PlateDetails> details);
}
