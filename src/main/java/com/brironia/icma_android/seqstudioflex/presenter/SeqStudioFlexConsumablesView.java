/*
 * Callback contract through which a requester receives a list of SeqStudioFlexConsumable objects
 * in one onResponse call.
 */
package com.brironia.icma_android.seqstudioflex.presenter;

import com.brironia.icma_android.model.SeqStudioFlexConsumable;

import java.util.List;

public interface SeqStudioFlexConsumablesView {
    void onResponse(List<SeqStudioFlexConsumable> seqStudioFlexConsumables);
}
