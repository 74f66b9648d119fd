/*
 * Adds one session id to BaseRequest, fixed at construction with no setter.
 */
package com.ixbetia.baseapp.net.request;

public class SessionDetailRequest extends BaseRequest {

    private Integer session_id;

    public SessionDetailRequest(Integer session_id) {
        this.session_id = session_id;
    }

}
