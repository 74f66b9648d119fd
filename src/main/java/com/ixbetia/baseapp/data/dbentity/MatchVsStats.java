/*
 * Bundles MatchStats entries for one match under its lMatchId and sMatchId.
 */
package com.ixbetia.baseapp.data.dbentity;

import java.util.List;

public class MatchVsStats {
    /**
     * Fields are package-private, so other classes in this package can read or write them without
     * the accessors.
     */
    long lMatchId;
    long sMatchId;
    List<MatchStats> matchStatses;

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

    public List<MatchStats> getMatchStatses() {
        return matchStatses;
    }

    public void setMatchStatses(List<MatchStats> matchStatses) {
        this.matchStatses = matchStatses;
    }

}
