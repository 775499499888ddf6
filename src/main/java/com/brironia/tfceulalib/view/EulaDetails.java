package com.brironia.tfceulalib.view;

/**
 * What the EULA dialog needs from the host app: the Basic auth credentials (username and token,
 * the token being sent as the password) and the two endpoints, one to read the latest EULA and
 * one to record its acceptance. Immutable.
 */
public class EulaDetails {

    private final String username;
    private final String token;
    private final String getEulaDetailsUrl;
    private final String acceptEulaUrl;

    public EulaDetails(String username, String token, String getEulaDetailsUrl, String acceptEulaUrl) {
        this.username = username;
        this.token = token;
        this.getEulaDetailsUrl = getEulaDetailsUrl;
        this.acceptEulaUrl = acceptEulaUrl;
    }

    public String getUsername() {
        return username;
    }

    public String getToken() {
        return token;
    }

    public String getGetEulaDetailsUrl() {
        return getEulaDetailsUrl;
    }

    public String getAcceptEulaUrl() {
        return acceptEulaUrl;
    }
}
