/*
 * Mutable bean carrying a single user racket id, zero until set.
 */
package com.ixbetia.baseapp.net.request;

public class CommonUserRacketRequest {
    private long user_racket_id;

    public long getUser_racket_id() {
        return user_racket_id;
    }

    public void setUser_racket_id(long user_racket_id) {
        this.user_racket_id = user_racket_id;
    }

}
