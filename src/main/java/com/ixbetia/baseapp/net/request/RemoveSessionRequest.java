/*
 * Adds a session id to BaseRequest, settable but with no getter.
 */
package com.ixbetia.baseapp.net.request;

public class RemoveSessionRequest extends BaseRequest {

    private Long id;

    public void setId(Long id) {
        this.id =id;
    }
}
