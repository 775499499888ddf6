/*
 * Implements the app's utility contract on top of one SharedPreferences store and one Jackson
 * ObjectMapper, both supplied by the constructor and shared by the methods below. Preference
 * helpers read and write keyed values, and getConfigInfo picks a region-specific JSON
 * configuration from the same store, which the static-message lookups build on. The demo readers
 * turn a bundled input stream into text through convertInputStreamToString and map it to model
 * classes, returning null on failure. The remaining helpers format times and durations, decrypt
 * Base64 AES text and keep a per-account filter map stored as JSON.
 */
package com.brironia.icma_android.application;

import android.content.SharedPreferences;
import android.util.Base64;
import android.util.Log;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.brironia.icma_android.model.CSMAlarmDetails;
import com.brironia.icma_android.model.CSMLedGraphData;
import com.brironia.icma_android.model.ConfigurationInfo;
import com.brironia.icma_android.model.MetricTemperatureDetails;
import com.brironia.icma_android.model.ProtocolResponseInfo;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.Charset;
import java.security.Key;
import java.util.HashMap;
import java.util.Locale;
import java.util.Set;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import org.joda.time.DateTime;
import org.joda.time.DateTimeZone;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

public class ICMAUtilImpl implements ICMAUtil {
    /**
     * Source of the AES key bytes used by getDecryptedString; being static, it is shared by all
     * instances.
     */
    private static String salt = "AES_KEY_16_BYTES";
    private SharedPreferences sharedPreferences;
    private ObjectMapper mapper;

    /**
     * Neither argument is checked for null, and the preference and parsing methods dereference
     * them directly.
     */
    public ICMAUtilImpl(SharedPreferences sharedPreferences, ObjectMapper objectMapper){
        this.sharedPreferences = sharedPreferences;
        this.mapper = objectMapper;

    }

    @Override
    public String getLoggedInUserName() {
        // Returns null when nothing has been stored under this key.
        return sharedPreferences.getString("registeredEmaiId",null);
    }

    @Override
    public String getPrincipalId() {
        return sharedPreferences.getString("principalId",null);
    }

    @Override
    public String getLoggedInToken() {
        // This is the entry that logoutAndPresentLoginScreen in ICMAViewImpl removes, so it reads
        // null after logout or if it was never saved.
        return sharedPreferences.getString("registeredToken",null);
    }

