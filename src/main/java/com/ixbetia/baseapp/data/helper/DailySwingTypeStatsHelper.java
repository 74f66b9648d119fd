/*
 * Builds and merges per-swing-type daily statistics. createNewSwingTypeStatsList seeds an empty
 * day for the current user. copyFromSwing turns one recorded swing into a stats object that counts
 * that single swing. combineDailySwingTypeStates merges stats objects: it sums the counts, keeps
 * the maxima, appends the spots and recomputes the averages through the three getAvg methods.
 * Those averages are weighted by each entry's total swing count, so single-swing objects and
 * accumulated ones can be merged and still give the mean over all swings.
 */
package com.ixbetia.baseapp.data.helper;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.ArrayList;
import java.util.List;

import unnamed.Logger;
import unnamed.UserSessionManager;

public class DailySwingTypeStatsHelper {
    /**
     * Log tag used by copyFromSwing.
     */
    public static final String TAG = DailySwingTypeStatsHelper.class.getSimpleName();

    /**
     * Every entry takes its user id from UserSessionManager, so getCurrentUser() must return a
     * user or getSId() throws. Entries follow loop order, and each backhand entry sits right after
     * the forehand entry of the same swing type. Each entry gets its own empty spot list, so
     * additions to one never show up in another.
     */
    public static List<DailySwingTypeStats> createNewSwingTypeStatsList(){
        List<DailySwingTypeStats> dailySwingTypeStatsList = new ArrayList<>();
        for(int  swingType = 0 ; swingType < 6 ; swingType ++){
            DailySwingTypeStats dailySwingTypeStats = new DailySwingTypeStats();
            dailySwingTypeStats.setUserId(UserSessionManager.getInstance().getCurrentUser().getSId());
            dailySwingTypeStats.setHandType(HandType.FOREHAND.getValue());
            dailySwingTypeStats.setSwingType(swingType);
            dailySwingTypeStats.tempSetSpotList(new ArrayList<DailySpot>());
            dailySwingTypeStatsList.add(dailySwingTypeStats);
            // Only the slice, flat, topspin and volley values also get a backhand entry; any other
            // value between 0 and 5 gets the forehand entry alone.
            if(swingType == SwingType.SLICE.getValue() || swingType == SwingType.FLAT.getValue() || swingType ==SwingType.TOPSPIN.getValue() ||
                     swingType == SwingType.VOLLEY.getValue()){
                DailySwingTypeStats dailySwingTypeStatsBackhand = new DailySwingTypeStats();
                dailySwingTypeStatsBackhand.setUserId(UserSessionManager.getInstance().getCurrentUser().getSId());
                dailySwingTypeStatsBackhand.setHandType(HandType.BACKHAND.getValue());
                dailySwingTypeStatsBackhand.setSwingType(swingType);
                dailySwingTypeStatsBackhand.tempSetSpotList(new ArrayList<DailySpot>());
                dailySwingTypeStatsList.add(dailySwingTypeStatsBackhand);
            }
        }
        return dailySwingTypeStatsList;
    }

    /**
     * Sums getTotalSwingCnt into an int; a null or empty list gives 0.
     */
    public static int countTotalSwingCount(List<DailySwingTypeStats> dailySwingTypeStatsList){
        int total = 0;
        if (dailySwingTypeStatsList != null){
            for (int i = 0; i < dailySwingTypeStatsList.size(); i++) {
                total += dailySwingTypeStatsList.get(i).getTotalSwingCnt();
            }
        }
        return total;
    }

    /**
     * User id, hand type and swing type are overwritten on every pass, so the result carries those
     * of the last element. Spot entries are appended as they are, so two inputs with a spot at the
     * same x and y give two entries, not one with a larger count. A null list throws in the
     * for-each. An empty list gives averages of 0.
     */
    public static DailySwingTypeStats combineDailySwingTypeStates(List<DailySwingTypeStats> dailySwingTypeStatsList) {
        // accumulate daily swing Type
        DailySwingTypeStats accumulatedStats = new DailySwingTypeStats();
        accumulatedStats.tempSetSpotList(new ArrayList<DailySpot>());
        for (DailySwingTypeStats dailySwingTypeStats : dailySwingTypeStatsList) {
            accumulatedStats.setUserId(dailySwingTypeStats.getUserId());
            accumulatedStats.setHandType(dailySwingTypeStats.getHandType());
            accumulatedStats.setSwingType(dailySwingTypeStats.getSwingType());

            accumulatedStats.setTotalSwingCnt(accumulatedStats.getTotalSwingCnt() + dailySwingTypeStats.getTotalSwingCnt());
            accumulatedStats.setRegionSwingCnt(accumulatedStats.getRegionSwingCnt() + dailySwingTypeStats.getRegionSwingCnt());
            accumulatedStats.setForeHandCnt(accumulatedStats.getForeHandCnt() + dailySwingTypeStats.getForeHandCnt());
            accumulatedStats.setBackHandCnt(accumulatedStats.getBackHandCnt() + dailySwingTypeStats.getBackHandCnt());
            accumulatedStats.setMaxBallSpeed(Math.max(accumulatedStats.getMaxBallSpeed(), dailySwingTypeStats.getMaxBallSpeed()));
            accumulatedStats.setMaxSpin(Math.max(accumulatedStats.getMaxSpin(), dailySwingTypeStats.getMaxSpin()));
            accumulatedStats.setMaxHeaviness(Math.max(accumulatedStats.getMaxHeaviness(), dailySwingTypeStats.getMaxHeaviness()));
            accumulatedStats.getSpotList().addAll(dailySwingTypeStats.getSpotList());
        }

        // The averages are computed from the original list, not from the summed fields, because
        // each needs every entry's own average and count. Example: an average speed of 100 over 2
        // swings and one of 70 over 1 swing give (200 + 70) / 3 = 90, not the plain mean of 85.
        accumulatedStats.setAvgBallSpeed(getAvgSpeed(dailySwingTypeStatsList));
        accumulatedStats.setAvgSpin(getAvgSpin(dailySwingTypeStatsList));
        accumulatedStats.setAvgHeaviness(getAvgHeaviness(dailySwingTypeStatsList));
        return accumulatedStats;
    }

