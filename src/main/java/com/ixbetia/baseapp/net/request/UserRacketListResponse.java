/*
 * Extends BaseResponse with a list of user racket entities; the list is kept by reference and
 * stays null until the setter is called.
 */
package com.ixbetia.baseapp.net.request;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.response.BaseResponse;

import java.util.List;

/**
 * User Racket List Response
 *
 */
public class UserRacketListResponse extends BaseResponse {

    private List<UserRacket> user_rackets;

    public List<UserRacket> getUser_rackets() {
        return user_rackets;
    }

    public void setUser_rackets(List<UserRacket> user_rackets) {
        this.user_rackets = user_rackets;
    }
}
