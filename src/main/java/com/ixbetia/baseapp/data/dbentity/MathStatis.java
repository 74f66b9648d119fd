/*
 * Holds one set of per-player match figures as plain mutable fields, each read and written through
 * its own getter and setter, with no checks, derived values or logic between them. A caller either
 * fills every field at once through the full constructor or starts from the empty constructor and
 * sets fields one by one; nothing enforces that any field was ever set. Rates and the score are
 * floats while the tallies and averages are longs, and the match is identified twice, once as a
 * long and once as a String.
 */
package com.ixbetia.baseapp.data.dbentity;

import java.util.List;

public class MathStatis {
    /**
     * Float like the two serve percent fields below; no range is checked, so any float value, NaN
     * included, is stored exactly as given.
     */
    private float intensityScore;
    private float serve1stPercent;
    private float serve2ndPercent;
    private long aceCnt;
    private long doubleFaultCnt;
    private long serve1stPointsWinCnt;
    private long serve2ndPointsWinCnt;
    /**
     * The averages are whole longs, so any fractional part has to be dropped or rounded by whoever
     * sets them before the call.
     */
    private long avgServe1st;
    private long avgServe2nd;
    private long breakPointWinCnt;
    private long returnPointWinCnt;
    private long winnersCnt;
    private long forcedErrorCnt;
    private long unforcedErrorCnt;
    /**
     * A primitive, so an instance made by the empty constructor reads false until setIsHost is
     * called.
     */
    private boolean isHost;
    /**
     * The list is held by reference: setUserIds and the constructor store the caller's list and
     * getUserIds hands back that same object, so changes made through either side show up in both;
     * it is null until set.
     */
    private List<Long> userIds;
    private long lMatchId;
    /**
     * Unlike the long sMatchId in the other classes here, this one is a String, so a value has to
     * be converted when it is copied between them.
     */
    private String sMatchId;

    public String getSMatchId() {
        return sMatchId;
    }

    public void setSMatchId(String sMatchId) {
        this.sMatchId = sMatchId;
    }

    public long getLMatchId() {
        return lMatchId;
    }

    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public List<Long> getUserIds() {
        return userIds;
    }

    public void setUserIds(List<Long> userIds) {
        this.userIds = userIds;
    }

    public boolean getIsHost() {
        return this.isHost;
    }

    public void setIsHost(boolean isHost) {
        this.isHost = isHost;
    }

    public long getUnforcedErrorCnt() {
        return unforcedErrorCnt;
    }

    public void setUnforcedErrorCnt(long unforcedErrorCnt) {
        this.unforcedErrorCnt = unforcedErrorCnt;
    }

    public long getForcedErrorCnt() {
        return forcedErrorCnt;
    }

    public void setForcedErrorCnt(long forcedErrorCnt) {
        this.forcedErrorCnt = forcedErrorCnt;
    }

    public long getWinnersCnt() {
        return winnersCnt;
    }

    public void setWinnersCnt(long winnersCnt) {
        this.winnersCnt = winnersCnt;
    }

    public long getReturnPointWinCnt() {
        return returnPointWinCnt;
    }

    public void setReturnPointWinCnt(long returnPointWinCnt) {
        this.returnPointWinCnt = returnPointWinCnt;
    }

    public long getBreakPointWinCnt() {
        return breakPointWinCnt;
    }

    public void setBreakPointWinCnt(long breakPointWinCnt) {
        this.breakPointWinCnt = breakPointWinCnt;
    }

    public long getAvgServe2nd() {
        return avgServe2nd;
    }

    public void setAvgServe2nd(long avgServe2nd) {
        this.avgServe2nd = avgServe2nd;
    }

    public long getAvgServe1st() {
        return avgServe1st;
    }

    public void setAvgServe1st(long avgServe1st) {
        this.avgServe1st = avgServe1st;
    }

    public long getServe2ndPointsWinCnt() {
        return serve2ndPointsWinCnt;
    }

    public void setServe2ndPointsWinCnt(long serve2ndPointsWinCnt) {
        this.serve2ndPointsWinCnt = serve2ndPointsWinCnt;
    }

    public long getServe1stPointsWinCnt() {
        return serve1stPointsWinCnt;
    }

    public void setServe1stPointsWinCnt(long serve1stPointsWinCnt) {
        this.serve1stPointsWinCnt = serve1stPointsWinCnt;
    }

    public long getDoubleFaultCnt() {
        return doubleFaultCnt;
    }

    public void setDoubleFaultCnt(long doubleFaultCnt) {
        this.doubleFaultCnt = doubleFaultCnt;
    }

    public long getAceCnt() {
        return aceCnt;
    }

    public void setAceCnt(long aceCnt) {
        this.aceCnt = aceCnt;
    }

    public float getServe2ndPercent() {
        return serve2ndPercent;
    }

    public void setServe2ndPercent(float serve2ndPercent) {
        this.serve2ndPercent = serve2ndPercent;
    }

    public float getServe1stPercent() {
        return serve1stPercent;
    }

    public void setServe1stPercent(float serve1stPercent) {
        this.serve1stPercent = serve1stPercent;
    }

    public float getIntensityScore() {
        return intensityScore;
    }

    public void setIntensityScore(float intensityScore) {
        this.intensityScore = intensityScore;
    }

    /**
     * Takes every field positionally in declaration order, 18 arguments in all; three floats are
     * followed by eleven longs in a row from aceCnt to unforcedErrorCnt, so a swapped pair still
     * compiles and is stored silently.
     */
    public MathStatis(float intensityScore, float serve1stPercent, float serve2ndPercent, long aceCnt, long doubleFaultCnt,
                      long serve1stPointsWinCnt, long serve2ndPointsWinCnt, long avgServe1st, long avgServe2nd, long breakPointWinCnt,
                      long returnPointWinCnt, long winnersCnt, long forcedErrorCnt, long unforcedErrorCnt, boolean isHost, List<Long> userIds, long lMatchId, String sMatchId) {

        this.intensityScore = intensityScore;
        this.serve1stPercent = serve1stPercent;
        this.serve2ndPercent = serve2ndPercent;
        this.aceCnt = aceCnt;
        this.doubleFaultCnt = doubleFaultCnt;
        this.serve1stPointsWinCnt = serve1stPointsWinCnt;
        this.serve2ndPointsWinCnt = serve2ndPointsWinCnt;
        this.avgServe1st = avgServe1st;
        this.avgServe2nd = avgServe2nd;
        this.breakPointWinCnt = breakPointWinCnt;
        this.returnPointWinCnt = returnPointWinCnt;
        this.winnersCnt = winnersCnt;
        this.forcedErrorCnt = forcedErrorCnt;
        this.unforcedErrorCnt = unforcedErrorCnt;
        this.isHost = isHost;
        this.userIds = userIds;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
    }

    /**
     * Leaves the numbers at zero, isHost false and userIds and sMatchId null, for callers that
     * fill the object through the setters.
     */
    public MathStatis() {
    }
}
