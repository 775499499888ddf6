/*
 * Wraps one token string read from JSON, with value equality: two instances are equal and hash
 * alike exactly when their strings are equal.
 */
package com.brironia.icma_android.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

@JsonIgnoreProperties(ignoreUnknown = true)
public class AuthToken {
    private String authToken;

    public AuthToken() {
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        AuthToken authToken1 = (AuthToken) o;

        // Null-safe: two null tokens count as equal, and hashCode gives 0 for null, which keeps
        // equals and hashCode consistent.
        return authToken != null ? authToken.equals(authToken1.authToken) : authToken1.authToken == null;
    }

    @Override
    public int hashCode() {
        return authToken != null ? authToken.hashCode() : 0;
    }

    @Override
    public String toString() {
        return "AuthToken{" +
            "authToken='" + authToken + '\'' +
            '}';
    }


}
