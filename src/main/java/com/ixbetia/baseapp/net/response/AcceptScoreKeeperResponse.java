/*
 * Reply to accept_scorekeeper, carrying the match state a new scorekeeper needs in order to
 * resume.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of accept_scorekeeper: the match's current scores and the sequence number of its last
 * logged timeline event, so the new scorekeeper continues from there.
 */
public class AcceptScoreKeeperResponse extends BaseResponse {
    private String scores;
    /**
     * The seq of the last logged event; the seq values of later LogTimelineEventRequest events
     * continue from it.
     */
    private int event_seq;

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public int getEvent_seq() {
        return event_seq;
    }

    public void setEvent_seq(int event_seq) {
        this.event_seq = event_seq;
    }
}
