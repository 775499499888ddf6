package com.brironia.icma_android.splash;

import com.brironia.icma_android.model.ConfigurationInfo;

/**
 * One callback per region's configuration; both pass the region and the raw config JSON along with it.
 */
public interface SplashView {
    void onUSConfigResponse(ConfigurationInfo configurationInfo, String region,String configJson);
    void onChinaConfigResponse(ConfigurationInfo configurationInfo, String region,String configJson);
}
