/*
 * Callback through which a graph data response reaches its view.
 */
package com.brironia.icma_android.skyhigh.presenter;

import com.brironia.icma_android.model.SkyhighGraphDataResponse;

public interface SkyhighGraphView {
    void onResponse(SkyhighGraphDataResponse response);
}
