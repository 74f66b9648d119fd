/*
 * Wraps one TennisEngagePlaySessionToUpload object for upload; the field stays null until
 * setSession is called, and the getter returns that same reference.
 */
package com.ixbetia.baseapp.net.request;

import com.ixbetia.baseapp.data.remote.TennisEngagePlaySessionToUpload;

import java.io.Serializable;

public class UploadPlaySessionRequest implements Serializable {

    private TennisEngagePlaySessionToUpload session;

    public TennisEngagePlaySessionToUpload getSession() {
        return session;
    }

    public void setSession(TennisEngagePlaySessionToUpload session) {
        this.session = session;
    }

}
