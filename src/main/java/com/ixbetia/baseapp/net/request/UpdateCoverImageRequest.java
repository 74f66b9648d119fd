/*
 * Pairs a match id with a cover key; the long id reads 0 until set, and the key stays null until
 * set.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class UpdateCoverImageRequest implements Serializable {

    private long match_id;
    private String cover_key;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public String getCover_key() {
        return cover_key;
    }

    public void setCover_key(String cover_key) {
        this.cover_key = cover_key;
    }

}
