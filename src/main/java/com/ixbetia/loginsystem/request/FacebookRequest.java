/*
 * Holds an OAuth access token and an integer sport type as a serializable request. The constructor
 * sets both fields, and each field has a plain getter and setter.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

public class FacebookRequest implements Serializable{
    private String oauth_access_token;
    private int sport_type;

    /**
     * Both values are stored as given, with no null check on the token and no range check on the
     * sport type.
     */
    public FacebookRequest(String oauth_access_token, int sport_type) {
        this.oauth_access_token = oauth_access_token;
        this.sport_type = sport_type;
    }

    public String getOauth_access_token() {
        return oauth_access_token;
    }

    public void setOauth_access_token(String oauth_access_token) {
        this.oauth_access_token = oauth_access_token;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }
}
