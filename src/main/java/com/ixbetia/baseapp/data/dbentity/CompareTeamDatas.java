/*
 * Holds side-by-side statistics for a host and an opponent, each statistic kept as an Android Pair
 * of two Integers with one field per side. The class does no computation or validation: callers
 * fill it through the setters and read it back through the getters. Every field stays null until
 * its setter is called, so readers must null-check the Pair and, because Integer values can be
 * null, its first and second values too. Nothing ties a host field to its opponent field, so one
 * side can be set while the other stays null.
 */
package com.ixbetia.baseapp.data.dbentity;

import android.util.Pair;

public class CompareTeamDatas {
    /**
     * The meaning of first and second within each Pair is fixed by the code that fills this
     * object; this class treats both as opaque Integers.
     */
    private Pair<Integer, Integer> topServeSpeedHost;
    private Pair<Integer, Integer> topServeSpeedOpponent;

    /**
     * Field order does not follow serve order: the average first-serve pairs are declared further
     * down, after the second-serve point-win pairs.
     */
    private Pair<Integer, Integer> avgSecondServeHost;
    private Pair<Integer, Integer> avgSecondServeOpponent;

    /**
     * Stored like the other statistics, with no scaling or range applied to the Integer values.
     */
    private Pair<Integer, Integer> intensityScoreHost;
    private Pair<Integer, Integer> intensityScoreOpponent;

    private Pair<Integer, Integer> firstServeHost;
    private Pair<Integer, Integer> firstServeOpponent;

    private Pair<Integer, Integer> secondServeHost;
    private Pair<Integer, Integer> secondServeOpponent;

    /**
     * Ace and double-fault pairs use the same per-side layout; each Integer is boxed, so unboxing
     * a null value into an int throws.
     */
    private Pair<Integer, Integer> aceHost;
    private Pair<Integer, Integer> aceOpponent;

    private Pair<Integer, Integer> doubleFaultHost;
    private Pair<Integer, Integer> doubleFaultOpponent;

    /**
     * The class never derives one statistic from another, so any relation between a point-win pair
     * and the serve pairs must be kept by the caller.
     */
    private Pair<Integer, Integer> firstServePointWinHost;
    private Pair<Integer, Integer> firstServePointWinOpponent;

    private Pair<Integer, Integer> secondServePointWinHost;
    private Pair<Integer, Integer> secondServePointWinOpponent;

    private Pair<Integer, Integer> avgFirstServeHost;
    private Pair<Integer, Integer> avgFirstServeOpponent;

    /**
     * Break-point and return-point pairs follow the same host/opponent split as the serve
     * statistics above.
     */
    private Pair<Integer, Integer> breakPointWinHost;
    private Pair<Integer, Integer> breakPointWinOpponent;

    private Pair<Integer, Integer> returnPointWinHost;
    private Pair<Integer, Integer> returnPointWinOpponent;

    /**
     * Winner and error pairs close the field list; like all others they have no default besides
     * null.
     */
    private Pair<Integer, Integer> winnerHost;
    private Pair<Integer, Integer> winnerOpponent;

    private Pair<Integer, Integer> forcedErrorHost;
    private Pair<Integer, Integer> forcedErrorOpponent;

    private Pair<Integer, Integer> unforcedErrorHost;
    private Pair<Integer, Integer> unforcedErrorOpponent;

    /**
     * Getters return the stored Pair reference itself; android.util.Pair's first and second are
     * final, so a caller cannot alter the held values through it, only replace the whole Pair via
     * the setter.
     */
    public Pair<Integer, Integer> getTopServeSpeedHost() {
        return topServeSpeedHost;
    }

    /**
     * Setters store the given reference without copying and accept null, which clears that
     * statistic.
     */
    public void setTopServeSpeedHost(Pair<Integer, Integer> topServeSpeedHost) {
        this.topServeSpeedHost = topServeSpeedHost;
    }

    public Pair<Integer, Integer> getTopServeSpeedOpponent() {
        return topServeSpeedOpponent;
    }

    public void setTopServeSpeedOpponent(Pair<Integer, Integer> topServeSpeedOpponent) {
        this.topServeSpeedOpponent = topServeSpeedOpponent;
    }

