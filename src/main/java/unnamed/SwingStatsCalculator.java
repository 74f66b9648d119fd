/*
 * Stateless calculations over swing data: calorie estimates from body weight with time or swing
 * count, and duration estimates as swing count times 300 divided by average ball speed. Also
 * filters and tallies over Swing lists.
 */
package unnamed;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DayStatsHelper;

import java.util.ArrayList;
import java.util.List;

public class SwingStatsCalculator {

    public static int calculateCalories(float weight, int duration) {
        // Adding 0.5 before the int cast rounds positive results to the nearest integer. For
        // example, weight 70 and duration 3600 give about 448.0, returned as 448.
        return (int)((0.8 * weight * 2.2046000957489014 * (duration / 60f) * 0.06047999858856201) + 0.5);
    }

    public static int calculateCaloriesForMatch(int matchType, float weight, long startTimeMs, long endTimeMs) {
        // Singles use a larger final factor than doubles; any type other than singles takes the
        // doubles formula.
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            // singles match
            return (int) ((weight * 0.8 * 2.2046000957489014 *
                    DateUtils.millisToMinutes(endTimeMs - startTimeMs, true) * 0.06047999858856201) + 0.5);
        } else {
            // doubles match
            return (int) ((weight * 0.8 * 2.2046000957489014 *
                    DateUtils.millisToMinutes(endTimeMs - startTimeMs, true) * 0.037780001759529114) + 0.5);
        }
    }

    public static int calculateSwingCalories(float weight, int swings) {
        // Example: weight 70 and 100 swings give about 81.68, rounded to 82.
        return (int)((2.2046F * weight * swings * 0.1 * 0.05293000116944313) + 0.5);
    }

    public static long estimateDuration(List<Swing> swings) {
        // estimated from the swing count and the average ball speed
        long duration = (long)(swings.size() * 300 / averageBallSpeed(swings));
        return duration;
    }

    public static long estimateSessionDuration(List<Swing> swings) {
        return estimateDuration(swings);
    }

    // estimated from the day's swing count and its weighted average ball speed
    public static long estimateDayDuration(DayStats dayStats) {
        float totalBallSpeed = 0f;
        for (DailySwingTypeStats stats : dayStats.getSwingTypeStatses()) {
            // Each type's average is weighted by its swing count. With 4 swings at 40 and 6 at 60,
            // the total is 520; with a count of 10 the average is 52, and 3000 / 52 casts down to
            // 57.
            totalBallSpeed += stats.getAvgBallSpeed() * stats.getTotalSwingCnt();
        }
        float averageBallSpeed = totalBallSpeed / DayStatsHelper.getSwingsCnt(dayStats);
        long duration = (long)(DayStatsHelper.getSwingsCnt(dayStats) * 300 / averageBallSpeed);
        return duration;
    }

    public static float averageBallSpeed(final List<Swing> swings) {
        float average = 0f;
        float total = 0f;

        for (Swing swing : swings) {
            total += swing.getBallSpeed();
        }
        // The size check keeps an empty list's average at 0 instead of dividing by zero.
        if (swings.size() > 0) {
            average = (float) total / swings.size();
        }

        return average;
    }

    public static int countRegionSwings(List<Swing> swings) {
        int total = 0;
        for (Swing swing : swings) {
            total = swing.getIsRegion() ? total + 1 : total;
        }
        return total;
    }

    public static List<Swing> filterLowSpinSwings(List<Swing> swings) {
        List<Swing> lowSpinRate = new ArrayList<>();
        for (Swing swing : swings) {
            // The two filters split at 2000, so a swing with spin exactly 2000 lands only in the
            // high list.
            if (swing.getSpin() < 2000) {
                lowSpinRate.add(swing);
            }
        }
        return lowSpinRate;
    }

    public static List<Swing> filterHighSpinSwings(List<Swing> swings) {
        List<Swing> highSpinRate = new ArrayList<>();
        for (Swing swing : swings) {
            if (swing.getSpin() >= 2000) {
                highSpinRate.add(swing);
            }
        }
        return highSpinRate;
    }

    public static float maxServeBallSpeed(List<Swing> swings) {
        float max = 0f;
        for (Swing swing : swings) {
            // Only serves count, and max starts at 0, so the result is 0 when there are no serves.
            max = swing.getSwingType() == SwingType.SERVE.getValue() && swing.getBallSpeed() > max ?
                    swing.getBallSpeed() : max;
        }
        return max;
    }
}
