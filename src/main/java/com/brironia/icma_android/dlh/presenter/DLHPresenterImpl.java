/*
 * Keeps the Context passed to the injectable constructor and the view attached later through
 * setView.
 */
package com.brironia.icma_android.dlh.presenter;

import android.content.Context;
import android.os.Handler;

import com.brironia.icma_android.dlh.view.DLHView;

import javax.inject.Inject;

public class DLHPresenterImpl implements DLHPresenter {

    private Context context;
    private DLHView view;


    @Inject
    public DLHPresenterImpl(Context context, Handler handler) {
        this.context = context;
    }

    @Override
    public void setView(DLHView view) {
        // Replaces any view attached before; no null check is made.
        this.view = view;
    }
}