    public Pair<Integer, Integer> getAvgSecondServeHost() {
        return avgSecondServeHost;
    }

    public void setAvgSecondServeHost(Pair<Integer, Integer> avgSecondServeHost) {
        this.avgSecondServeHost = avgSecondServeHost;
    }

    public Pair<Integer, Integer> getAvgSecondServeOpponent() {
        return avgSecondServeOpponent;
    }

    public void setAvgSecondServeOpponent(Pair<Integer, Integer> avgSecondServeOpponent) {
        this.avgSecondServeOpponent = avgSecondServeOpponent;
    }

    public Pair<Integer, Integer> getIntensityScoreHost() {
        return intensityScoreHost;
    }

    public void setIntensityScoreHost(Pair<Integer, Integer> intensityScoreHost) {
        this.intensityScoreHost = intensityScoreHost;
    }

    public Pair<Integer, Integer> getIntensityScoreOpponent() {
        return intensityScoreOpponent;
    }

    public void setIntensityScoreOpponent(Pair<Integer, Integer> intensityScoreOpponent) {
        this.intensityScoreOpponent = intensityScoreOpponent;
    }


    /**
     * Accessor order differs from field order from here on: the second-serve opponent pair is
     * handled before the first-serve opponent pair, so locate accessors by name rather than
     * position.
     */
    public Pair<Integer, Integer> getFirstServeHost() {
        return firstServeHost;
    }

    public void setFirstServeHost(Pair<Integer, Integer> firstServeHost) {
        this.firstServeHost = firstServeHost;
    }

    public Pair<Integer, Integer> getSecondServeOpponent() {
        return secondServeOpponent;
    }

    public void setSecondServeOpponent(Pair<Integer, Integer> secondServeOpponent) {
        this.secondServeOpponent = secondServeOpponent;
    }

    public Pair<Integer, Integer> getFirstServeOpponent() {
        return firstServeOpponent;
    }

    public void setFirstServeOpponent(Pair<Integer, Integer> firstServeOpponent) {
        this.firstServeOpponent = firstServeOpponent;
    }

    public Pair<Integer, Integer> getSecondServeHost() {
        return secondServeHost;
    }

    public void setSecondServeHost(Pair<Integer, Integer> secondServeHost) {
        this.secondServeHost = secondServeHost;
    }

    /**
     * Reading a side that was never set returns null, not a Pair of zeros.
     */
    public Pair<Integer, Integer> getAceHost() {
        return aceHost;
    }

    public void setAceHost(Pair<Integer, Integer> aceHost) {
        this.aceHost = aceHost;
    }

    public Pair<Integer, Integer> getAceOpponent() {
        return aceOpponent;
    }

    public void setAceOpponent(Pair<Integer, Integer> aceOpponent) {
        this.aceOpponent = aceOpponent;
    }

    public Pair<Integer, Integer> getDoubleFaultHost() {
        return doubleFaultHost;
    }

    public void setDoubleFaultHost(Pair<Integer, Integer> doubleFaultHost) {
        this.doubleFaultHost = doubleFaultHost;
    }

    public Pair<Integer, Integer> getDoubleFaultOpponent() {
        return doubleFaultOpponent;
    }

    public void setDoubleFaultOpponent(Pair<Integer, Integer> doubleFaultOpponent) {
        this.doubleFaultOpponent = doubleFaultOpponent;
    }

    /**
     * Host and opponent setters are independent; updating one side does not touch the other.
     */
    public Pair<Integer, Integer> getFirstServePointWinHost() {
        return firstServePointWinHost;
    }

    public void setFirstServePointWinHost(Pair<Integer, Integer> firstServePointWinHost) {
        this.firstServePointWinHost = firstServePointWinHost;
    }

    public Pair<Integer, Integer> getFirstServePointWinOpponent() {
        return firstServePointWinOpponent;
    }

    public void setFirstServePointWinOpponent(Pair<Integer, Integer> firstServePointWinOpponent) {
        this.firstServePointWinOpponent = firstServePointWinOpponent;
    }

    public Pair<Integer, Integer> getSecondServePointWinHost() {
        return secondServePointWinHost;
    }

