/*
 * Holds five long tallies for one user, each with a plain getter and setter and no logic.
 */
package com.ixbetia.baseapp.data.dbentity;

/**
 * No constructor is declared, so the only way to build one is the implicit no-argument
 * constructor, which leaves every field at zero until its setter runs.
 */
public class PlayerStats {

    private long userId;
    private long totalStroke;
    private long sweetSpot;
    private long activeTime;
    private long calorie;

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public long getTotalStroke() {
        return totalStroke;
    }

    public void setTotalStroke(long totalStroke) {
        this.totalStroke = totalStroke;
    }

    public long getSweetSpot() {
        return sweetSpot;
    }

    public void setSweetSpot(long sweetSpot) {
        this.sweetSpot = sweetSpot;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getCalorie() {
        return calorie;
    }

    public void setCalorie(long calorie) {
        this.calorie = calorie;
    }
}
