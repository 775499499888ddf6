package com.brironia.icma_android.splash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.brironia.icma_android.AppRunner;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.activity.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** The app's start against the backend stand-in (stubs/start-backend.sh). */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static SharedPreferences preferences() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
    }

    private static Activity launch() throws Exception {
        AppRunner app = new AppRunner();
        app.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
        return app.settle(2000, 60000);
    }

    @Test
    public void withNothingStoredTheStartStoresTheConfigAndReachesLogin() throws Exception {
        Activity reached = launch();

        assertEquals(LoginActivity.class, reached.getClass());
        SharedPreferences preferences = preferences();
        assertNotNull(preferences.getString("US_CONFIG", null));
        assertNotNull(preferences.getString("CN_CONFIG", null));
        assertTrue(preferences.getStringSet("UsLocalizationChildItemLabels", null).contains("ENGLISH"));
        assertTrue(preferences.getString("Us_static_string_map", "").contains("RegionSelectTitle"));
        assertTrue(preferences.getBoolean("UsIsDlhEnabled", false));
        assertEquals("Unknown", preferences.getString("displayTextForUnknown", null));
    }

    @Test
    public void withASignInStoredTheStartReachesTheInstrumentList() throws Exception {
        preferences().edit().putString("loginAccessToken", "token").putString("naaBaseUrl", AppRunner.BACKEND).commit();

        assertEquals(MainActivity.class, launch().getClass());
    }

    @Test
    public void whenTheGatewayLookupFailsTheStartShowsTheServerErrorBanner() throws Exception {
        AppRunner.control("stub/gateway-outage", "on");
        try {
            AppRunner app = new AppRunner();
            app.start(SplashActivity.class, new Intent(Intent.ACTION_MAIN));
            Activity reached = app.settle(3000, 30000);

            assertEquals(SplashActivity.class, reached.getClass());
            assertTrue(app.visibleTexts().toString(), app.visibleTexts().contains("Unable to connect to server"));
        } finally {
            AppRunner.control("stub/gateway-outage", "off");
        }
    }
}
