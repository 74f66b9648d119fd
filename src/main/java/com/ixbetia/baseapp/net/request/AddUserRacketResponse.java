/*
 * Adds one UserRacket to BaseResponse; the field keeps its user_racket spelling while the
 * accessors use camelCase.
 */
package com.ixbetia.baseapp.net.request;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.response.BaseResponse;

public class AddUserRacketResponse extends BaseResponse {
    private UserRacket user_racket;

    public UserRacket getUserRacket() {
        return user_racket;
    }

    public void setUserRacket(UserRacket userRacket) {
        this.user_racket = userRacket;
    }
}
