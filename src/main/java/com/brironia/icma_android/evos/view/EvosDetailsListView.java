/*
 * Callback that receives a loaded EvosDetail together with an integer position.
 */
package com.brironia.icma_android.evos.view;

import com.brironia.icma_android.model.EvosDetail;

public interface EvosDetailsListView {

    public void onResponse(EvosDetail evosDetails, int position);
}
