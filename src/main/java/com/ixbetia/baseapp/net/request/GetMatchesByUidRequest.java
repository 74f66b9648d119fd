/*
 * Request body naming a user by id and a match type, for reading that user's matches.
 */
package com.ixbetia.baseapp.net.request;

/**
 * Asks for another user's matches of one type.
 */
public class GetMatchesByUidRequest {
    /**
     * An int here, unlike the long user ids of the match requests.
     */
    private int user_id;
    private int match_type;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }

    public int getMatch_type() {
        return match_type;
    }

    public void setMatch_type(int match_type) {
        this.match_type = match_type;
    }
}
