/*
 * Converts day statistics between the stored DayStats tree, the server's report formats and the
 * screen's view model, and merges several stored rows for one day into one. combineDayStats seeds
 * the merge with the template list from DailySwingTypeStatsHelper and requires each row's list to
 * have the same size. dayStatsFromReport keeps to that size by filling every template slot. Spots
 * travel to and from the server as three-integer lists of x, y and count, converted by
 * toDailySpots and toIntSpots; toIntSpots also merges spots that share a position. All methods are
 * static and keep no state of their own.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.baseapp.data.helper.DayStatsHelper;
import com.ixbetia.baseapp.data.remote.DailyReport;
import com.ixbetia.baseapp.data.remote.ReportDetail;
import com.ixbetia.baseapp.net.request.UploadDailyReportRequestBody;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;
import com.ixbetia.tennis.feature.gamehistory.data.presenter.GameHistoryPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DayStatsConverter {
    private static final String TAG = DayStatsConverter.class.getSimpleName();

    /**
     * Put dayStats to a map by date. If there's more than one dayStats with same date,
     * put then into same list
     *
     * @param dayStatsList Day States list
     * @return Returns the map of Day Stats grouped by time
     */
    public static Map<Long, List<DayStats>> groupDayStatsByDate(List<DayStats> dayStatsList) {
        // Null or empty input yields null, not an empty map.
        if (dayStatsList == null || dayStatsList.size() == 0) {
            return null;
        }

        // There maybe more than one
        Map<Long, List<DayStats>> map = new HashMap<>();
        for (int i = 0; i < dayStatsList.size(); i++) {
            DayStats dayStats = dayStatsList.get(i);
            // Rows keep their input order within each date's list.
            if (map.containsKey(dayStats.getDate())) {
                map.get(dayStats.getDate()).add(dayStats);
            } else {
                List<DayStats> statsList = new ArrayList<>();
                statsList.add(dayStats);
                map.put(dayStats.getDate(), statsList);
            }
        }
        return map;
    }

    /**
     * Combine a List of dayStats as One
     *
     * @param statsList Day Stats list
     * @return Returns the Day Stats
     */
    public static DayStats combineDayStats(List<DayStats> statsList) {
        if (statsList == null || statsList.size() == 0) {
            return null;
        }

        // Starts from a fresh template list, and each row's list is merged against it; a row whose
        // list differs in size makes combineSwingTypeStats throw.
        DayStats combinedStats = new DayStats();
        combinedStats.tempSetSwingTypeStatses(DailySwingTypeStatsHelper.createNewSwingTypeStatsList());
        for (DayStats dayStats : statsList) {
            // Date and user id come from the last row. Active time and calories are summed, so
            // rows with active time 600 and 300 give 900.
            combinedStats.setDate(dayStats.getDate());
            combinedStats.setUserId(dayStats.getUserId());
            combinedStats.setActiveTime(dayStats.getActiveTime() + combinedStats.getActiveTime());
            combinedStats.setCalorie(dayStats.getCalorie() + combinedStats.getCalorie());

            combinedStats.tempSetSwingTypeStatses(combineSwingTypeStats(
                    combinedStats.getSwingTypeStatses(), dayStats.getSwingTypeStatses()));
        }

        return combinedStats;
    }

    /**
     * The one DayStats of a range, its rows combined. A range without rows raises
     * NoDayStatsException, so a stream carries it to its subscriber's onError.
     */
    public static DayStats pickDayStats(List<DayStats> statsList) {
        if (statsList == null || statsList.size() == 0) {
            throw new GameHistoryPresenter.NoDayStatsException("no day stats");
        }
        return combineDayStats(statsList);
    }

    /**
     * Combine two dailySwingTypeStatsList
     */
    public static List<DailySwingTypeStats> combineSwingTypeStats(
            List<DailySwingTypeStats> list1, List<DailySwingTypeStats> list2) {
        // Both lists must be non-null and equally long, or a RuntimeException is raised.
        if (list1 == null || list2 == null || list1.size() != list2.size()) {
            throw new RuntimeException("try combineSwingTypeStats, NPE or not match");
        }

        List<DailySwingTypeStats> result = new ArrayList<>();
        // Pairs are matched by hand type and swing type, not by position. The result follows
        // list1's order and holds one merged entry for each list1 entry that finds a match; the
        // first match wins.
        for (DailySwingTypeStats stats1 : list1) {
            for (DailySwingTypeStats stats2 : list2) {
                if (stats2.getHandType() == stats1.getHandType() && stats2.getSwingType() == stats1.getSwingType()) {
                    DailySwingTypeStats combinedStats = DailySwingTypeStatsHelper
                            .combineDailySwingTypeStates(stats1, stats2);
                    result.add(combinedStats);
                    break;
                }
            }
        }

        return result;
    }

    /**
     * Create an DayStats, and fill it's properties by the given report json obj
     *
     * @param dailyReport dailyReport to be converted to DayStats
     * @param timeStamp   The uniformed time, which has one to one mapping to the day
     * @param isRemote    Flag passed on to DayStatsHelper.createNewDayStats
     * @return Returns the Tennis basic stats of the user.
     */
    public static DayStats dayStatsFromReport(DailyReport dailyReport, long timeStamp, boolean isRemote) {
        // Starts from the template list, so the result has one entry per swing type and hand pair
        // whatever the report contains.
        DayStats dayStats = DayStatsHelper.createNewDayStats(timeStamp, isRemote);
        List<DailySwingTypeStats> dailySwingTypeStatsList = DailySwingTypeStatsHelper.createNewSwingTypeStatsList();

        dayStats.setActiveTime(dailyReport.active_time);
        // Calories are rounded to the nearest whole number, so 35.5 becomes 36 and 35.4 becomes
        // 35.
        dayStats.setCalorie(Math.round(dailyReport.calories));
        List<ReportDetail> reportDetailList = dailyReport.details;
        // A report without details yields a day whose entries are all built from an empty
        // ReportDetail.
        if (reportDetailList == null)
            reportDetailList = new ArrayList<>();

        for (int i = 0; i < dailySwingTypeStatsList.size(); i++) {
            DailySwingTypeStats dailySwingTypeStats = dailySwingTypeStatsList.get(i);
            boolean found = false;
            for (ReportDetail detail : reportDetailList) {
                // The report's type and hand names are turned into int codes with SwingType.getInt
                // and HandType.getInt before they are compared with the template slot.
                if (dailySwingTypeStats.getSwingType() == SwingType.getInt(detail.type) &&
                        dailySwingTypeStats.getHandType() == HandType.getInt(detail.hand)) {
                    dailySwingTypeStatsList.set(i, swingTypeStatsFromDetail(detail,
                            dailySwingTypeStats.getHandType(),
                            dailySwingTypeStats.getSwingType()));
                    found = true;
                    break;
                }
            }

            // Unmatched slots are still replaced, using a blank ReportDetail, so every slot is a
            // new object with the current user id and the list keeps the template's size for later
            // merging.
            if (!found) {
                dailySwingTypeStatsList.set(i, swingTypeStatsFromDetail(new ReportDetail(),
                        dailySwingTypeStats.getHandType(),
                        dailySwingTypeStats.getSwingType()));
            }
        }

        dayStats.tempSetSwingTypeStatses(dailySwingTypeStatsList);
        return dayStats;
    }

    /**
     * Create an DailySwingTypeStats and fill it's properties by a given person's ReportDetail
     */
    public static DailySwingTypeStats swingTypeStatsFromDetail(ReportDetail detail, int handType, int swingType) {
        DailySwingTypeStats stats = new DailySwingTypeStats();
        stats.setMaxBallSpeed(detail.max_ball_speed);
        stats.setAvgBallSpeed(detail.avg_ball_speed);
        stats.setAvgSpin(detail.avg_spin);
        stats.setMaxSpin(detail.max_spin);
        stats.setMaxHeaviness(detail.max_heaviness);
        stats.setAvgHeaviness(detail.avg_heaviness);
        stats.setSwingType(swingType);
        stats.setHandType(handType);
        // The user id comes from the current session's user, not from the report.
        stats.setUserId(UserSessionManager.getInstance().getCurrentUser().getSId());
        stats.setTotalSwingCnt(detail.strokes);
        stats.setRegionSwingCnt(detail.sweet_spot_strokes);
        // The stroke count is copied into the backhand or forehand counter according to hand type;
        // any hand other than backhand counts as forehand.
        if (handType == HandType.BACKHAND.getValue()) {
            stats.setBackHandCnt(detail.strokes);
        } else {
            stats.setForeHandCnt(detail.strokes);
        }

        // Set spot list
        if (detail.spots != null) {
            List<DailySpot> dailySpots = toDailySpots(detail.spots);
            stats.tempSetSpotList(dailySpots);
        }

        return stats;
    }

    /**
     * @param dayStats to generate the upload body
     * @return Returns the upload request body of given day stats
     */
    public static UploadDailyReportRequestBody toUploadRequestBody(DayStats dayStats) {
        long timestamp = dayStats.getDate();
        List<DailySwingTypeStats> totalSwingTypeStatsList = dayStats.getSwingTypeStatses();

        UploadDailyReportRequestBody requestBody = new UploadDailyReportRequestBody();
        // The day's date is narrowed to int for the request.
        requestBody.date_int = (int) timestamp;
        requestBody.report = new DailyReport();
        requestBody.report.details = new ArrayList<>();
        // The report has just been created, so += here only copies the day's active time and
        // calories.
        requestBody.report.active_time += dayStats.getActiveTime();
        requestBody.report.calories += dayStats.getCalorie();

        for (DailySwingTypeStats stats : totalSwingTypeStatsList) {
            // Only swing types with at least one swing are sent, and only they feed the totals.
            // Entries with 10 and 5 strokes and 4 and 2 sweet-spot strokes give totals of 15 and
            // 6.
            if (stats.getTotalSwingCnt() != 0) {
                ReportDetail detail = toReportDetail(stats);
                requestBody.report.details.add(detail);
                requestBody.report.total_strokes += stats.getTotalSwingCnt();
                requestBody.report.sweet_spot_strokes += stats.getRegionSwingCnt();
            }
        }

        return requestBody;
    }

    @NonNull
    public static ReportDetail toReportDetail(DailySwingTypeStats stats) {
        ReportDetail detail = new ReportDetail();

        detail.strokes += stats.getTotalSwingCnt();
        detail.sweet_spot_strokes += stats.getRegionSwingCnt();
        // Hand is set only for slice, flat, topspin and volley; for other types it keeps
        // ReportDetail's default.
        detail.type = SwingType.getName(stats.getSwingType());
        if (stats.getSwingType() == SwingType.SLICE.getValue() ||
                stats.getSwingType() == SwingType.FLAT.getValue() ||
                stats.getSwingType() == SwingType.TOPSPIN.getValue() ||
                stats.getSwingType() == SwingType.VOLLEY.getValue()) {
            detail.hand = HandType.getName(stats.getHandType());
        }

        detail.max_ball_speed = stats.getMaxBallSpeed();
        detail.max_spin = stats.getMaxSpin();
        detail.max_heaviness = stats.getMaxHeaviness();
        detail.avg_ball_speed = stats.getAvgBallSpeed();
        detail.avg_spin = stats.getAvgSpin();
        detail.avg_heaviness = stats.getAvgHeaviness();
        // Convert DailySpot to common spots
        detail.spots = toIntSpots(stats.getSpotList());

        return detail;
    }

    public static ReportStaticsViewModel reportStaticsFromResponse(
            ZeppUploadMatchReportResponse.PlayerReportsBean response) {
        ReportStaticsViewModel reportStatics;
        // A null response gives an empty view model with an empty swing type list rather than
        // null, unlike toReportStaticsViewModel.
        if (response == null) {
            reportStatics = new ReportStaticsViewModel();
            reportStatics.setSwingTypeStatses(new ArrayList<DailySwingTypeStats>());
        } else {
            reportStatics = new ReportStaticsViewModel();
            DayStats report = new DayStats();
            int userId = response.getUser_id();
            report.setUserId(userId);
            report.setCalorie(Math.round(response.getCalories()));
            reportStatics.setCalorie(Math.round(response.getCalories()));
            reportStatics.setActiveTime(response.getActive_time());
            report.setActiveTime(response.getActive_time());

            List<DailySwingTypeStats> typeStatsList = new ArrayList<>();
            if (response.getDetails() != null) {
                for (ZeppUploadMatchReportResponse.DetailsBean detail : response.getDetails()) {
                    // Each server detail becomes one entry tagged with the response's user id. No
                    // template is used here, so only the types the server sent appear.
                    typeStatsList.add(swingTypeStatsFromDetailsBean(userId, detail));
                }
            }
            report.tempSetSwingTypeStatses(typeStatsList);
            reportStatics.setSwingTypeStatses(typeStatsList);
        }

        return reportStatics;
    }

    public static DailySwingTypeStats swingTypeStatsFromDetailsBean(long id, ZeppUploadMatchReportResponse
            .DetailsBean bean) {
        DailySwingTypeStats stats = new DailySwingTypeStats();
        stats.setTotalSwingCnt(bean.getStrokes());
        stats.setRegionSwingCnt(bean.getSweet_spot_strokes());
        // The server's type and hand names are mapped to the int codes used by the stored entries.
        stats.setSwingType(SwingType.getInt(bean.getType()));
        stats.setHandType(HandType.getInt(bean.getHand()));
        stats.setUserId(id);

        stats.setMaxBallSpeed(bean.getMax_ball_speed());
        stats.setMaxSpin(bean.getMax_spin());
        stats.setAvgBallSpeed(bean.getAvg_ball_speed());
        stats.setAvgSpin(bean.getAvg_spin());

        // Set spots
        List<DailySpot> spotList = toDailySpots(bean.getSpots());
        stats.tempSetSpotList(spotList);

        return stats;
    }

    public static ReportStaticsViewModel toReportStaticsViewModel(DayStats dayStats) {
        ReportStaticsViewModel reportStaticsViewModel;

        // A null day gives null, which the caller has to handle.
        if (dayStats == null) {
            reportStaticsViewModel = null;
        } else {
            reportStaticsViewModel = new ReportStaticsViewModel();
            reportStaticsViewModel.setActiveTime(dayStats.getActiveTime());
            reportStaticsViewModel.setCalorie(dayStats.getCalorie());
            reportStaticsViewModel.setSwingTypeStatses(dayStats.getSwingTypeStatses());
        }

        return reportStaticsViewModel;
    }

    /**
     * Each inner list is read as x, y and count at indexes 0, 1 and 2, so every point needs at
     * least three elements. Null or empty input gives an empty list.
     */
    public static List<DailySpot> toDailySpots(List<List<Integer>> intSpots) {
        List<DailySpot> dailySpots = new ArrayList<>();
        if (intSpots == null || intSpots.size() == 0) {
            return dailySpots;
        }

        for (List<Integer> point : intSpots) {
            DailySpot spot = new DailySpot();
            spot.setX(point.get(0));
            spot.setY(point.get(1));
            spot.setCount(point.get(2));
            dailySpots.add(spot);
        }

        return dailySpots;
    }

    /**
     * Reverses toDailySpots and also merges: a spot for which samePosition matches an entry
     * already built adds its count to that entry instead of making a new one. Spots (4,5,1),
     * (2,1,3) and (4,5,1) give [[4,5,2],[2,1,3]], with positions in first-seen order.
     */
    public static List<List<Integer>> toIntSpots(List<DailySpot> dailySpots) {
        List<List<Integer>> intSpots = new ArrayList<>();
        if (dailySpots == null || dailySpots.size() == 0) {
            return intSpots;
        }

        for (DailySpot spot : dailySpots) {
            boolean added = false;
            for (List<Integer> existingSpot : intSpots) {
                int x = existingSpot.get(0);
                int y = existingSpot.get(1);
                if (spot.samePosition(x, y)) {
                    // The count is updated in place in an ArrayList created below.
                    existingSpot.set(2, existingSpot.get(2) + spot.getCount());
                    added = true;
                    break;
                }
            }

            if (!added) {
                List<Integer> point = new ArrayList<>();
                point.add(spot.getX());
                point.add(spot.getY());
                point.add(spot.getCount());
                intSpots.add(point);
            }
        }

        Logger.logDebug(TAG, "convertDailySpotsToIntSpots, from:\n" + dailySpots + "\nreturn:\n" + intSpots);
        return intSpots;
    }
}
