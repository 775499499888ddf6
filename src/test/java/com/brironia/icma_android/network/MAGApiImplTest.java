/*
 * Builds the API object by hand from the same parts the app wires together (shared preferences, a
 * Jackson mapper, the util and an OkHttp client with the token authenticator) and runs the US
 * gateway lookup against a running backend. The lookup answers asynchronously, so the test blocks
 * on a latch that the splash callback releases. It then checks the gateway URLs written to
 * preferences and the configuration handed to the callback. BannerView records any error banner so
 * that a timeout message says why the lookup failed.
 */
package com.brironia.icma_android.network;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;

import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAUtilImpl;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.splash.SplashView;
import com.fasterxml.jackson.databind.ObjectMapper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/** The gateway lookup and config fetch against the backend stand-in (stubs/start-backend.sh). */
@RunWith(RobolectricTestRunner.class)
public class MAGApiImplTest {

    @Test
    public void gatewayLookupStoresUrlAndHandsConfigToSplash() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // The lookup writes the gateway URLs into these preferences, where the assertions read
        // them back.
        SharedPreferences preferences = context.getSharedPreferences("icmaSharedPreferences", Context.MODE_PRIVATE);
        ObjectMapper mapper = new ObjectMapper();
        ICMAUtil util = new ICMAUtilImpl(preferences, mapper);
        // A 180-second read timeout, with the authenticator that handles token challenges on
        // failed requests.
        OkHttpClient client = new OkHttpClient.Builder().readTimeout(180, TimeUnit.SECONDS)
                .authenticator(new AccessTokenAuthenticator(mapper, preferences)).build();
        MAGApiImpl api = new MAGApiImpl(mapper, client, preferences, util);
        api.setContext(context);

        // Count of one, released only by the US callback.
        CountDownLatch answered = new CountDownLatch(1);
        // A one-element array because the anonymous callback can write only to effectively final
        // locals.
        ConfigurationInfo[] received = new ConfigurationInfo[1];
        SplashView splash = new SplashView() {
            @Override
            public void onUSConfigResponse(ConfigurationInfo info, String region, String json) {
                received[0] = info;
                answered.countDown();
            }

            @Override
            public void onChinaConfigResponse(ConfigurationInfo info, String region, String json) {
            }
        };
        BannerView view = new BannerView();
        // The banner view receives loader and error calls while the lookup runs.
        api.getUrlsFromMRGRAndConfigUS("US", splash, view);

        // await returns false after 30 seconds without an answer, and the failure message then
        // carries the banner text, or null if none was raised.
        assertTrue("no config answer; banner: " + view.banner, answered.await(30, TimeUnit.SECONDS));
        String gateway = preferences.getString("gatewayUrlUS", null);
        // The URL stored under the US key ends in "/mag/", and the same value is stored under the
        // general gateway key.
        assertTrue(gateway, gateway.endsWith("/mag/"));
        assertEquals(gateway, preferences.getString("gatewayUrl", null));
        assertNotNull(received[0].getMenuItems());
        // The configuration must list the app version the build is checked against among its
        // supported versions.
        assertTrue(received[0].getSupportedAppVersions().contains("5.0.8"));
    }

    /** Keeps the banner that a failed lookup raises. */
    private static class BannerView implements ICMAView {
        /**
         * volatile so that a banner written on another thread is visible to the test thread that
         * reads it on failure.
         */
        volatile String banner;

        @Override
        public Dialog showICMALoader(String message) {
            // No loader dialog is built; the test needs only the error banner.
            return null;
        }

        @Override
        public void dismissICMALoader() {
        }

        @Override
        public Dialog showICMAErrorBanner(String message) {
            banner = message;
            return null;
        }

        @Override
        public void logoutAndPresentLoginScreen() {
        }

        @Override
        public void dismissICMAErrorBanner() {
        }
    }
}
