/*
 * Callback through which the presenter hands parsed EULA details to the view.
 */
package com.brironia.tfceulalib.view;

import com.brironia.tfceulalib.presenter.EulaInfo;

public interface EulaPopUpInterface {
    void onResponse(EulaInfo eulaInfo);
}
