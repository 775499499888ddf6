/*
 * Runs once at launch. onCreate injects the network and preference helpers and fires both regional
 * configuration requests; each answer arrives in its own callback, which saves the raw JSON and
 * that region's values, then marks the region as answered. goOnWhenConfigured waits until both
 * marks are set, picks the instrument list or the login screen from the stored tokens and the push
 * flag, and finishes the splash. The ICMAView methods just forward to an ICMAViewImpl built in
 * onCreate.
 */
package com.brironia.icma_android.splash;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;

import com.brironia.icma_android.R;
import com.brironia.icma_android.application.ICMAApplication;
import com.brironia.icma_android.application.ICMAUtil;
import com.brironia.icma_android.application.ICMAView;
import com.brironia.icma_android.application.ICMAViewImpl;
import com.brironia.icma_android.instruments.activity.MainActivity;
import com.brironia.icma_android.login.activity.LoginActivity;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.model.Instrument;
import com.brironia.icma_android.model.MenuItem;
import com.brironia.icma_android.network.MAGApi;
import com.brironia.icma_android.util.ICMAHelperImpl;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.inject.Inject;

/**
 * The launcher. Fetches both regions' configuration through the gateway lookup, stores what the
 * other screens read from it, then opens the instrument list when a sign-in is stored, else the
 * login screen.
 */
public class SplashActivity extends Activity implements SplashView, ICMAView {

    /**
     * Both injected fields stay null until inject(this) runs in onCreate.
     */
    @Inject
    MAGApi magApi;

    @Inject
    ICMAUtil icmaUtil;

    private ICMAViewImpl icmaViewImpl;

    /** Set by screens opened from a push that found no stored sign-in. */
    private boolean isNotificationPushed;

