package com.brironia.icma_android.application;

import android.app.Application;
import android.content.res.Configuration;
import android.content.res.Resources;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.brironia.icma_android.di.AppComponent;
import com.brironia.icma_android.di.AppModule;
import com.brironia.icma_android.di.DaggerAppComponent;

import java.util.Locale;

/**
 * The application: owns the one Dagger component that every screen injects itself from.
 */
public class ICMAApplication extends Application {

    /**
     * Analytics session and event client. The analytics service is not set up in this build (no
     * analytics configuration exists), so it stays null and every caller skips analytics.
     */
    public static PinpointManager pinpointManager;

    private AppComponent component;

    @Override
    public void onCreate() {
        super.onCreate();
        // Built before any screen injects; building creates no objects, so ImageCacheImpl may ask
        // component() while the component is providing it.
        component = DaggerAppComponent.builder().appModule(new AppModule(this)).build();
        // The language chosen in the side menu, applied as MenuFragment applies it.
        String lang = getSharedPreferences("icmaSharedPreferences", MODE_PRIVATE).getString("Lang", null);
        if (lang != null) {
            Resources resources = getResources();
            Configuration config = resources.getConfiguration();
            config.locale = new Locale(lang);
            resources.updateConfiguration(config, resources.getDisplayMetrics());
        }
    }

    public AppComponent component() {
        return component;
    }
}
