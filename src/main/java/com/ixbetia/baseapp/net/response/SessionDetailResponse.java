/*
 * Adds a single session detail object to what BaseResponse holds, stored and returned as is.
 */
package com.ixbetia.baseapp.net.response;

import com.ixbetia.baseapp.data.remote.TennisEngageSessionDetail;

public class SessionDetailResponse extends BaseResponse {

    private TennisEngageSessionDetail session;

    public TennisEngageSessionDetail getSession() {
        return session;
    }

    public void setSession(TennisEngageSessionDetail session) {
        this.session = session;
    }


}
