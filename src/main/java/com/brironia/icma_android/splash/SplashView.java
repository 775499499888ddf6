package com.brironia.icma_android.splash;

import com.brironia.icma_android.model.ConfigurationInfo;

/**
 * One callback per region's configuration; both pass the email and access token along with it.
 */
public interface SplashView {
    void onUSConfigResponse(ConfigurationInfo configurationInfo, String email,String magAccessToken);
    void onChinaConfigResponse(ConfigurationInfo configurationInfo, String email,String magAccessToken);
}
