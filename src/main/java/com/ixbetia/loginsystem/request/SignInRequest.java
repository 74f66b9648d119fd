/*
 * Serializable holder of one sign-in's credentials and sport code; the constructor sets all three
 * fields once and only getters read them back.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

/**
 * E-mail and password sign-in for one sport.
 */
public class SignInRequest implements Serializable {
    private String email;
    private String password;
    /**
     * Sport code as a plain int; nothing here checks its range.
     */
    private int sport_type;

    public SignInRequest(String email, String password, int sport_type) {
        this.email = email;
        this.password = password;
        this.sport_type = sport_type;
    }

    public String getEmail() {
        return email;
    }

    public String getPassword() {
        return password;
    }

    public int getSport_type() {
        return sport_type;
    }
}
