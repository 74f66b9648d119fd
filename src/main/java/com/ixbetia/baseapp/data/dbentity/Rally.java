/*
 * Records one rally as a plain mutable holder: the same eight leading fields as Set (id, the two
 * match ids, set number, both scores, start and end time), followed by counts, peak speeds and
 * spins, serve figures, intensity, offense and defense scores, two int ids and a handled flag.
 * There is no inheritance between Rally and Set, so any copy between them has to be done field by
 * field. Each field has a getter and setter that store and return the value unchanged, and the
 * full constructor sets all 25 at once.
 */
package com.ixbetia.baseapp.data.dbentity;

public class Rally {
    /**
     * Boxed and null on an empty-constructed object until set_id is called, unlike the primitive
     * fields that start at zero.
     */
    private Long _id;
    private long lMatchId;
    private long sMatchId;
    private int setSeq;
    private int hostScore;
    private int guestScore;
    /**
     * Both times are plain longs with no check that endTime follows startTime; the rally's length
     * comes only from subtracting them, so a start of 1000 and an end of 4500 give 3500 in the
     * same unit.
     */
    private long startTime;
    private long endTime;
    /**
     * Kept apart from rallyNum and rallyStrikes; the three are set independently and nothing here
     * keeps them consistent with each other.
     */
    private int swingCnt;
    private int servePosition;
    private int rallyNum; // 这一拍总共打多少拍球
    private int rallyStrikes; // 每一拍球有多少次撞击
    /**
     * The peak and serve figures are floats that start at 0.0 and are stored as given, with no
     * range or sign check.
     */
    private float maxForehandSpeed;
    private float maxBackhandSpeed;
    private float maxForehandSpin;
    private float maxBackhandSpin;
    private float serveSpeed;
    private float maxVolleySpeed;
    private float serveSpin;
    private float intensity;
    private float defenseScore;
    private float offenseScore;
    /**
     * Plain int ids with no lookup or validation; zero is the value on an empty-constructed
     * object.
     */
    private int serveId;
    private int scoreId;
    /**
     * Primitive, so it reads false until setIsHandled(true) is called.
     */
    private boolean isHandled;

    public int getServePosition() {
        return servePosition;
    }

    public void setServePosition(int servePosition) {
        this.servePosition = servePosition;
    }

    public int getSwingCnt() {
        return swingCnt;
    }

    public void setSwingCnt(int swingCnt) {
        this.swingCnt = swingCnt;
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

    public int getScoreId() {
        return scoreId;
    }

    public void setScoreId(int scoreId) {
        this.scoreId = scoreId;
    }

    public int getServeId() {
        return serveId;
    }

    public void setServeId(int serveId) {
        this.serveId = serveId;
    }

    public float getOffenseScore() {
        return offenseScore;
    }

    public void setOffenseScore(float offenseScore) {
        this.offenseScore = offenseScore;
    }

    public float getDefenseScore() {
        return defenseScore;
    }

    public void setDefenseScore(float defenseScore) {
        this.defenseScore = defenseScore;
    }

    public float getIntensity() {
        return intensity;
    }

    public void setIntensity(float intensity) {
        this.intensity = intensity;
    }

    public float getServeSpin() {
        return serveSpin;
    }

    public void setServeSpin(float serveSpin) {
        this.serveSpin = serveSpin;
    }

    public float getMaxVolleySpeed() {
        return maxVolleySpeed;
    }

    public void setMaxVolleySpeed(float maxVolleySpeed) {
        this.maxVolleySpeed = maxVolleySpeed;
    }

    public float getServeSpeed() {
        return serveSpeed;
    }

    public void setServeSpeed(float serveSpeed) {
        this.serveSpeed = serveSpeed;
    }

    public float getMaxBackhandSpin() {
        return maxBackhandSpin;
    }

    public void setMaxBackhandSpin(float maxBackhandSpin) {
        this.maxBackhandSpin = maxBackhandSpin;
    }

    public float getMaxForehandSpin() {
        return maxForehandSpin;
    }

    public void setMaxForehandSpin(float maxForehandSpin) {
        this.maxForehandSpin = maxForehandSpin;
    }

    public float getMaxBackhandSpeed() {
        return maxBackhandSpeed;
    }

    public void setMaxBackhandSpeed(float maxBackhandSpeed) {
        this.maxBackhandSpeed = maxBackhandSpeed;
    }

    public float getMaxForehandSpeed() {
        return maxForehandSpeed;
    }

    public void setMaxForehandSpeed(float maxForehandSpeed) {
        this.maxForehandSpeed = maxForehandSpeed;
    }

    public int getRallyStrikes() {
        return rallyStrikes;
    }

    public void setRallyStrikes(int rallyStrikes) {
        this.rallyStrikes = rallyStrikes;
    }

    public int getRallyNum() {
        return rallyNum;
    }

    public void setRallyNum(int rallyNum) {
        this.rallyNum = rallyNum;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public boolean getIsHandled() {
        return isHandled;
    }

    public void setIsHandled(boolean isHandled) {
        this.isHandled = isHandled;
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
     * Assigns all 25 fields in declaration order; long runs of same-typed parameters, four ints
     * and then ten floats, mean a swapped pair compiles and is stored without complaint.
     */
    public Rally(Long _id, long lMatchId, long sMatchId, int setSeq, int hostScore, int guestScore, long startTime, long endTime, int swingCnt, int servePosition, int rallyNum, int rallyStrikes, float maxForehandSpeed, float maxBackhandSpeed, float maxForehandSpin, float maxBackhandSpin, float serveSpeed, float maxVolleySpeed, float serveSpin, float intensity, float defenseScore, float offenseScore, int serveId, int scoreId, boolean isHandled) {
        this._id = _id;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.setSeq = setSeq;
        this.hostScore = hostScore;
        this.guestScore = guestScore;
        this.startTime = startTime;
        this.endTime = endTime;
        this.swingCnt = swingCnt;
        this.servePosition = servePosition;
        this.rallyNum = rallyNum;
        this.rallyStrikes = rallyStrikes;
        this.maxForehandSpeed = maxForehandSpeed;
        this.maxBackhandSpeed = maxBackhandSpeed;
        this.maxForehandSpin = maxForehandSpin;
        this.maxBackhandSpin = maxBackhandSpin;
        this.serveSpeed = serveSpeed;
        this.maxVolleySpeed = maxVolleySpeed;
        this.serveSpin = serveSpin;
        this.intensity = intensity;
        this.defenseScore = defenseScore;
        this.offenseScore = offenseScore;
        this.serveId = serveId;
        this.scoreId = scoreId;
        this.isHandled = isHandled;
    }

    /**
     * Used when fields are filled through setters; everything is zero, false or null until then.
     */
    public Rally() {
    }



}
