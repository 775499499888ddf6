/*
 * Declares the calls a view makes: attach itself, fetch the latest EULA details, and post the
 * accepted version.
 */
package com.brironia.tfceulalib.presenter;

import com.brironia.tfceulalib.view.EulaPopUpInterface;

public interface EulaPresenter {

    void setEulaView(EulaPopUpInterface eulaPopUpInterface);
    void getEulaDetails(String username, String password, String getEulaDetailsUrl);
    void saveAcceptedEula(String username, String password, int eulaVersion, String saveAcceptedEulaUrl);
}
