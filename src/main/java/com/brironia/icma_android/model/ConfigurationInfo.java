/*
 * Jackson-mapped app configuration: instrument ids and base URLs with China-specific counterparts,
 * demo instruments, menu items, feature flags, message maps, account and terms URLs, and supported
 * app versions. Unknown keys are ignored; missing booleans read false and every other field stays
 * null, so a sparse response leaves every flag false instead of failing. toString covers most
 * fields but leaves out the instrument ids and the NAA base URLs, so those never show in its
 * output.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;
import java.util.Map;

@JsonIgnoreProperties(ignoreUnknown = true)
public class ConfigurationInfo {
    /**
     * Ids and base URLs each come as a plain and a China variant; the pairs are independent
     * nullable strings, and nothing in this class chooses between them.
     */
    private String cloudInstrumentId;
    private String mobileInstrumentId;
    private String naaBaseUrl;
    private String naaBaseUrlChina;
    /**
     * Getters return the stored list reference itself, with no copy; each list is null when its
     * key is absent.
     */
    private List<Instrument> demoInstruments;
    private List<MenuItem> menuItems;
    private List<String> localizationChildItems;
    /**
     * Primitive booleans: a missing key reads false, the same as an explicit false.
     */
    private boolean pushEnabled;
    /**
     * staticMessages and dlhMessages have the same Map<String, String> shape as the fields of
     * ConfigurableStrings, but this class does not copy them there.
     */
    private Map<String, String> staticMessages;
    /**
     * The is-prefixed getter and the set-prefixed setter both derive the bean property
     * shouldHideAddInstrumentButton, so Jackson binds the JSON key of that name.
     */
    private boolean shouldHideAddInstrumentButton;
    /**
     * URLs are kept as raw strings with no format checks.
     */
    private String forgotPasswordUrl;
    private String createAccountUrl;
    /**
     * inAppRegistrationEnabled and createAccountUrl are independent fields; nothing here requires
     * the URL when the flag is true.
     */
    private boolean inAppRegistrationEnabled;
    private String loginTermsUrl;
    private String userRegistrationTermsUrl;
    /**
     * Kept as a raw string; nothing here parses it as a date or compares it.
     */
    private String imagesUpdatedOn;
    /**
     * Version strings are only stored; matching the running app version against them is not done
     * in this class.
     */
    private List<String> supportedAppVersions;
    /**
     * Defaults to false when absent; dlhBaseUrl and dlhMessages are bound whether or not this flag
     * is set.
     */
    private boolean dlhEnabled;
    private boolean skyhighFilterEnabled;
    /**
     * Two secondary-view flags, both false by default; they are independent, and both may be true
     * at once.
     */
    private boolean seychellesSecondaryViewEnabled;
    private boolean seqstudioFlexDXSecondaryViewEnabled;
    /**
     * Label map, null when absent; no keys are looked up in this class.
     */
    private Map<String, String> seqstudioflexLabels;
    private boolean remoteCommandsEnabled;
    private String dlhBaseUrl;
    private Map<String, String> dlhMessages;
    private String cloudInstrumentIdChina;
    private String mobileInstrumentIdChina;

    public String getCloudInstrumentIdChina() {
        return cloudInstrumentIdChina;
    }

    public void setCloudInstrumentIdChina(String cloudInstrumentIdChina) {
        this.cloudInstrumentIdChina = cloudInstrumentIdChina;
    }

    public String getMobileInstrumentIdChina() {
        return mobileInstrumentIdChina;
    }

    public void setMobileInstrumentIdChina(String mobileInstrumentIdChina) {
        this.mobileInstrumentIdChina = mobileInstrumentIdChina;
    }

    public String getCloudInstrumentId() {
        return cloudInstrumentId;
    }

    public void setCloudInstrumentId(String cloudInstrumentId) {
        this.cloudInstrumentId = cloudInstrumentId;
    }

    public String getMobileInstrumentId() {
        return mobileInstrumentId;
    }

    public void setMobileInstrumentId(String mobileInstrumentId) {
        this.mobileInstrumentId = mobileInstrumentId;
    }

    /**
     * Plain and China getters come before their setters here; the order does not matter to
     * Jackson, which pairs accessors by name.
     */
    public String getNaaBaseUrl() {
        return naaBaseUrl;
    }

    public String getNaaBaseUrlChina() {
        return naaBaseUrlChina;
    }

    public void setNaaBaseUrl(String naaBaseUrl) {
        this.naaBaseUrl = naaBaseUrl;
    }

    public void setNaaBaseUrlChina(String naaBaseUrlChina) {
        this.naaBaseUrlChina = naaBaseUrlChina;
    }

    public Map<String, String> getSeqstudioflexLabels() {
        return seqstudioflexLabels;
    }

    public void setSeqstudioflexLabels(Map<String, String> seqstudioflexLabels) {
        this.seqstudioflexLabels = seqstudioflexLabels;
    }

    public boolean isSeychellesSecondaryViewEnabled() {
        return seychellesSecondaryViewEnabled;
    }

    public void setSeychellesSecondaryViewEnabled(boolean seychellesSecondaryViewEnabled) {
        this.seychellesSecondaryViewEnabled = seychellesSecondaryViewEnabled;
    }

    public boolean isSeqstudioFlexDXSecondaryViewEnabled() {
        return seqstudioFlexDXSecondaryViewEnabled;
    }

    public void setSeqstudioFlexDXSecondaryViewEnabled(boolean seqstudioFlexDXSecondaryViewEnabled) {
        this.seqstudioFlexDXSecondaryViewEnabled = seqstudioFlexDXSecondaryViewEnabled;
    }

    public boolean isRemoteCommandsEnabled() {
        return remoteCommandsEnabled;
    }

    public void setRemoteCommandsEnabled(boolean remoteCommandsEnabled) {
        this.remoteCommandsEnabled = remoteCommandsEnabled;
    }

    public boolean isSkyhighFilterEnabled() {
        return skyhighFilterEnabled;
    }

    public void setSkyhighFilterEnabled(boolean skyhighFilterEnabled) {
        this.skyhighFilterEnabled = skyhighFilterEnabled;
    }

    public String getDlhBaseUrl() { return dlhBaseUrl; }

    public void setDlhBaseUrl(String dlhBaseUrl) { this.dlhBaseUrl = dlhBaseUrl; }

    public Map<String, String> getDlhMessages() { return dlhMessages; }

    public void setDlhMessages(Map<String, String> dlhMessages) { this.dlhMessages = dlhMessages; }

    public List<String> getLocalizationChildItems() { return localizationChildItems; }

    public void setLocalizationChildItems(List<String> localizationChildItems) { this.localizationChildItems = localizationChildItems; }

    public boolean isPushEnabled() {
        return pushEnabled;
    }

    public void setPushEnabled(boolean pushEnabled) {
        this.pushEnabled = pushEnabled;
    }

    public List<Instrument> getDemoInstruments() {
        return demoInstruments;
    }

    public void setDemoInstruments(List<Instrument> demoInstruments) {
        this.demoInstruments = demoInstruments;
    }

    public List<MenuItem> getMenuItems() {
        return menuItems;
    }

    public void setMenuItems(List<MenuItem> menuItems) {
        this.menuItems = menuItems;
    }

    public Map<String, String> getStaticMessages() {
        return staticMessages;
    }

    public void setStaticMessages(Map<String, String> staticMessages) {
        this.staticMessages = staticMessages;
    }

    public boolean isShouldHideAddInstrumentButton() {
        return shouldHideAddInstrumentButton;
    }

    public void setShouldHideAddInstrumentButton(boolean shouldHideAddInstrumentButton) {
        this.shouldHideAddInstrumentButton = shouldHideAddInstrumentButton;
    }

    public String getForgotPasswordUrl() {
        return forgotPasswordUrl;
    }

    public void setForgotPasswordUrl(String forgotPasswordUrl) {
        this.forgotPasswordUrl = forgotPasswordUrl;
    }

    public String getCreateAccountUrl() {
        return createAccountUrl;
    }

    public void setCreateAccountUrl(String createAccountUrl) {
        this.createAccountUrl = createAccountUrl;
    }

    public boolean isInAppRegistrationEnabled() {
        return inAppRegistrationEnabled;
    }

    public void setInAppRegistrationEnabled(boolean inAppRegistrationEnabled) {
        this.inAppRegistrationEnabled = inAppRegistrationEnabled;
    }

    public String getLoginTermsUrl() {
        return loginTermsUrl;
    }

    public void setLoginTermsUrl(String loginTermsUrl) {
        this.loginTermsUrl = loginTermsUrl;
    }

    public String getUserRegistrationTermsUrl() {
        return userRegistrationTermsUrl;
    }

    public void setUserRegistrationTermsUrl(String userRegistrationTermsUrl) {
        this.userRegistrationTermsUrl = userRegistrationTermsUrl;
    }

    public String getImagesUpdatedOn() {
        return imagesUpdatedOn;
    }

    public void setImagesUpdatedOn(String imagesUpdatedOn) {
        this.imagesUpdatedOn = imagesUpdatedOn;
    }

    public List<String> getSupportedAppVersions() {
        return supportedAppVersions;
    }

    public void setSupportedAppVersions(List<String> supportedAppVersions) {
        this.supportedAppVersions = supportedAppVersions;
    }

    public boolean isDlhEnabled() {
        return dlhEnabled;
    }

    public void setDlhEnabled(boolean dlhEnabled) {
        this.dlhEnabled = dlhEnabled;
    }

    /**
     * Concatenates labelled values; lists and maps print through their own toString and null
     * fields print as the text null, so the result grows with the size of the maps and lists.
     */
    @Override
    public String toString() {
        return "ConfigurationInfo{" +
                "demoInstruments=" + demoInstruments +
                ", menuItems=" + menuItems +
                ", localizationChildItems=" + localizationChildItems +
                ", pushEnabled=" + pushEnabled +
                ", staticMessages=" + staticMessages +
                ", shouldHideAddInstrumentButton=" + shouldHideAddInstrumentButton +
                ", forgotPasswordUrl='" + forgotPasswordUrl + '\'' +
                ", createAccountUrl='" + createAccountUrl + '\'' +
                ", inAppRegistrationEnabled=" + inAppRegistrationEnabled +
                ", loginTermsUrl='" + loginTermsUrl + '\'' +
                ", userRegistrationTermsUrl='" + userRegistrationTermsUrl + '\'' +
                ", imagesUpdatedOn='" + imagesUpdatedOn + '\'' +
                ", supportedAppVersions=" + supportedAppVersions +
                ", dlhEnabled=" + dlhEnabled +
                ", skyhighFilterEnabled=" + skyhighFilterEnabled +
                ", seychellesSecondaryViewEnabled=" + seychellesSecondaryViewEnabled +
                ", seqstudioFlexDXSecondaryViewEnabled=" + seqstudioFlexDXSecondaryViewEnabled +
                ", seqstudioflexLabels=" + seqstudioflexLabels +
                ", remoteCommandsEnabled=" + remoteCommandsEnabled +
                ", dlhBaseUrl='" + dlhBaseUrl + '\'' +
                ", dlhMessages=" + dlhMessages +
                '}';
    }
}