    public void setSecondServePointWinHost(Pair<Integer, Integer> secondServePointWinHost) {
        this.secondServePointWinHost = secondServePointWinHost;
    }

    public Pair<Integer, Integer> getSecondServePointWinOpponent() {
        return secondServePointWinOpponent;
    }

    public void setSecondServePointWinOpponent(Pair<Integer, Integer> secondServePointWinOpponent) {
        this.secondServePointWinOpponent = secondServePointWinOpponent;
    }

    /**
     * The average first-serve accessors sit here, away from the second-serve averages near the
     * top, matching the field declarations rather than serve order.
     */
    public Pair<Integer, Integer> getAvgFirstServeHost() {
        return avgFirstServeHost;
    }

    public void setAvgFirstServeHost(Pair<Integer, Integer> avgFirstServeHost) {
        this.avgFirstServeHost = avgFirstServeHost;
    }

    public Pair<Integer, Integer> getAvgFirstServeOpponent() {
        return avgFirstServeOpponent;
    }

    public void setAvgFirstServeOpponent(Pair<Integer, Integer> avgFirstServeOpponent) {
        this.avgFirstServeOpponent = avgFirstServeOpponent;
    }

    public Pair<Integer, Integer> getBreakPointWinHost() {
        return breakPointWinHost;
    }

    public void setBreakPointWinHost(Pair<Integer, Integer> breakPointWinHost) {
        this.breakPointWinHost = breakPointWinHost;
    }

    public Pair<Integer, Integer> getBreakPointWinOpponent() {
        return breakPointWinOpponent;
    }

    public void setBreakPointWinOpponent(Pair<Integer, Integer> breakPointWinOpponent) {
        this.breakPointWinOpponent = breakPointWinOpponent;
    }

    public Pair<Integer, Integer> getReturnPointWinHost() {
        return returnPointWinHost;
    }

    public void setReturnPointWinHost(Pair<Integer, Integer> returnPointWinHost) {
        this.returnPointWinHost = returnPointWinHost;
    }

    public Pair<Integer, Integer> getReturnPointWinOpponent() {
        return returnPointWinOpponent;
    }

    public void setReturnPointWinOpponent(Pair<Integer, Integer> returnPointWinOpponent) {
        this.returnPointWinOpponent = returnPointWinOpponent;
    }

    /**
     * Winner, forced-error and unforced-error accessors are the last three host/opponent groups
     * and work the same way as the rest.
     */
    public Pair<Integer, Integer> getWinnerHost() {
        return winnerHost;
    }

    public void setWinnerHost(Pair<Integer, Integer> winnerHost) {
        this.winnerHost = winnerHost;
    }

    public Pair<Integer, Integer> getWinnerOpponent() {
        return winnerOpponent;
    }

    public void setWinnerOpponent(Pair<Integer, Integer> winnerOpponent) {
        this.winnerOpponent = winnerOpponent;
    }

    public Pair<Integer, Integer> getForcedErrorHost() {
        return forcedErrorHost;
    }

    public void setForcedErrorHost(Pair<Integer, Integer> forcedErrorHost) {
        this.forcedErrorHost = forcedErrorHost;
    }

    public Pair<Integer, Integer> getForcedErrorOpponent() {
        return forcedErrorOpponent;
    }

    public void setForcedErrorOpponent(Pair<Integer, Integer> forcedErrorOpponent) {
        this.forcedErrorOpponent = forcedErrorOpponent;
    }

    public Pair<Integer, Integer> getUnforcedErrorHost() {
        return unforcedErrorHost;
    }

    public void setUnforcedErrorHost(Pair<Integer, Integer> unforcedErrorHost) {
        this.unforcedErrorHost = unforcedErrorHost;
    }

    public Pair<Integer, Integer> getUnforcedErrorOpponent() {
        return unforcedErrorOpponent;
    }

    /**
     * Last setter; no method checks that all fields were filled before the object is read.
     */
    public void setUnforcedErrorOpponent(Pair<Integer, Integer> unforcedErrorOpponent) {
        this.unforcedErrorOpponent = unforcedErrorOpponent;
    }
}
