/*
 * Declares the callbacks a registration screen provides: showing and hiding loading and error
 * messages, returning entered PINs, and logging named analytics events.
 */
package com.brironia.icma_android.instrumentregistration.view;

public interface IInstrumentRegistrationView {

	public void showLoadingDialog(String strMessage);
	public void showValidationError(String strErrorMessage);
	public String getUserPin();
	public void hideLoadingDialog();
	void prepareAndSendMapToAwsEvent(String eventName);
	public String getConfirmedUserPin();
}
