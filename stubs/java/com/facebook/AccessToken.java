package com.facebook;

/**
 * Stand-in for the Facebook SDK's AccessToken: the token of the signed-in Facebook user; the
 * current one is kept in memory until log out.
 */
public final class AccessToken {

    private static volatile AccessToken sCurrent;
    private final String token;

    public AccessToken(String token) {
        this.token = token;
    }

    public static AccessToken getCurrentAccessToken() {
        return sCurrent;
    }

    public static void setCurrentAccessToken(AccessToken accessToken) {
        // Kept in memory only here; the Facebook SDK also caches the current token so it survives
        // app restarts.
        sCurrent = accessToken;
    }

    public String getToken() {
        return token;
    }
}
