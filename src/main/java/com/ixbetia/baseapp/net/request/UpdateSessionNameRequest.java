/*
 * Adds a session id and a new name to BaseRequest, both fixed by the constructor.
 */
package com.ixbetia.baseapp.net.request;

public class UpdateSessionNameRequest extends BaseRequest{

    private int session_id;
    private String name;

    public UpdateSessionNameRequest(int session_id,String name) {
        this.session_id = session_id;
        this.name = name;
    }
}
