/*
 * Holds a sport type and an access and refresh token, all set once in the constructor and exposed
 * only through getters.
 */
package com.ixbetia.loginsystem.request;

import java.io.Serializable;

/**
 * Sign-in with the tokens the watch app's OAuth hands back.
 */
public class HuamiRequest implements Serializable {
    /**
     * An int whose values come from callers; nothing here limits its range.
     */
    private int sport_type;
    private String access_token;
    private String refresh_token;

    public HuamiRequest(int sport_type, String access_token, String refresh_token) {
        this.sport_type = sport_type;
        this.access_token = access_token;
        this.refresh_token = refresh_token;
    }

    public int getSport_type() {
        return sport_type;
    }

    public String getAccess_token() {
        return access_token;
    }

    public String getRefresh_token() {
        return refresh_token;
    }
}
