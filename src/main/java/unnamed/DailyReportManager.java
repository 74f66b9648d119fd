/*
 * Turns stored swings into per-day statistics, saves them and starts an upload. Practice swings
 * come from SwingManager and are narrowed by filterPracticeSwings. groupSwingsByDate then buckets
 * them by date, loads each date's stored DayStats rows, deletes them and merges them into one.
 * applySwingToStats folds the swings in one at a time, and then saveDayStats writes the days back
 * and uploadDailyReports sends them. Non-practice swings follow the same load, merge, fold and
 * save steps for the one date of the caller's swings. RemoteDayStatsSource also calls saveDayStats
 * and clearDayStats when downloaded reports replace local rows.
 */
package unnamed;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DayStatsHelper;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DailyReportManager {
    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static DailyReportManager instance;
    private static final String TAG = DailyReportManager.class.getSimpleName();

    /**
     * Sends stored day statistics to the server; only uploadDailyReports uses it.
     */
    private DayStatsRepository uploader;

    private DailyReportManager() {
        uploader = new DayStatsRepository();
    }

    /**
     * The field is checked once outside and once inside the class lock, so concurrent first calls
     * create only one instance.
     */
    public static DailyReportManager getInstance() {
        if (instance == null) {
            synchronized (DailyReportManager.class) {
                if (instance == null) {
                    instance = new DailyReportManager();
                }
            }
        }

        return instance;
    }


    /**
     * Keeps, in input order, the swings that have all three flags from the comment below; returns
     * an empty list, not null, when none match.
     */
    private List<Swing> filterPracticeSwings(List<Swing> swingList) {
        List<Swing> practiceSwings = new ArrayList<>();
        for (Swing swing : swingList) {
            // 新规定的练习回合: isPractice=true, lPlaysessionId=0, isOnline=true
            if (swing.getIsPractice() && swing.getLPlaySessionId() == 0 && swing.getIsOnline()) {
                practiceSwings.add(swing);
            }
        }
        return practiceSwings;
    }

    /**
     * A day's rows are deleted and written again in one transaction, so no reader sees the day
     * half-written.
     */
    public synchronized void handleUngeneratePracticeSwings() {
        ZPApplication.getDaoSession().runInTx(this::generatePracticeSwings);
    }

    private void generatePracticeSwings() {
        // Starts from the list SwingManager returns; the filter below narrows it to practice
        // swings.
        List<Swing> swings = SwingManager.getInstance().getSwings();

        List<Swing> unGenerateReportSwingList = filterPracticeSwings(swings);
        if (unGenerateReportSwingList == null || unGenerateReportSwingList.size() == 0) {
            return;
        }

        {
            // While UploadTaskManager reports a running upload, nothing is grouped, saved or
            // uploaded in this call.
            if (UploadTaskManager.isRunning()) {
                Logger.logDebug(TAG, "handleUnGeneratePracticeSwings, upload dailyReport task is running");
                return;
            }
        }

        {
            Logger.logDebug(TAG, "handleUnGeneratePracticeSwings unGenerateReportSwingList="
                    + Logger.formatCollection(unGenerateReportSwingList, new Logger.ItemFormatter<Swing>() {
                @Override
                public String format(Swing item) {
                    return "" + item.get_id();
                }
            }));

            // Both maps are keyed by the swing's date and filled together by groupSwingsByDate, so
            // every date that has swings also has a DayStats.
            Map<Long, List<Swing>> dateToSwingsMap = new HashMap<>();
            Map<Long, DayStats> dateToDayStatsMap = new HashMap<>();
            groupSwingsByDate(unGenerateReportSwingList, dateToSwingsMap, dateToDayStatsMap);

            for (Map.Entry<Long, List<Swing>> entry : dateToSwingsMap.entrySet()) {
                Long date = entry.getKey();
                List<Swing> groupedSwings = entry.getValue();
                DayStats dayStats = dateToDayStatsMap.get(date);

                for (Swing swing : groupedSwings) {
                    // The swing is marked before updateSwingList writes it back, recording that it
                    // has been counted into a report.
                    swing.setIsReportGenerated(true);
                    applySwingToStats(swing, dayStats);
                }

                // Active time and calories are recomputed for the whole merged day, replacing the
                // values combined from the deleted rows rather than adding to them. Calories use
                // the current user's weight and the day's swing count from DayStatsHelper.
                dayStats.setActiveTime(SwingStatsCalculator.estimateDayDuration(dayStats));
                dayStats.setCalorie(SwingStatsCalculator.calculateSwingCalories(UserSessionManager.getInstance()
                        .getCurrentUser().getWeight(), DayStatsHelper.getSwingsCnt(dayStats)));
                // Only this date's swings are written back here; the days themselves are saved
                // together after the loop.
                DBManager.getInstance().updateSwingList(groupedSwings);
            }

            // Every date is folded before saveDayStats runs, and it runs inside the same
            // transaction that handleUngeneratePracticeSwings opened.
            DailyReportManager.getInstance().saveDayStats(dateToDayStatsMap.values());
            // true marks this upload as practice; generateNonPracticeSwings passes false.
            uploadDailyReports(true);
        }
    }

    /**
     * Fire-and-forget: the upload Observable is subscribed on the io scheduler, so this returns at
     * once. Completion and emitted values are ignored, and an error is only printed.
     */
    public void uploadDailyReports(boolean isPractice) {
        uploader.upload(isPractice)
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Void result) {
                    }
                });
    }

    /**
     * Works in two passes: the first buckets swings by getDate, keeping input order within a
     * bucket, and the second builds one DayStats per bucket. For example, swings s1, s2, s3 dated
     * A, B, A give A → [s1, s3] and B → [s2].
     */
    private void groupSwingsByDate(List<Swing> swings,
                                   Map<Long, List<Swing>> dateToSwingsMap,
                                   Map<Long, DayStats> dateToDayStatsMap) {
        for (int i = 0; i < swings.size(); i++) {
            Swing swing = swings.get(i);
            long key = swing.getDate();
            if (dateToSwingsMap.containsKey(key)) {
                dateToSwingsMap.get(key).add(swing);
            } else {
                List<Swing> swingList = new ArrayList<>();
                swingList.add(swing);
                dateToSwingsMap.put(key, swingList);
            }
        }


        for (Map.Entry<Long, List<Swing>> entry : dateToSwingsMap.entrySet()) {
            Long key = entry.getKey();

            DayStats dayStats;
            // Stored rows for the date are deleted from the database and merged in memory, so the
            // single DayStats saved later takes their place.
            List<DayStats> dayStatses = DBManager.getInstance().queryDayStatsListByDate(key, false);
            if (dayStatses == null || dayStatses.size() == 0) {
                // With no stored rows, the date starts from a fresh DayStats from DayStatsHelper.
                dayStats = DayStatsHelper.createNewDayStats(key, false);
            } else {
                DBManager.getInstance().deleteDayStatsList(dayStatses);
                dayStats = DayStatsConverter.combineDayStats(dayStatses);
            }

            dateToDayStatsMap.put(key, dayStats);
        }
    }

    /**
     * Unlike the practice path, the caller's active time and calories are added on rather than
     * recomputed. The day is written in one transaction, as in handleUngeneratePracticeSwings.
     */
    public synchronized void handleNonPracticeSwings(List<Swing> swings, long activeTime, double calories) {
        ZPApplication.getDaoSession().runInTx(() -> generateNonPracticeSwings(swings, activeTime, calories));
    }

    /**
     * All swings are taken to belong to one day: only the first swing's date is used to look up
     * and replace the stored rows.
     */
    private void generateNonPracticeSwings(List<Swing> swings, long activeTime, double calories) {
        if (swings == null || swings.size() == 0) {
            return;
        }

        Logger.logDebug(TAG, "handleNonPracticeSwings"
                + " swings=" + Logger.formatCollection(swings, new Logger.ItemFormatter<Swing>() {
            @Override
            public String format(Swing item) {
                return "" + item.get_id();
            }
        })
                + ", activeTime=" + (activeTime)
                + ", calories=" + (calories));

        long date = swings.get(0).getDate();

        DayStats dayStats;
        // The same replace-by-merge step as in groupSwingsByDate, for a single date.
        List<DayStats> dayStatses = DBManager.getInstance().queryDayStatsListByDate(date, false);
        if (dayStatses == null || dayStatses.size() == 0) {
            dayStats = DayStatsHelper.createNewDayStats(date, false);
        } else {
            DBManager.getInstance().deleteDayStatsList(dayStatses);
            dayStats = DayStatsConverter.combineDayStats(dayStatses);
        }

        for (Swing swing : swings) {
            swing.setIsReportGenerated(true);
            applySwingToStats(swing, dayStats);
        }

        // The caller's values are added to the merged totals rather than recomputed. The long cast
        // truncates the calorie sum: 120 stored plus 35.7 gives 155.
        dayStats.setActiveTime(dayStats.getActiveTime() + activeTime);
        dayStats.setCalorie((long) (dayStats.getCalorie() + calories));

        DBManager.getInstance().updateSwingList(swings);
        getInstance().saveDayStats(Collections.singleton(dayStats));
        // false marks this upload as non-practice, unlike the practice path.
        uploadDailyReports(false);
    }


    /**
     * Folds one swing into the first DailySwingTypeStats whose swing type and hand type both
     * match; if none matches, the day is left unchanged.
     */
    private void applySwingToStats(Swing swing, DayStats dayStats) {
        List<DailySwingTypeStats> statsList = dayStats.getSwingTypeStatses();

        for (DailySwingTypeStats single : statsList) {
            if (single.getSwingType() != swing.getSwingType() || single.getHandType() != swing.getHandType()) {
                continue;
            }

            // The old count and averages are read before the count is raised, because the running
            // averages below need the count without this swing.
            long totalSwingCnt = single.getTotalSwingCnt();
            long regionSwingCnt = single.getRegionSwingCnt();
            float avgBallSpeed = single.getAvgBallSpeed();
            float avgSpin = single.getAvgSpin();
            float avgHeaviness = single.getAvgHeaviness();

            single.setTotalSwingCnt(totalSwingCnt + 1);
            single.setRegionSwingCnt(regionSwingCnt + (swing.getIsRegion() ? 1 : 0));

            if (swing.getBallSpeed() > single.getMaxBallSpeed()) {
                single.setMaxBallSpeed(swing.getBallSpeed());
            }
            if (swing.getSpin() > single.getMaxSpin()) {
                single.setMaxSpin(swing.getSpin());
            }
            if (swing.getHeaviness() > single.getMaxHeaviness()) {
                single.setMaxHeaviness(swing.getHeaviness());
            }

            // Running mean: with 3 swings averaging 20 and a new speed of 24, the new average is
            // (3 × 20 + 24) / 4 = 21. The 1.0F divisor keeps the division in float.
            float newBallSpeed = (totalSwingCnt * avgBallSpeed + swing.getBallSpeed()) / (totalSwingCnt + 1.0F);
            float newAvgSpin = (totalSwingCnt * avgSpin + swing.getSpin()) / (totalSwingCnt + 1.0F);
            float newAvgHeavithness = (totalSwingCnt * avgHeaviness + swing.getHeaviness()) / (totalSwingCnt + 1.0F);

            single.setAvgBallSpeed(newBallSpeed);
            single.setAvgSpin(newAvgSpin);
            single.setAvgHeaviness(newAvgHeavithness);

            // Update spot
            {
                float x = swing.getPositionX();
                float y = swing.getPositionY();

                DailySpot spot = new DailySpot();
                // Position is rounded to whole units, so 3.6 becomes 4 and 2.4 becomes 2. Each
                // swing adds its own spot with count 1, and equal positions are merged only later
                // by DayStatsConverter.toIntSpots.
                spot.setX(Math.round(x));
                spot.setY(Math.round(y));
                spot.setCount(1);
                // A null or empty spot list is replaced with a new ArrayList first, so the add
                // below never runs on null.
                if (single.getSpotList() == null || single.getSpotList().size() == 0) {
                    single.tempSetSpotList(new ArrayList<DailySpot>());
                }
                single.getSpotList().add(spot);
            }
            break;
        }
    }

    /**
     * Calls the reset methods on each day and its swing type stats, gathers the children, then
     * deletes days, swing type stats and spots in that order. Null or empty input deletes nothing.
     */
    public void clearDayStats(List<DayStats> dayStatsList) {
        List<DailySwingTypeStats> swingTypeStatsList = new ArrayList<>();
        List<DailySpot> dailySpots = new ArrayList<>();

        if (dayStatsList != null && dayStatsList.size() != 0) {
            for (DayStats dayStats : dayStatsList) {
                dayStats.resetSwingTypeStatses();
                swingTypeStatsList.addAll(dayStats.getSwingTypeStatses());

                if (swingTypeStatsList.size() > 0) {
                    for (DailySwingTypeStats stats : swingTypeStatsList) {
                        stats.resetSpotList();
                        dailySpots.addAll(stats.getSpotList());
                    }
                }
            }

            DBManager.getInstance().deleteDayStatsList(dayStatsList);
            DBManager.getInstance().deleteSwingStatsList(swingTypeStatsList);
            DBManager.getInstance().deleteSpotsList(dailySpots);
        }
    }

    /**
     * Parents are inserted before children: first the days, then each swing type stats with its
     * day's id, then that entry's spots with the entry's id. Null or empty input writes nothing.
     */
    public void saveDayStats(Collection<DayStats> dayStatsCollection) {
        if (dayStatsCollection == null || dayStatsCollection.size() == 0)
            return;

        DBManager.getInstance().insertDayStatsList(dayStatsCollection);

        for (DayStats dayStats : dayStatsCollection) {
            List<DailySwingTypeStats> swingTypeStatsList = dayStats.getSwingTypeStatses();
            for (DailySwingTypeStats swingTypeStats : swingTypeStatsList) {
                // getId is read only after the insert above, so each child row points at the day
                // just written.
                swingTypeStats.setLDayStatsId(dayStats.getId());
                DBManager.getInstance().insertSwingTypeStats(swingTypeStats);

                List<DailySpot> spotList = swingTypeStats.getSpotList();
                for (DailySpot spot : spotList) {
                    spot.setLDailySwingTypeStatsId(swingTypeStats.getId());
                }
                DBManager.getInstance().insertSpotsList(spotList);
            }
        }
    }

    // 1: backhand slice/flat/topspin, 2: smash, 3: serve, 4: volley, otherwise 0
    public static int getSwingCategory(int swingType, int handType) {
        int swingCategory = 0;

        if (swingType == SwingType.SLICE.getValue() ||
                swingType == SwingType.FLAT.getValue() ||
                swingType == SwingType.TOPSPIN.getValue()) {
            if (handType == HandType.BACKHAND.getValue()) {
                swingCategory = 1;
            }
        } else if (swingType == SwingType.SMASH.getValue()) {
            swingCategory = 2;
        } else if (swingType == SwingType.SERVE.getValue()) {
            swingCategory = 3;
        } else if (swingType == SwingType.VOLLEY.getValue()) {
            swingCategory = 4;
        }

        return swingCategory;
    }
}
