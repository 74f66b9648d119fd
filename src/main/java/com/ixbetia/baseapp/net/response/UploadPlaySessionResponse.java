/*
 * Reply of a play session upload, holding the id the server gave the session.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of upload_play_session: the id the server gave the session.
 */
public class UploadPlaySessionResponse extends BaseResponse {

    private long session_id;

    public long getSession_id() {
        return session_id;
    }
}
