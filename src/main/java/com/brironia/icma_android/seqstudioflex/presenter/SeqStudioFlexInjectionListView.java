/*
 * Callback implemented by SeqStudioFlexAllInjectionsFragment, which passes itself to MAGApi and
 * gets each fetched injection list back here.
 */
package com.brironia.icma_android.seqstudioflex.presenter;

import com.brironia.icma_android.model.SeqStudioFlexInjectionList;

public interface SeqStudioFlexInjectionListView {
    void onResponse(SeqStudioFlexInjectionList seqStudioFlexInjectionList);
}
