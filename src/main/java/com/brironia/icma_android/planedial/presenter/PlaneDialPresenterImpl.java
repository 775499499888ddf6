/*
 * Stores the PlaneDialMVPView given at construction in a private field and declares no other
 * members.
 */
package com.brironia.icma_android.planedial.presenter;

public class PlaneDialPresenterImpl implements IPlaneDialPressenter {

    private PlaneDialMVPView planeDialMVPView;

    public PlaneDialPresenterImpl(PlaneDialMVPView planeDialMVPView) {
        this.planeDialMVPView = planeDialMVPView;
    }
}
