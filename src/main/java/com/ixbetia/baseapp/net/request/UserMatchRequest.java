/*
 * Counterpart of GetMatchesByUidRequest without a user id, so it lists the caller's matches only.
 */
package com.ixbetia.baseapp.net.request;

/**
 * Asks for the caller's own matches of one type. The field is sent as "match_type".
 */
public class UserMatchRequest {
    private int matchType;

    public int getMatchType() {
        return matchType;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }
}
