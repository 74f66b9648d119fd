/*
 * Reply of start_match and record_match; its nested MatchBean is a different type from
 * CreateMatchResponse.MatchBean.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of start_match and record_match: the server's match, of which only the id is read.
 */
public class ZeppStartMatchResponse extends BaseResponse {
    private MatchBean match;

    public MatchBean getMatch() {
        return match;
    }

    public void setMatch(MatchBean match) {
        this.match = match;
    }

    public static class MatchBean {
        /**
         * The server id of the started or recorded match.
         */
        private long id;

        public long getId() {
            return id;
        }

        public void setId(long id) {
            this.id = id;
        }
    }
}
