/*
 * Holds one player's serve, point and error figures for a match as a plain object with no greenDAO
 * annotations, so it has no table of its own. MatchVsStats keeps a list of these, and userId tells
 * which player each entry describes. Each setter stores its argument as given, with no range
 * checks, and a field that was never set reads as zero or false.
 */
package com.ixbetia.baseapp.data.dbentity;

public class MatchStats {
    // in match vs stats
    private long userId;
    /**
     * Float figures accept any value, including negatives or NaN, because nothing here enforces a
     * range.
     */
    private float intensityScore;
    private float serve1stPercent;
    private float serve2ndPercent;
    /**
     * Counts are long, so they hold totals beyond the int range, and they start at zero in a new
     * object.
     */
    private long aceCnt;
    private long doubleFaultCnt;
    private long serve1stPointsWinCnt;
    private long serve2ndPointsWinCnt;

    /**
     * These averages are stored as long, so only whole numbers are kept; any fraction must be
     * dropped or rounded before it is set.
     */
    private long avgServe1st;
    private long avgServe2nd;
    private long breakPointWinCnt;
    private long returnPointWinCnt;
    private long winnersCnt;
    private long forcedErrorCnt;
    private long unforcedErrorCnt;

    /**
     * Defaults to false when setHost is never called.
     */
    private boolean isHost;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public float getIntensityScore() {
        return intensityScore;
    }

    public void setIntensityScore(float intensityScore) {
        this.intensityScore = intensityScore;
    }

    public float getServe1stPercent() {
        return serve1stPercent;
    }

    public void setServe1stPercent(float serve1stPercent) {
        this.serve1stPercent = serve1stPercent;
    }

    public float getServe2ndPercent() {
        return serve2ndPercent;
    }

    public void setServe2ndPercent(float serve2ndPercent) {
        this.serve2ndPercent = serve2ndPercent;
    }

    public long getAceCnt() {
        return aceCnt;
    }

    public void setAceCnt(long aceCnt) {
        this.aceCnt = aceCnt;
    }

    public long getDoubleFaultCnt() {
        return doubleFaultCnt;
    }

    public void setDoubleFaultCnt(long doubleFaultCnt) {
        this.doubleFaultCnt = doubleFaultCnt;
    }

    public long getServe1stPointsWinCnt() {
        return serve1stPointsWinCnt;
    }

    public void setServe1stPointsWinCnt(long serve1stPointsWinCnt) {
        this.serve1stPointsWinCnt = serve1stPointsWinCnt;
    }

    public long getServe2ndPointsWinCnt() {
        return serve2ndPointsWinCnt;
    }

    public void setServe2ndPointsWinCnt(long serve2ndPointsWinCnt) {
        this.serve2ndPointsWinCnt = serve2ndPointsWinCnt;
    }

    public long getAvgServe1st() {
        return avgServe1st;
    }

    public void setAvgServe1st(long avgServe1st) {
        this.avgServe1st = avgServe1st;
    }

    public long getAvgServe2nd() {
        return avgServe2nd;
    }

    public void setAvgServe2nd(long avgServe2nd) {
        this.avgServe2nd = avgServe2nd;
    }

    public long getBreakPointWinCnt() {
        return breakPointWinCnt;
    }

    public void setBreakPointWinCnt(long breakPointWinCnt) {
        this.breakPointWinCnt = breakPointWinCnt;
    }

    public long getReturnPointWinCnt() {
        return returnPointWinCnt;
    }

    public void setReturnPointWinCnt(long returnPointWinCnt) {
        this.returnPointWinCnt = returnPointWinCnt;
    }

    public long getWinnersCnt() {
        return winnersCnt;
    }

    public void setWinnersCnt(long winnersCnt) {
        this.winnersCnt = winnersCnt;
    }

    public long getForcedErrorCnt() {
        return forcedErrorCnt;
    }

    public void setForcedErrorCnt(long forcedErrorCnt) {
        this.forcedErrorCnt = forcedErrorCnt;
    }

    public long getUnforcedErrorCnt() {
        return unforcedErrorCnt;
    }

    public void setUnforcedErrorCnt(long unforcedErrorCnt) {
        this.unforcedErrorCnt = unforcedErrorCnt;
    }

    public boolean getIsHost() {
        return this.isHost;
    }

    /**
     * The setter for isHost is named setHost while its getter is getIsHost, so tools that pair
     * accessors by one shared name see two different names.
     */
    public void setHost(boolean host) {
        isHost = host;
    }
}
