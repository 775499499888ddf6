/*
 * Screens share these helpers through one interface: keyed preference reads and writes, the
 * logged-in user's name, id and token, time conversion and countdown text, a demo-mode flag with
 * readers that turn a stream into demo model objects, and lookup of configuration and static
 * strings. Screens get an implementation either by injection, as the members injector for the
 * graph fragment does, or by building ICMAUtilImpl over the shared preferences and an
 * ObjectMapper, as AboutActivity and PreviewActivity do.
 */
package com.brironia.icma_android.application;

import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.icma_android.model.ProtocolResponseInfo;

import org.joda.time.DateTime;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Set;

/**
 * Preferences, configuration, time formatting and demo-data helpers shared by the screens.
 */
public interface ICMAUtil {

    String getLoggedInUserName();

    String getPrincipalId();

    String getLoggedInToken();

    void saveStringToPreferences(String key, String value);

    void saveBooleanToPreferences(String key, boolean value);

    void saveStringSetToPreferences(String key, Set<String> value);

    String getStringFromPreferences(String key, String defaultValue);

    boolean getBooleanFromPreferences(String key, boolean defaultValue);

    Set<String> getStringSetFromPreferences(String key, Set<String> defaultValue);

    boolean removeFromPreferences(String key);

    String convertTimeToLocal(String time);

    DateTime convertTimeToLocalUsingJD(String dateTimeStr);

    boolean isDemoMode();

    ProtocolResponseInfo getDemoProtocolResponseInfo(InputStream inputStream);

    CSMAlarmDetails getDemoAlarms(InputStream inputStream);

    MetricTemperatureDetails getDemoCSMMetrics(InputStream inputStream);

    CSMLedGraphData getDemoLedData(InputStream inputStream);

    String formatToCountDown(String timeUpdatedseconds);

    /**
     * The shown callers, AboutActivity and PreviewActivity, treat a null result as no
     * configuration and fall back to hiding or emptying their views.
     */
    ConfigurationInfo getConfigInfo();

    String getStaticString(String key, String message);

    String getDLHStaticString(String key, String message);

    String getDecryptedString(String text);

    HashMap<String, String> getFilterTypeForBalanceUser(String accountNo, String userId);

    HashMap getDemoData(InputStream inputStream);
}
