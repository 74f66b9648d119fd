/*
 * Request body holding only the id of the user whose rackets are wanted.
 */
package com.ixbetia.baseapp.net.request;

/**
 * Asks for another user's rackets.
 */
public class GetRacketsByUidRequest {
    private int user_id;

    public int getUser_id() {
        return user_id;
    }

    public void setUser_id(int user_id) {
        this.user_id = user_id;
    }
}
