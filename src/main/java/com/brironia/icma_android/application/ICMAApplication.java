package com.brironia.icma_android.application;

import android.app.Application;

import com.amazonaws.mobileconnectors.pinpoint.PinpointManager;
import com.brironia.icma_android.di.AppComponent;
import com.brironia.icma_android.di.AppModule;
import com.brironia.icma_android.di.DaggerAppComponent;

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
    }

    public AppComponent component() {
        return component;
    }
}