    @Override
    public void saveStringToPreferences(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);
        // commit() writes synchronously, so the value is stored before this method returns; the
        // other save helpers do the same.
        editor.commit();
    }

    @Override
    public void saveBooleanToPreferences(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putBoolean(key, value);
        editor.commit();
    }

    @Override
    public void saveStringSetToPreferences(String key, Set<String> value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putStringSet(key, value);
        editor.commit();
    }

    @Override
    public String getStringFromPreferences(String key, String defaultValue) {
        return sharedPreferences.getString(key, defaultValue);
    }

    @Override
    public boolean getBooleanFromPreferences(String key, boolean defaultValue) {
        return sharedPreferences.getBoolean(key, defaultValue);
    }

    @Override
    public Set<String> getStringSetFromPreferences(String key, Set<String> defaultValue) {
        return sharedPreferences.getStringSet(key,defaultValue);
    }

    @Override
    public boolean removeFromPreferences(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(key);
        // Returns commit()'s result, which is true only if the removal was written to storage.
        return editor.commit();
    }

    @Override
    public String convertTimeToLocal(String time) {
        try {
            DateTimeFormatter hhmmFormat = DateTimeFormat.forPattern("hh:mm a").withLocale(Locale.US);
            // Parses a 12-hour clock time as a UTC time of today and re-expresses it in the
            // device's zone in the same format; for example "02:30 PM" on a UTC+05:30 device
            // becomes "08:00 PM".
            return hhmmFormat.parseLocalTime(time).toDateTimeToday(DateTimeZone.UTC).toDateTime(DateTime.now().getZone()).toString(hhmmFormat);
        }catch(Exception e) {
            Log.e("ICMA-UTIL",e.getMessage());
            // Any parse failure yields this placeholder instead of throwing.
            return "--:--";
        }


    }

    @Override
    public DateTime convertTimeToLocalUsingJD(String dateTimeStr) {
        // Parses an ISO-8601 date-time and converts it to the device's current zone; unlike
        // convertTimeToLocal, malformed input throws to the caller.
        return DateTime.parse(dateTimeStr).toDateTime(DateTime.now().getZone());
    }

    @Override
    public boolean isDemoMode() {
        // Defaults to false when the flag has never been saved.
        return sharedPreferences.getBoolean("isDemoMode",false);
    }

    @Override
    public ProtocolResponseInfo getDemoProtocolResponseInfo(InputStream inputStream) {
        ProtocolResponseInfo protocolResponseInfo =null;

        try {

            // The demo readers share one shape: read the whole stream as UTF-8 text, map it with
            // Jackson to the requested model, and on any exception log it and return null.
            String dates = convertInputStreamToString(inputStream);
            protocolResponseInfo =  mapper.readValue(dates,ProtocolResponseInfo.class);
        }catch(Exception e) {
            Log.e("UTIL",e.getMessage());
        }

        return protocolResponseInfo;
    }

    @Override
    public CSMAlarmDetails getDemoAlarms(InputStream inputStream) {
        CSMAlarmDetails cSMAlarmDetails =null;

        try {

            String res = convertInputStreamToString(inputStream);
            cSMAlarmDetails =  mapper.readValue(res,CSMAlarmDetails.class);
        }catch(Exception e) {
            Log.e("UTIL",e.getMessage());
        }

        return cSMAlarmDetails;
    }

    @Override
    public MetricTemperatureDetails getDemoCSMMetrics(InputStream inputStream) {
        MetricTemperatureDetails metricTemperatureDetails =null;

        try {

            String res = convertInputStreamToString(inputStream);
            metricTemperatureDetails =  mapper.readValue(res,MetricTemperatureDetails.class);
        }catch(Exception e) {
            Log.e("UTIL",e.getMessage());
        }

        return metricTemperatureDetails;
    }

    @Override
    public CSMLedGraphData getDemoLedData(InputStream inputStream) {
        CSMLedGraphData csmLedGraphData =null;

        try {

            String res = convertInputStreamToString(inputStream);
            csmLedGraphData =  mapper.readValue(res,CSMLedGraphData.class);
        }catch(Exception e) {
            Log.e("UTIL",e.getMessage());
        }

        return csmLedGraphData;
    }

    @Override
    public String formatToCountDown(String timeUpdatedseconds) {
        // Throws if the text is not a number, and the int cast drops fractional seconds. Example:
        // "3725.9" gives totalSecs 3725, seconds 5, minutes 2 and hours 1, so "01:02:05"; "125"
        // has no hours and gives "02:05".
        float secondsUpdated = Float.parseFloat(timeUpdatedseconds);
        int totalSecs = (int) secondsUpdated;
        int seconds = totalSecs % 60;
        int minutes = (totalSecs / 60) % 60;
        int hours = totalSecs / 3600;
        if(hours > 0) {
            return String.format("%02d:%02d:%02d", hours, minutes, seconds);
        }else{
            return String.format("%02d:%02d", minutes, seconds);
        }
    }

    @Override
    public ConfigurationInfo getConfigInfo() {
        String currentConfig = null;
        ConfigurationInfo  configurationInfo = new ConfigurationInfo();
        String usConfigString;
        // US and CN, matched case-insensitively, select their own stored JSON; any other or absent
        // region falls back to the US entry.
        String regionCode = sharedPreferences.getString("REGION_CODE", null);
        if("US".equalsIgnoreCase(regionCode)) {
            usConfigString = sharedPreferences.getString("US_CONFIG", null);
             currentConfig = usConfigString;
        }else if("CN".equalsIgnoreCase(regionCode)){
            String cnConfigString = sharedPreferences.getString("CN_CONFIG", null);
            currentConfig = cnConfigString;
        }else {
           currentConfig = sharedPreferences.getString("US_CONFIG", null);
        }
        // If parsing the chosen entry throws, DEFAULT_CONFIG is tried next; if that also throws,
        // the empty ConfigurationInfo created above is returned rather than null.
        try {
            configurationInfo =  mapper.readValue(currentConfig,ConfigurationInfo.class);
        }catch(Exception e){
            Log.e("ICMA_CONFIG","Error occured");
            String currentCon = sharedPreferences.getString("DEFAULT_CONFIG", null);

            try {
                configurationInfo =  mapper.readValue(currentCon,ConfigurationInfo.class);
            }catch(Exception ex){
                Log.e("ICMA_CONFIG","Error occured");

            }

        }

        return configurationInfo;
    }

    @Override
    public String getStaticString(String key,String message) {
        // Before any config is stored (first start) there are no static messages.
        java.util.Map<String, String> messages = getConfigInfo().getStaticMessages();
        // Uses the configured message only when it exists and is non-empty; otherwise the caller's
        // fallback is returned.
        return messages != null && messages.get(key)!=null && !messages.get(key).isEmpty()?messages.get(key):message;
    }

    @Override
    public String getDLHStaticString(String key,String message) {
        // Same rule as getStaticString, applied to the DLH message map; each getConfigInfo call
        // here re-reads preferences and re-parses the JSON.
        return getConfigInfo().getDlhMessages()!=null && getConfigInfo().getDlhMessages().get(key)!=null && !getConfigInfo().getDlhMessages().get(key).isEmpty()?getConfigInfo().getDlhMessages().get(key):message;
    }

    @Override
    public String getDecryptedString(String text) {
        try{
            // The key is the salt's bytes in the platform default charset, and plain "AES" leaves
            // cipher mode and padding to the provider's defaults.
            Key key = new SecretKeySpec(salt.getBytes(), "AES");
            // Input must be URL-safe Base64, with '-' and '_' in place of '+' and '/'; bad Base64,
            // a wrong key or bad padding all land in the catch and yield null.
            byte[] valueDecoded=Base64.decode(text,Base64.URL_SAFE);
            Cipher cipher = Cipher.getInstance("AES");
            cipher.init(Cipher.DECRYPT_MODE, key);
            byte[] decValue = cipher.doFinal(valueDecoded);
            String decryptedValue = new String(decValue);

            return decryptedValue;
        }  catch (Exception exception) {
            Log.e("ERROR","Error occured");
            return null;

        }

    }

    @Override
    public HashMap<String, String> getFilterTypeForBalanceUser(String accountNo, String userId) {
        HashMap<String, String> hashMap= null;
        Gson gson = new Gson();

        // The map from account number to user id lives as Gson JSON under one key, and the first
        // call creates it.
        if (sharedPreferences.getString("FilterTypeForBalanceUsers", null) == null){
            hashMap = new HashMap<>();
            hashMap.put(accountNo,userId);
            String json = gson.toJson(hashMap);
            sharedPreferences.edit().putString("FilterTypeForBalanceUsers", json).apply();
        }
        else{
            String hashMapString = sharedPreferences.getString("FilterTypeForBalanceUsers", null);
            hashMap =  gson.fromJson(hashMapString, new TypeToken<HashMap<String, String>>(){}.getType());
            // An existing account keeps its first user id: with {"A1":"u1"} stored, a call with
            // ("A1","u2") returns the map unchanged, while ("B2","u3") adds an entry and saves it.
            if(!hashMap.containsKey(accountNo)){
                hashMap.put(accountNo,userId);
                String json = gson.toJson(hashMap);
                // apply() saves asynchronously, unlike the commit() used by the other save
                // helpers; the returned map already holds the update either way.
                sharedPreferences.edit().putString("FilterTypeForBalanceUsers", json).apply();
            }
        }
        return hashMap;
    }

    private String convertInputStreamToString(InputStream inputStream) {
        try {
            // Reads, in a single call, as many bytes as available() reports, then closes the
            // stream, so the caller cannot reuse it.
            int size = inputStream.available();
            byte[] buffer = new byte[size];
            inputStream.read(buffer);
            inputStream.close();
            String text = new String(buffer, Charset.forName("UTF-8"));
            return text;
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Reached only after an IOException, whose trace has been printed; the caller receives
        // null.
        return null;

    }

    @Override
    public HashMap getDemoData(InputStream inputStream) {
        HashMap resultMap = null;
        try {

            String res = convertInputStreamToString(inputStream);
            // Maps to a raw HashMap, so nested JSON objects and arrays come back as Jackson's
            // default maps and lists.
            resultMap =  mapper.readValue(res,HashMap.class);
        }catch(Exception e) {
            Log.e("UTIL",e.getMessage());
        }

        return resultMap;

    }
}
