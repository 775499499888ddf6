/*
 * Declares no methods; PlaneDialPresenterImpl implements it as a type only.
 */
package com.brironia.icma_android.planedial.presenter;

public interface IPlaneDialPressenter {

}