    /**
     * These three flags are touched only inside synchronized (this) blocks, since the two region
     * callbacks may run on different threads; wentOn stops a second hand-off.
     */
    private boolean usAnswered;
    private boolean chinaAnswered;
    private boolean wentOn;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((ICMAApplication) getApplication()).component().inject(this);
        icmaViewImpl = new ICMAViewImpl(this, icmaUtil);
        // False when the launching intent lacks the extra.
        isNotificationPushed = getIntent().getBooleanExtra("isNotificationPushed", false);
        magApi.setContext(this);
        magApi.setView(this);
        // The two requests are independent; nothing assumes which answer comes first, because
        // goOnWhenConfigured waits on both flags.
        magApi.getUrlsFromMRGRAndConfigUS(getString(R.string.US), this, this);
        magApi.getUrlsFromMRGRAndConfigCN(getString(R.string.CN), this, this);
    }

    /** Arrives on OkHttp's thread with the region and the raw JSON of its configuration. */
    @Override
    public void onUSConfigResponse(ConfigurationInfo configurationInfo, String region, String configJson) {
        icmaUtil.saveStringToPreferences("US_CONFIG", configJson);
        // Only the US answer fills DEFAULT_CONFIG; the China callback never writes it.
        icmaUtil.saveStringToPreferences("DEFAULT_CONFIG", configJson);
        saveRegionConfig("Us", configurationInfo, region);
        // The flag is raised only after all writes above, so whichever callback finishes last sees
        // both regions fully stored before the next screen opens.
        synchronized (this) {
            usAnswered = true;
        }
        goOnWhenConfigured();
    }

    @Override
    public void onChinaConfigResponse(ConfigurationInfo configurationInfo, String region, String configJson) {
        icmaUtil.saveStringToPreferences("CN_CONFIG", configJson);
        saveRegionConfig("China", configurationInfo, region);
        synchronized (this) {
            chinaAnswered = true;
        }
        goOnWhenConfigured();
    }

    /**
     * Stores one region's values under its prefix; LoginHandsetFragment copies them to the active
     * keys when the user picks a region. Values that have no regional key are taken from the
     * region in use (US when none is chosen yet).
     */
    private void saveRegionConfig(String prefix, ConfigurationInfo info, String region) {
        // Menu items shrink to display names in a HashSet, which drops duplicates and order; a
        // null menu list stores an empty set.
        Set<String> menuSet = new HashSet<>();
        if (info.getMenuItems() != null) {
            for (MenuItem item : info.getMenuItems()) {
                menuSet.add(item.getDisplayName());
            }
        }
        icmaUtil.saveStringSetToPreferences(prefix + "MenuSet", menuSet);
        // asSet passes null through, so a missing version or label list is handed on as null,
        // unlike the menu set.
        icmaUtil.saveStringSetToPreferences(prefix + "VersionSet", asSet(info.getSupportedAppVersions()));
        icmaUtil.saveStringSetToPreferences(prefix + "LocalizationChildItemLabels", asSet(info.getLocalizationChildItems()));
        // A null demo list is written as "[]"; if serialization throws, null is stored instead.
        icmaUtil.saveStringToPreferences(prefix + "DemoInstruments", demoInstrumentsJson(info.getDemoInstruments()));
        icmaUtil.saveBooleanToPreferences(prefix + "ShouldHideAddInstrumentButton", info.isShouldHideAddInstrumentButton());
        icmaUtil.saveBooleanToPreferences(prefix + "InAppRegistrationEnabled", info.isInAppRegistrationEnabled());
        icmaUtil.saveBooleanToPreferences(prefix + "IsDlhEnabled", info.isDlhEnabled());
        ICMAHelperImpl.saveStaticStringMap(info.getStaticMessages(), this, region);

        // Example: with no REGION_CODE stored, regionInUse is the US string, so only the answer
        // whose region equals it, ignoring case, writes the keys below, and the other region's
        // answer skips them.
        String regionInUse = icmaUtil.getStringFromPreferences("REGION_CODE", getString(R.string.US));
        if (region.equalsIgnoreCase(regionInUse)) {
            icmaUtil.saveStringToPreferences("userRegistrationTermsUrl", info.getUserRegistrationTermsUrl());
            icmaUtil.saveStringToPreferences("imagesUpdatedOn_remote", info.getImagesUpdatedOn());
            icmaUtil.saveBooleanToPreferences("skyhighFilterEnabled", info.isSkyhighFilterEnabled());
            icmaUtil.saveBooleanToPreferences("seychellesSecondaryViewEnabled", info.isSeychellesSecondaryViewEnabled());
            icmaUtil.saveBooleanToPreferences("seqstudioFlexDXSecondaryViewEnabled", info.isSeqstudioFlexDXSecondaryViewEnabled());
            if (info.getSeqstudioflexLabels() != null) {
                // Each label is stored under its own key as sent, so a label key equal to another
                // preference key overwrites that preference.
                for (Map.Entry<String, String> label : info.getSeqstudioflexLabels().entrySet()) {
                    icmaUtil.saveStringToPreferences(label.getKey(), label.getValue());
                }
            }
        }
    }

    private static Set<String> asSet(List<String> values) {
        return values == null ? null : new HashSet<>(values);
    }

    private static String demoInstrumentsJson(List<Instrument> demoInstruments) {
        try {
            return new ObjectMapper().writeValueAsString(demoInstruments == null ? new ArrayList<>() : demoInstruments);
        } catch (Exception e) {
            return null;
        }
    }

    /** Once both regions have answered, opens the next screen on the main thread. */
    private void goOnWhenConfigured() {
        synchronized (this) {
            // Returns until both regions have answered; wentOn then lets only the first caller
            // through, so the next screen opens at most once.
            if (!usAnswered || !chinaAnswered || wentOn) {
                return;
            }
            wentOn = true;
        }
        // Either stored token counts as signed in.
        boolean signedIn = icmaUtil.getStringFromPreferences("loginAccessToken", null) != null
                || icmaUtil.getStringFromPreferences("loginRefreshToken", null) != null;
        // A launch with the push flag set goes to login even when tokens are stored.
        final Class<?> next = signedIn && !isNotificationPushed ? MainActivity.class : LoginActivity.class;
        // Both calls are posted to the UI thread because this runs on a callback thread.
        runOnUiThread(() -> {
            startActivity(new Intent(this, next));
            finish();
        });
    }

    @Override
    public Dialog showICMALoader(String message) {
        return icmaViewImpl.showICMALoader(message);
    }

    @Override
    public void dismissICMALoader() {
        icmaViewImpl.dismissICMALoader();
    }

    @Override
    public Dialog showICMAErrorBanner(String message) {
        return icmaViewImpl.showICMAErrorBanner(message);
    }

    @Override
    public void logoutAndPresentLoginScreen() {
        icmaViewImpl.logoutAndPresentLoginScreen();
    }

    @Override
    public void dismissICMAErrorBanner() {
        icmaViewImpl.dismissICMAErrorBanner();
    }
}
