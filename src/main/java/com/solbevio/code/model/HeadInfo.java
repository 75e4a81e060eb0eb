package com.solbevio.code.model;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * The session head the server gives at login and every request sends back: the token and when
 * it expires.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class HeadInfo {
    private String token;
    private String token_expirytime;

    public HeadInfo() {
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken_expirytime() {
        return token_expirytime;
    }

    public void setToken_expirytime(String token_expirytime) {
        this.token_expirytime = token_expirytime;
    }
}
