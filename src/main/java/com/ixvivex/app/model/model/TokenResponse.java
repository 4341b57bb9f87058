package com.ixvivex.app.model.model;

/**
 * The PACI portal's generateToken reply; only the token is read.
 */
public class TokenResponse {
    private String token;

    public String getToken() {
        return token;
    }
}
