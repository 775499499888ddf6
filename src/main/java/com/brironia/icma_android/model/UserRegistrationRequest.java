/*
 * Mutable carrier for the sign-up form. Each getter returns the value its setter last stored, with
 * no validation, trimming or defaulting, so any checks on names, password or answer belong to the
 * screens that fill it. Being Serializable, every field, including the boolean flag, travels with
 * the object when it is passed as an argument.
 */
package com.brironia.icma_android.model;

import java.io.Serializable;

/**
 * Values of a new account, gathered over the two registration screens and passed between them as a
 * Serializable argument. The request body is built from it by hand, so the field names are not JSON
 * keys. securityQuestionCode is null when no question was matched.
 */
public class UserRegistrationRequest implements Serializable {

    /**
     * Every String field starts null and stays null until its setter runs, so code building the
     * request body must handle missing values.
     */
    private String firstName;
    private String lastName;
    private String userName;
    private String password;
    private String securityAnswer;
    /**
     * Boxed so the no-match case can be null; unboxing it to int without a check throws
     * NullPointerException.
     */
    private Integer securityQuestionCode;
    private String companyName;
    private String labName;
    private String countryCode;
    private String cityName;
    /**
     * Primitive, so a new instance reads false until setRegTermsChecked(true) is called.
     */
    private boolean regTermsChecked;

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

    public String getSecurityAnswer() {
        return securityAnswer;
    }

    public void setSecurityAnswer(String securityAnswer) {
        this.securityAnswer = securityAnswer;
    }

    public Integer getSecurityQuestionCode() {
        return securityQuestionCode;
    }

    /**
     * Accepts null, which clears an earlier match.
     */
    public void setSecurityQuestionCode(Integer securityQuestionCode) {
        this.securityQuestionCode = securityQuestionCode;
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

    public String getCountryCode() {
        return countryCode;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public String getCityName() {
        return cityName;
    }

    public void setCityName(String cityName) {
        this.cityName = cityName;
    }

    public boolean isRegTermsChecked() {
        return regTermsChecked;
    }

    public void setRegTermsChecked(boolean regTermsChecked) {
        this.regTermsChecked = regTermsChecked;
    }
}
