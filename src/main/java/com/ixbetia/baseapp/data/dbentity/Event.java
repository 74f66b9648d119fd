/*
 * Holds one scoring event of a match as a plain mutable record: a nullable Long key, a long sId,
 * ordering and score counters, two timestamps, a scores string and two break-point flags. It has
 * no persistence or validation logic of its own. Callers fill it either through the
 * seventeen-argument constructor or through the no-argument constructor followed by setters, and
 * read it back through the matching getters.
 */
package com.ixbetia.baseapp.data.dbentity;

public class Event {

    /**
     * Boxed Long so it can be null, unlike every other numeric field here, which is a primitive
     * and always holds a value.
     */
    private Long _id;
    private long sId;
    private int seq;
    private int setNum;
    private int setHostScore;
    private int setGuestScore;
    private int pointHostScore;
    private int pointGuestScore;
    /**
     * Any int is accepted; nothing in this class checks it against the constants in EventType.
     */
    private int type;
    /**
     * happenedAt and updatedAt are plain longs with no unit or ordering enforced here; both start
     * at 0 from the no-argument constructor.
     */
    private long happenedAt;
    private long updatedAt;
    private int serveSide;
    /**
     * Besides _id, this is the only reference-typed field; it is stored and returned as given,
     * with no parsing or null check.
     */
    private String scores;
    private int gameNum;
    private int successServeNum;

    private boolean breakPoint;
    private boolean breakPointWon;

    /**
     * Arguments are positional and many share a type (ten ints, three longs, two booleans), so
     * swapping, for example, setHostScore and setGuestScore compiles silently and stores wrong
     * values; keep call sites in the declared order.
     */
    public Event(Long _id, long sId, int seq, int setNum, int setHostScore, int setGuestScore,
        int pointHostScore, int pointGuestScore, int type, long happenedAt, long updatedAt,
        int serveSide, String scores, int gameNum, int successServeNum, boolean breakPoint,
        boolean breakPointWon) {
        this._id = _id;
        this.sId = sId;
        this.seq = seq;
        this.setNum = setNum;
        this.setHostScore = setHostScore;
        this.setGuestScore = setGuestScore;
        this.pointHostScore = pointHostScore;
        this.pointGuestScore = pointGuestScore;
        this.type = type;
        this.happenedAt = happenedAt;
        this.updatedAt = updatedAt;
        this.serveSide = serveSide;
        this.scores = scores;
        this.gameNum = gameNum;
        this.successServeNum = successServeNum;
        this.breakPoint = breakPoint;
        this.breakPointWon = breakPointWon;
    }

    /**
     * Leaves _id and scores null, every number 0 and both flags false until setters run.
     */
    public Event() {
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getSId() {
        return sId;
    }

    public void setSId(long sId) {
        this.sId = sId;
    }

    public int getSetNum() {
        return setNum;
    }

    public void setSetNum(int setNum) {
        this.setNum = setNum;
    }

    public int getSetHostScore() {
        return setHostScore;
    }

    public void setSetHostScore(int setHostScore) {
        this.setHostScore = setHostScore;
    }

    public int getSetGuestScore() {
        return setGuestScore;
    }

    public void setSetGuestScore(int setGuestScore) {
        this.setGuestScore = setGuestScore;
    }

    public int getPointHostScore() {
        return pointHostScore;
    }

    public void setPointHostScore(int pointHostScore) {
        this.pointHostScore = pointHostScore;
    }

    public int getPointGuestScore() {
        return pointGuestScore;
    }

    public void setPointGuestScore(int pointGuestScore) {
        this.pointGuestScore = pointGuestScore;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getHappenedAt() {
        return happenedAt;
    }

    public void setHappenedAt(long happenedAt) {
        this.happenedAt = happenedAt;
    }

    public long getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(long updatedAt) {
        this.updatedAt = updatedAt;
    }

    public int getServeSide() {
        return serveSide;
    }

    public void setServeSide(int serveSide) {
        this.serveSide = serveSide;
    }

    public String getScores() {
        return scores;
    }

    public void setScores(String scores) {
        this.scores = scores;
    }

    public int getGameNum() {
        return gameNum;
    }

    public void setGameNum(int gameNum) {
        this.gameNum = gameNum;
    }

    public int getSuccessServeNum() {
        return successServeNum;
    }

    public void setSuccessServeNum(int successServeNum) {
        this.successServeNum = successServeNum;
    }

    public boolean getBreakPoint() {
        return breakPoint;
    }

    public void setBreakPoint(boolean breakPoint) {
        this.breakPoint = breakPoint;
    }

    public boolean getBreakPointWon() {
        return breakPointWon;
    }

    public void setBreakPointWon(boolean breakPointWon) {
        this.breakPointWon = breakPointWon;
    }

    public int getSeq() {
        return seq;
    }

    public void setSeq(int seq) {
        this.seq = seq;
    }
}
