/*
 * Immutable record of one rally's statistics, built in a single constructor call and read only
 * through getters.
 */
package com.ixbetia.platform;

/**
 * Summary of one rally as the algorithm reports it with a rally end. Times are epoch milliseconds;
 * serveId and scoreId are player positions 1 to 4.
 */
public final class TennisRallyMeta {
    /**
     * Fifteen positional arguments, most of them floats; their order alone matches each value to
     * its field, so a speed passed in a spin slot would go unnoticed.
     */
    public TennisRallyMeta(long timestampRallyStart, long timestampRallyEnd, int rallyStrikes, float maxForehandSpeed, float maxBackhandSpeed, float maxForehandSpin, float maxBackhandSpin, float serveSpeed, float maxVolleySpeed, float serveSpin, float intensity, float defenseScore, float offenseScore, int serveId, int scoreId) {
        this.timestampRallyStart = timestampRallyStart;
        this.timestampRallyEnd = timestampRallyEnd;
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
    }

    /**
     * Rally duration is timestampRallyEnd minus this value; e.g. a start 8500 ms before the end
     * gives a rally of 8.5 s.
     */
    final long timestampRallyStart;

    final long timestampRallyEnd;

    final int rallyStrikes;

    final float maxForehandSpeed;

    final float maxBackhandSpeed;

    final float maxForehandSpin;

    final float maxBackhandSpin;

    final float serveSpeed;

    final float maxVolleySpeed;

    final float serveSpin;

    final float intensity;

    final float defenseScore;

    final float offenseScore;

    /**
     * serveId and scoreId are read against TennisPlayersInfo, whose players are also numbered 1 to
     * 4, so an id of 3 means player3.
     */
    final int serveId;

    final int scoreId;

    /**
     * Getters return the stored values unchanged; nothing is computed or converted.
     */
    public long getTimestampRallyStart() {
        return timestampRallyStart;
    }

    public long getTimestampRallyEnd() {
        return timestampRallyEnd;
    }

    public int getRallyStrikes() {
        return rallyStrikes;
    }

    public float getMaxForehandSpeed() {
        return maxForehandSpeed;
    }

    public float getMaxBackhandSpeed() {
        return maxBackhandSpeed;
    }

    public float getMaxForehandSpin() {
        return maxForehandSpin;
    }

    public float getMaxBackhandSpin() {
        return maxBackhandSpin;
    }

    public float getServeSpeed() {
        return serveSpeed;
    }

    public float getMaxVolleySpeed() {
        return maxVolleySpeed;
    }

    public float getServeSpin() {
        return serveSpin;
    }

    public float getIntensity() {
        return intensity;
    }

    public float getDefenseScore() {
        return defenseScore;
    }

    public float getOffenseScore() {
        return offenseScore;
    }

    public int getServeId() {
        return serveId;
    }

    public int getScoreId() {
        return scoreId;
    }
}
