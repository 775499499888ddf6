/*
 * Presenter contract for the DLH screens; its one operation attaches the view that will receive
 * results.
 */
package com.brironia.icma_android.dlh.presenter;

import com.brironia.icma_android.dlh.view.DLHView;

public interface DLHPresenter {
    void setView(DLHView view);
}