    /**
     * Count-weighted mean of avgHeaviness: the sum of each average times its swing count, divided
     * by the summed counts. Returns 0 for a null or empty list and when every count is 0, so 0/0
     * never yields NaN.
     */
    public static float getAvgHeaviness(List<DailySwingTypeStats> dailySwingTypeStatsList) {
        if (null == dailySwingTypeStatsList || 0 == dailySwingTypeStatsList.size())
            return 0;

        float sumHeaviness = 0;
        int allSwingCount = 0;
        for(DailySwingTypeStats dailySwingTypeStats : dailySwingTypeStatsList ){
            sumHeaviness += dailySwingTypeStats.getAvgHeaviness() * dailySwingTypeStats.getTotalSwingCnt();
            allSwingCount += dailySwingTypeStats.getTotalSwingCnt();
        }
        if(allSwingCount != 0){
            return sumHeaviness/allSwingCount;
        }
        else
            return 0;
    }

    /**
     * Copies the arguments into a list in order and delegates, so the last argument supplies user
     * id, hand type and swing type.
     */
    public static DailySwingTypeStats combineDailySwingTypeStates(DailySwingTypeStats... dailySwingTypeStatses) {
        List<DailySwingTypeStats> dailySwingTypeStatsList = new ArrayList<>();
        for (DailySwingTypeStats dailySwingTypeStats : dailySwingTypeStatses) {
            dailySwingTypeStatsList.add(dailySwingTypeStats);
        }
        return combineDailySwingTypeStates(dailySwingTypeStatsList);
    }

    /**
     * Same weighting applied to avgBallSpeed; an entry with a zero swing count adds nothing,
     * whatever average it stores.
     */
    public static float getAvgSpeed(List<DailySwingTypeStats> dailySwingTypeStatsList) {
        if (null == dailySwingTypeStatsList || 0 == dailySwingTypeStatsList.size())
            return 0;

        float sumSpeed = 0;
        int allSwingCount = 0;
        for(DailySwingTypeStats dailySwingTypeStats : dailySwingTypeStatsList){
            sumSpeed += dailySwingTypeStats.getAvgBallSpeed() * dailySwingTypeStats.getTotalSwingCnt();
            allSwingCount += dailySwingTypeStats.getTotalSwingCnt();
        }
        if(allSwingCount != 0){
            return sumSpeed/allSwingCount;
        }else
            return 0;
    }

    /**
     * Same weighting and the same 0 results, applied to avgSpin.
     */
    public static float getAvgSpin(List<DailySwingTypeStats> dailySwingTypeStatsList) {
        if (null == dailySwingTypeStatsList || 0 == dailySwingTypeStatsList.size())
            return 0;

        float sumSpin = 0;
        int allSwingCount = 0;
        for(DailySwingTypeStats dailySwingTypeStats : dailySwingTypeStatsList){
            sumSpin += dailySwingTypeStats.getAvgSpin() * dailySwingTypeStats.getTotalSwingCnt();
            allSwingCount += dailySwingTypeStats.getTotalSwingCnt();
        }
        if(allSwingCount != 0){
            return sumSpin/allSwingCount;
        }else
            return 0;
    }

    /**
     * Total count is 1, the region count is 1 only when getIsRegion is true, and max equals
     * average for speed, spin and heaviness, so a merge weights this object as exactly one swing.
     * Its single spot has count 1 at the swing's position.
     */
    public static DailySwingTypeStats copyFromSwing(Swing swing) {
        DailySwingTypeStats result = new DailySwingTypeStats();
        result.setHandType(swing.getHandType());
        result.setSwingType(swing.getSwingType());
        result.setTotalSwingCnt(1);
        result.setRegionSwingCnt(swing.getIsRegion() ? 1L : 0);
        // Any hand type other than BACKHAND counts as forehand, so exactly one of the two hand
        // counts is 1.
        result.setForeHandCnt(swing.getHandType() == HandType.BACKHAND.getValue() ? 0 : 1);
        result.setBackHandCnt(swing.getHandType() == HandType.BACKHAND.getValue() ? 1 : 0);
        result.setMaxBallSpeed(swing.getBallSpeed());
        result.setMaxSpin(swing.getSpin());
        result.setMaxHeaviness(swing.getHeaviness());
        result.setAvgBallSpeed(swing.getBallSpeed());
        result.setAvgSpin(swing.getSpin());
        result.setAvgHeaviness(swing.getHeaviness());
        List<DailySpot> spotList = new ArrayList<>();
        DailySpot dailySpot = new DailySpot();
        dailySpot.setCount(1);
        // The (int) casts drop any fractional part of the position, so 3.7 becomes 3.
        dailySpot.setX((int)swing.getPositionX());
        dailySpot.setY((int)swing.getPositionY());
        spotList.add(dailySpot);
        result.tempSetSpotList(spotList);
        Logger.logVerbose(TAG, "copyFromSwing, stats=%s", result);
        return result;
    }
}
