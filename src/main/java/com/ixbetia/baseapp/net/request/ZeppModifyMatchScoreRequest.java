/*
 * Holds the same two fields as the end-match holder, a long match identifier and a scores string,
 * and validates neither of them.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class ZeppModifyMatchScoreRequest implements Serializable{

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
