/*
 * View contract that supplies the presenter with a DetailInitiationRequest.
 */
package com.brironia.icma_android.planedial.presenter;

import com.brironia.icma_android.model.DetailInitiationRequest;

public interface PlaneDialMVPView {
    DetailInitiationRequest getDialInitiationRequest();
}
