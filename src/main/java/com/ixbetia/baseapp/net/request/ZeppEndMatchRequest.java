/*
 * Pairs a long match identifier with a scores string in a Serializable holder; the scores text is
 * stored as given, with no parsing or format check.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class ZeppEndMatchRequest implements Serializable {

    private long match_id;
    private String scores;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }
}
