/*
 * Mutable bean pairing a match id with a score keeper id, both long and zero until set.
 */
package com.ixbetia.baseapp.net.request;

public class AssignScoreKeeperRequest {
    private long match_id;
    private long scorekeeper_id;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public long getScorekeeper_id() {
        return scorekeeper_id;
    }

    public void setScorekeeper_id(long scorekeeper_id) {
        this.scorekeeper_id = scorekeeper_id;
    }
}
