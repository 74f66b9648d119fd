/*
 * Holds one set's identifiers, both scores and its start and end times as plain mutable fields
 * with a getter and setter each. The class name matches java.util.Set, so a file that imports both
 * has to write one of them with its full package name.
 */
package com.ixbetia.baseapp.data.dbentity;

public class Set {
    private Long _id;
    private long lMatchId;
    private long sMatchId;
    private int setSeq;
    private int hostScore;
    private int guestScore;
    private long startTime;
    private long endTime;

    public long getEndTime() {
        return endTime;
    }

    /**
     * The parameter is named lastTime but is stored into endTime, which getEndTime then returns.
     */
    public void setEndTime(long lastTime) {
        this.endTime = lastTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public int getGuestScore() {
        return guestScore;
    }

    public void setGuestScore(int guestScore) {
        this.guestScore = guestScore;
    }

    public int getHostScore() {
        return hostScore;
    }

    public void setHostScore(int hostScore) {
        this.hostScore = hostScore;
    }

    public int getSetSeq() {
        return setSeq;
    }

    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getSMatchId() {
        return sMatchId;
    }

    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }

    public long getLMatchId() {
        return lMatchId;
    }

    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    /**
     * Takes the eight fields in declaration order; _id may be null, while the rest are primitives.
     */
    public Set(Long _id, long lMatchId, long sMatchId, int setSeq, int hostScore, int guestScore, long startTime, long endTime) {
        this._id = _id;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.setSeq = setSeq;
        this.hostScore = hostScore;
        this.guestScore = guestScore;
        this.startTime = startTime;
        this.endTime = endTime;
    }

    /**
     * Leaves _id null and every number at zero until the setters run.
     */
    public Set() {
    }
}
