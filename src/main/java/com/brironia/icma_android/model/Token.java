package com.brironia.icma_android.model;

/**
 * Wraps the token returned at registration. Immutable.
 */
public class Token {

    private final String token;

    public Token(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }
}
