/*
 * Mutable bean carrying a single match id, zero until set.
 */
package com.ixbetia.baseapp.net.request;

public class CommonMatchActionRequest {
    private long match_id;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }
}
