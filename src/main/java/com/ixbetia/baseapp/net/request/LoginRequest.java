/*
 * Holds an access token, a code and a client string, set once by the constructor; there are no
 * getters.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

/**
 * Auth
 */
public class LoginRequest implements Serializable {
    private String accessToken;
    private String client;
    private String code;

    /**
     * Takes accessToken, code, client in that order, which differs from the field declaration
     * order; each is assigned by name.
     */
    public LoginRequest(String accessToken, String code, String client) {
        this.accessToken = accessToken;
        this.client = client;
        this.code = code;
    }
}
