/*
 * Process-wide holder for two string maps, created lazily through the holder-class idiom: the JVM
 * initializes SingletonHelper on the first getInstance call, so the private constructor runs once
 * and every caller shares that instance. Both maps are null until set, and each setter replaces
 * the whole reference.
 */
package com.brironia.icma_android.model;

import java.util.Map;

public class ConfigurableStrings {
    private Map<String, String> dlhMessages;
    private Map<String, String> staticMessages;

    private ConfigurableStrings() {}

    public static ConfigurableStrings getInstance() {
        return SingletonHelper.INSTANCE;
    }

    public Map<String, String> getDlhMessages() {
        return dlhMessages;
    }

    public void setDlhMessages(Map<String, String> dlhMessages) {
        this.dlhMessages = dlhMessages;
    }

    public Map<String, String> getStaticMessages() {
        return staticMessages;
    }

    public void setStaticMessages(Map<String, String> staticMessages) {
        this.staticMessages = staticMessages;
    }

    private static class SingletonHelper {
        private static final ConfigurableStrings INSTANCE = new ConfigurableStrings();
    }
}
