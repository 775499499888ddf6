package com.brironia.icma_android.userregistration;

import java.util.HashMap;

/**
 * Holds what the user entered on the two registration screens, so each screen can refill its
 * fields when it is shown again. There is one shared instance for the whole process; the
 * registration activity resets it to the blank values below when it is destroyed.
 */
public class RegistrationScreensData {

    private static RegistrationScreensData instance;

    // First screen.
    private String firstName = "";
    private String lastName = "";
    private String userName = "";
    private String password = "";
    private String passwordStrength = PasswordStrength.None.toString();
    private String securityAnswer = "";
    /**
     * Index into the security question list; -1 means none chosen.
     */
    private int securityQuestionPosition = -1;

    // Second screen.
    private String companyName = "";
    private String labName = "";
    private String cityName = "";
    /**
     * Index into the country list; -1 means none chosen.
     */
    private int countryIndexInSpinner = -1;
    private boolean regTermsChecked;

    /**
     * Errors of the last registration reply, keyed by field name (for example "firstName"). Each
     * value is itself a map holding "errorCode" and "message". Raw, because the screens read its
     * keys as Object and store maps of either String or Object keys.
     */
    private HashMap latestErrorMap = new HashMap<>();

    private RegistrationScreensData() {
    }

    /**
     * Returns the shared instance, creating it on first use.
     */
    public static synchronized RegistrationScreensData getInstance() {
        if (instance == null) {
            instance = new RegistrationScreensData();
        }
        return instance;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPasswordStrength() {
        return passwordStrength;
    }

    public void setPasswordStrength(String passwordStrength) {
        this.passwordStrength = passwordStrength;
    }

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public int getSecurityQuestionPosition() {
        return securityQuestionPosition;
    }

    public void setSecurityQuestionPosition(int securityQuestionPosition) {
        this.securityQuestionPosition = securityQuestionPosition;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getLabName() {
        return labName;
    }

    public void setLabName(String labName) {
        this.labName = labName;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public int getCountryIndexInSpinner() {
        return countryIndexInSpinner;
    }

    public void setCountryIndexInSpinner(int countryIndexInSpinner) {
        this.countryIndexInSpinner = countryIndexInSpinner;
    }

    public boolean isRegTermsChecked() {
        return regTermsChecked;
    }

    public void setRegTermsChecked(boolean regTermsChecked) {
        this.regTermsChecked = regTermsChecked;
    }

    public HashMap getLatestErrorMap() {
        return latestErrorMap;
    }

    public void setLatestErrorMap(HashMap latestErrorMap) {
        this.latestErrorMap = latestErrorMap;
    }
}
