/*
 * Asks for sessions of a type; the one-argument constructor leaves before null, while the
 * two-argument one sets both fields.
 */
package com.ixbetia.baseapp.net.request;

public class SessionsRequest extends BaseRequest {

    private Integer session_type;
    private Integer before;

    public SessionsRequest(Integer session_type,Integer before) {
        this.session_type =session_type;
        this.before = before;
    }
    public SessionsRequest(Integer session_type) {
        this.session_type =session_type;
    }



}
