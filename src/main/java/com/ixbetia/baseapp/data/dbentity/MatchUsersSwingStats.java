/*
 * Groups swing-type and per-player statistics under one match. The match is identified by the same
 * lMatchId and sMatchId pair that MatchUser carries, and lMatchId is the value that Match's
 * to-many relation joins against Match._id.
 */
package com.ixbetia.baseapp.data.dbentity;

import java.util.List;

public class MatchUsersSwingStats {
    private long lMatchId;
    private long sMatchId;
    private List<DailySwingTypeStats> swingTypeStatses;
    private List<PlayerStats> playerStatses;

    public long getlMatchId() {
        return lMatchId;
    }

    public void setlMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public long getsMatchId() {
        return sMatchId;
    }

    public void setsMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }

    /**
     * Returns the stored list itself, so changes made through it show up here, and it is null
     * until set.
     */
    public List<DailySwingTypeStats> getSwingTypeStatses() {
        return swingTypeStatses;
    }

    public void setSwingTypeStatses(List<DailySwingTypeStats> swingTypeStatses) {
        this.swingTypeStatses = swingTypeStatses;
    }

    public List<PlayerStats> getPlayerStatses() {
        return playerStatses;
    }

    public void setPlayerStatses(List<PlayerStats> playerStatses) {
        this.playerStatses = playerStatses;
    }
}
