/*
 * Mutable bean pairing a match id with a long set_scores_updated_at value, both zero until set.
 */
package com.ixbetia.baseapp.net.request;

public class ConfirmScoreRequest {
    private long match_id;
    private long set_scores_updated_at;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public long getSet_scores_updated_at() {
        return set_scores_updated_at;
    }

    public void setSet_scores_updated_at(long set_scores_updated_at) {
        this.set_scores_updated_at = set_scores_updated_at;
    }
}
