/*
 * Creates and reads day-level stats: a new DayStats is tagged with date, server origin and the
 * current user's id, which needs a logged-in user, and is seeded with the swing-type list from
 * DailySwingTypeStatsHelper.
 */
package com.ixbetia.baseapp.data.helper;

import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;

import unnamed.UserSessionManager;

public class DayStatsHelper {

    public static DayStats createNewDayStats(long date, boolean isFromServer) {
        DayStats dayStats = new DayStats();
        dayStats.setIsServerData(isFromServer);
        dayStats.setDate(date);
        dayStats.setUserId(UserSessionManager.getInstance().getCurrentUser().getSId());
        dayStats.tempSetSwingTypeStatses(DailySwingTypeStatsHelper.createNewSwingTypeStatsList());
        return dayStats;
    }

    /**
     * Sums each entry's total swing count in a long, then casts to int, so a total above
     * Integer.MAX_VALUE wraps.
     */
    public static int getSwingsCnt(DayStats dayStats) {
        long cnt = 0;
        for (DailySwingTypeStats dailySwingTypeStats : dayStats.getSwingTypeStatses()) {
            cnt += dailySwingTypeStats.getTotalSwingCnt();
        }
        return (int)cnt;
    }
}
