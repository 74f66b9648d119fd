/*
 * Plain holder pairing a nullable Long _id with a primitive match id and a completion flag; the
 * full constructor sets all three, while the no-argument one leaves _id null, matchLid 0 and
 * complete false, so a matchLid of 0 cannot be told apart from one never set.
 */
package com.ixbetia.baseapp.data.dbentity;

public class CollectionStatus {
    private Long _id;

    /**
     * match id.
     */
    private long matchLid;

    /** complete collect stat data or not. */
    private boolean complete;

    public CollectionStatus(Long _id, long matchLid, boolean complete) {
        this._id = _id;
        this.matchLid = matchLid;
        this.complete = complete;
    }

    public CollectionStatus() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getMatchLid() {
        return this.matchLid;
    }

    public void setMatchLid(long matchLid) {
        this.matchLid = matchLid;
    }

    public boolean getComplete() {
        return this.complete;
    }

    public void setComplete(boolean complete) {
        this.complete = complete;
    }
}
