/*
 * Request body for live scoring, in which each call pairs one timeline event with the whole score
 * string as it stands after that event. Each call therefore carries the current score as well as
 * the event.
 */
package com.ixbetia.baseapp.net.request;

import java.util.List;

/**
 * One live-scoring event of a match, sent with the match's full score string after it.
 */
public class LogTimelineEventRequest {
    private long match_id;
    /**
     * Sent with every event, not only at the end of the match.
     */
    private String full_scores;
    private EventBean event;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public String getFull_scores() {
        return full_scores;
    }

    public void setFull_scores(String full_scores) {
        this.full_scores = full_scores;
    }

    public EventBean getEvent() {
        return event;
    }

    public void setEvent(EventBean event) {
        this.event = event;
    }

    /**
     * edge_scores is set, game, set host, set guest, point host, point guest; flags bits are 1
     * break point, 2 break point won, 4 first serve in, 8 second serve in.
     */
    public static class EventBean {
        /**
         * The event's sequence number within the match; a scorekeeper who takes over continues
         * after the event_seq that AcceptScoreKeeperResponse returns.
         */
        private int seq;
        private int type;
        private int serve_side;
        private long at;
        /**
         * A bit set of the values listed above, combined with OR; for example 1 | 4 = 5 marks a
         * break point played with the first serve in.
         */
        private byte flags;
        /**
         * Six entries, in the order the class comment gives.
         */
        private List<Integer> edge_scores;

        public int getSeq() {
            return seq;
        }

        public void setSeq(int seq) {
            this.seq = seq;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public int getServe_side() {
            return serve_side;
        }

        public void setServe_side(int serve_side) {
            this.serve_side = serve_side;
        }

        public long getAt() {
            return at;
        }

        public void setAt(long at) {
            this.at = at;
        }

        public byte getFlags() {
            return flags;
        }

        public void setFlags(byte flags) {
            this.flags = flags;
        }

        public List<Integer> getEdge_scores() {
            return edge_scores;
        }

        public void setEdge_scores(List<Integer> edge_scores) {
            this.edge_scores = edge_scores;
        }
    }
}
