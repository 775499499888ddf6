/*
 * Callback contract through which a requester receives a single SeqStudioFlexInjectionGroup object
 * in one onResponse call.
 */
package com.brironia.icma_android.seqstudioflex.presenter;

import com.brironia.icma_android.model.SeqStudioFlexInjectionGroup;

public interface SeqStudioFlexInjectionGroupView {
    void onResponse(SeqStudioFlexInjectionGroup seqStudioFlexInjectionGroups);
}
