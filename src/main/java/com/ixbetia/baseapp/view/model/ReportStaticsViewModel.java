/*
 * Plain holder of the figures that a statistics report screen shows; callers set them and the view
 * reads them.
 */
package com.ixbetia.baseapp.view.model;

import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;

import java.util.List;

/**
 * What a statistics report shows: the per hand and stroke type stats, the active time in seconds
 * and the calories.
 */
public class ReportStaticsViewModel {

    /**
     * A list of DailySwingTypeStats records; it stays null if never set.
     */
    private List<DailySwingTypeStats> swingTypeStatses;
    private long activeTime;
    /**
     * Calories as a whole number, since the field is a long.
     */
    private long calorie;

    public List<DailySwingTypeStats> getSwingTypeStatses() {
        return swingTypeStatses;
    }

    public void setSwingTypeStatses(List<DailySwingTypeStats> swingTypeStatses) {
        this.swingTypeStatses = swingTypeStatses;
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
