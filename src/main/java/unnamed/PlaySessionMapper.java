/*
 * Converts between stored play sessions and swings, the view models that display them, and the
 * request and response objects used to sync sessions with the server. Swings become display models
 * with rounded metrics, labels and heat-map spots, and one swing can be tagged as best by a chosen
 * metric. Session reports are assembled from the session's flag bits, using either JSON stroke
 * details, stored swings or stored extra reports. The update, upload and apply methods write
 * computed or downloaded totals back into the session fields that buildReportModel later reads.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.baseapp.data.remote.ExtraReports;
import com.ixbetia.baseapp.data.remote.ReportDetail;
import com.ixbetia.baseapp.data.remote.TennisEngagePlaySessionToUpload;
import com.ixbetia.baseapp.data.remote.TennisEngageSessionReport;
import com.ixbetia.baseapp.net.request.UploadPlaySessionRequest;
import com.ixbetia.baseapp.net.response.GetSportSummaryResponse;
import com.ixbetia.baseapp.net.response.SessionDetailResponse;
import com.ixbetia.baseapp.view.HeatMapView;
import com.ixbetia.baseapp.view.model.ReportStaticsWatchViewModel;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.practice.model.PlayReportViewModel;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * transformer for play session
 */
public class PlaySessionMapper {

    private static final String TAG = PlaySessionMapper.class.getSimpleName();

    public static PlaySwingViewModel convertSwingToViewModel(Swing swing) {
        PlaySwingViewModel viewModel = new PlaySwingViewModel();
        viewModel.setSwing(swing);
        // The date label is built with the localized "today" string, so a swing from the current
        // day presumably shows that word instead of a date.
        viewModel.setFormatTime(DateUtils.formatTimeAndDateLabel(swing.getHappenedTime(), ZPApplication.getAppContext().getString(R.string.str_filter_today)));
        viewModel.setBallSpeed(Math.round(swing.getBallSpeed()));
        viewModel.setBallSpin(Math.round(swing.getSpin()));
        viewModel.setHeaviness(Math.round(swing.getHeaviness()));
        // Impact location is stored as a two-element array, x then y, each rounded to the nearest
        // int.
        viewModel.setImpactLocation(new int[]{Math.round(swing.getPositionX()), Math.round(swing.getPositionY())});
        viewModel.setSwingType(getSwingTypeLabel(swing.getSwingType(), swing.getHandType()));
        viewModel.setHitFrame(swing.getIsHitFrame());

        return viewModel;
    }

    /**
     * Output order matches input order, one view model per swing.
     */
    public static List<PlaySwingViewModel> convertSwingList(List<Swing> swingList) {
        List<PlaySwingViewModel> viewModels = new ArrayList<>();
        for (Swing swing : swingList) {
            viewModels.add(convertSwingToViewModel(swing));
        }

        return viewModels;
    }

    public static PlayReportViewModel convertSessionToReportViewModel(PlaySession session, boolean forJsonDetail) {
        int sessionFlag = session.getFlag();
        Logger.logVerbose(TAG, "convertSessionToPlayReportVM, flag = %d, fromJson = %b", sessionFlag, forJsonDetail);
        PlayReportViewModel viewModel = new PlayReportViewModel();
        viewModel.setSessionName(TextUtils.isEmpty(session.getName()) ? null : session.getName());
        // The time range uses the short date pattern and the same localized "today" string as the
        // swing labels.
        viewModel.setSessionTime(DateUtils.formatTimeRangeLabel(session.getStartTime(), session.getEndTime(), DateUtils.SHORT_DATE_PATTERN, ZPApplication.getAppContext().getString(R.string.str_filter_today)));
        viewModel.setReportModel(buildReportModel(session, sessionFlag, forJsonDetail));

        viewModel.setFlags(sessionFlag);
        return viewModel;
    }

    /**
     * A serve is labelled by its swing-type name alone; every other type gets the hand name in
     * upper case, a space, then the swing-type name.
     */
    public static String getSwingTypeLabel(int swingType, int handType) {
        if (swingType == SwingType.SERVE.getValue()) {
            return SwingType.getDisplayName(swingType, ZPApplication.getAppContext().getResources());
        } else {
            return String.format(Locale.getDefault(), "%s %s", HandType.getName(handType).toUpperCase(),
                    SwingType.getDisplayName(swingType, ZPApplication.getAppContext().getResources()));
        }
    }


    /**
     * Bit 2 of the flag selects building per-type stroke stats, and bit 1 or a flag of exactly 4
     * selects filling in values from the stored report. A flag of 3 runs both blocks, so the
     * second one overrides the stroke total and sweet-spot count. A flag of 0 returns an empty
     * model.
     */
    private static ReportStaticsWatchViewModel buildReportModel(PlaySession session, int sessionFlag, boolean forJsonDetail) {
        ReportStaticsWatchViewModel model = new ReportStaticsWatchViewModel();
        if ((sessionFlag & 2) == 2) {
            if (forJsonDetail) {
                // idea: combine swing type statses into one
                List<ReportDetail> runningSessionReportDetails = ReportDetailParser.parseDetails(session.getJsonDetails());
                // Starts from a fresh list of per-hand, per-swing-type entries; each parsed detail
                // is merged into every entry whose hand and swing type both match it.
                List<DailySwingTypeStats> initStatsList = DailySwingTypeStatsHelper.createNewSwingTypeStatsList();

                for (ReportDetail reportDetail : runningSessionReportDetails) {
                    for (int i = 0; i < initStatsList.size(); i++) {
                        DailySwingTypeStats stats = initStatsList.get(i);
                        if (HandType.getInt(reportDetail.hand) == stats.getHandType() &&
                                SwingType.getInt(reportDetail.type) == stats.getSwingType()) {
                            DailySwingTypeStats newStats = DailySwingTypeStatsHelper.combineDailySwingTypeStates(stats,
                                    DayStatsConverter.swingTypeStatsFromDetail(reportDetail,
                                            stats.getHandType(), stats.getSwingType()));
                            initStatsList.set(i, newStats);
                        }
                    }
                }

                model.setSwingTypeStatses(initStatsList);
                model.setCalorie(session.getCalories());
                model.setActiveTime(session.getActiveTime());
                // The total here is counted from the combined stats rather than taken from a
                // stored field.
                model.setTotalStrokes(DailySwingTypeStatsHelper.countTotalSwingCount(initStatsList));
                model.setSweetSpotStrokes(session.getSweetSpotStrokes());
            } else {
                // build the stats from the session's stored swings
                session.resetSwingList();
                List<Swing> praticeSwings = session.getSwingList();

                model = new ReportStaticsWatchViewModel();
                model.setSwingTypeStatses(DailySwingTypeStatsHelper.createNewSwingTypeStatsList());
                // Total strokes equals the number of stored swings.
                model.setTotalStrokes(praticeSwings.size());
                model.setSweetSpotStrokes(SwingStatsCalculator.countRegionSwings(praticeSwings));
                // put swings
                ReportSwingMerger.mergeSwings(model, praticeSwings);

                // for running session, get time and calorie live
                if (session.getEndTime() == 0) {
                    // A zero end time marks a session still running, so active time is measured up
                    // to now in seconds. For example, a start time 600 000 ms ago gives 600.
                    model.setActiveTime((System.currentTimeMillis() - session.getStartTime()) / 1000);
                    model.setCalorie(SwingStatsCalculator.calculateCalories(UserSessionManager.getInstance().getCurrentUser().getWeight(), (int) model.getActiveTime()));
                }
            }
        }

        // fill in heart rate, stroke counts and missing totals from the stored report
        if ((sessionFlag & 1) == 1 ||
                sessionFlag == 4) {
            if (session.getAvgHeartRate() != 0) {
                model.setAvgHeartRate(session.getAvgHeartRate());
            }

            // Extra reports hold forehand, backhand and serve counts; when present, their sum
            // replaces any total set above. For example, 10 + 5 + 3 gives 18.
            ExtraReports extra = GsonUtils.fromJson(session.getJsonExtraReports(), ExtraReports.class);
            if (extra != null) {
                model.setForehand(extra.getForehand());
                model.setBackhand(extra.getBackhand());
                model.setServe(extra.getServe());
                int total = extra.getForehand() + extra.getBackhand();
                model.setTotalStrokes(total + extra.getServe());
            }

            // Active time and calories from the session are used only when the first block left
            // them at zero, so live values for a running session are kept.
            if (model.getActiveTime() == 0) {
                model.setActiveTime(session.getActiveTime());
            }

            if (model.getCalorie() == 0) {
                model.setCalorie(session.getCalories());
            }

            model.setSweetSpotStrokes(session.getSweetSpotStrokes());
        }

        return model;
    }

    /**
     * Returns the underlying swings in the same order as the view models.
     */
    public static List<Swing> extractSwings(List<PlaySwingViewModel> viewModels) {
        List<Swing> swings = new ArrayList<>();
        for (PlaySwingViewModel viewModel : viewModels) {
            swings.add(viewModel.getSwing());
        }
        return swings;
    }


    public static String getPracticeTitle(Context context, long localId) {
        // The session's local id is appended after a space to the capitalized localized practice
        // word.
        return StringUtil.capitalizeWords(ZPApplication.getAppContext().getString(R.string.zt_practice)) + " " + localId;
    }

    public static String getStrokeCountText(Context context, int strokeCount) {
        return context.getResources().getString(R.string.ht_var_stroke, String.valueOf(strokeCount));
    }

    /**
     * Modes 2, 3 and 4 rank by ball speed, spin and heaviness, the same mapping getMetricValue
     * uses. The first swing with the highest strictly positive value gets the crown tag, and ties
     * keep the earlier index. Returns -1, with nothing tagged, for an unknown mode, an empty list
     * or when no value exceeds 0.
     */
    public static int markBestSwing(List<PlaySwingViewModel> viewModels, int metricMode) {
        int maxMetricValue = 0;
        int bestSwingIndex = -1;
        for (int i = 0; i < viewModels.size(); i++) {
            PlaySwingViewModel vm = viewModels.get(i);
            if (vm == null) continue;
            if (metricMode == 2) {
                if (vm.getBallSpeed() > maxMetricValue) {
                    maxMetricValue = Math.round(vm.getBallSpeed());
                    bestSwingIndex = i;
                }
            } else if (metricMode == 3) {
                if (vm.getBallSpin() > maxMetricValue) {
                    maxMetricValue = Math.round(vm.getBallSpin());
                    bestSwingIndex = i;
                }
            } else if (metricMode == 4) {
                if (vm.getHeaviness() > maxMetricValue) {
                    maxMetricValue = Math.round(vm.getHeaviness());
                    bestSwingIndex = i;
                }
            }
        }

        if (bestSwingIndex != -1) {
            viewModels.get(bestSwingIndex).setTag("tag_crown", new Object());
        }
        return bestSwingIndex;
    }

    /**
     * clear swing tag
     */
    public static void clearSwingTags(List<PlaySwingViewModel> swingList, boolean viaClear) {
        // When viaClear is false the list is left untouched.
        for (PlaySwingViewModel vm : swingList) {
            if (viaClear) {
                vm.clearTag();
            }
        }
    }


    /**
     * selectedIndex must be a valid index into swingList, because it is looked up for every swing.
     * The selected swing is found by object identity and drawn on the top layer. Each spot counts
     * one hit at the swing's rounded position, in the heat-map color at full alpha.
     */
    public static List<HeatMapView.ColorSpot> buildHeatMapSpots(List<PlaySwingViewModel> swingList, int selectedIndex) {
        List<HeatMapView.ColorSpot> spots = new ArrayList<>();
        for (PlaySwingViewModel vm : swingList) {
            HeatMapView.ColorSpot colorSpot = new HeatMapView.ColorSpot();
            DailySpot dailySpot = new DailySpot();
            dailySpot.setX(Math.round(vm.getSwing().getPositionX()));
            dailySpot.setY(Math.round(vm.getSwing().getPositionY()));
            dailySpot.setCount(1);
            int baseColor = ZPApplication.getAppContext().getResources().getColor(R.color.practice_heatmap_color);
            colorSpot.setSpot(dailySpot);
            colorSpot.setColor(ColorUtil.withAlpha(baseColor, 1.0F));
            if (swingList.get(selectedIndex) == vm) {
                colorSpot.setTopLayer(true);
            } else {
                colorSpot.setTopLayer(false);
            }
            spots.add(colorSpot);
        }

        return spots;
    }

    public static float getMetricValue(PlaySwingViewModel vm, int metricMode) {
        // Any mode other than 2, 3 or 4 yields 0.
        float metricValue = 0;
        if (metricMode == 2) {
            metricValue = vm.getBallSpeed();
        } else if (metricMode == 3) {
            metricValue = vm.getBallSpin();
        } else if (metricMode == 4) {
            metricValue = vm.getHeaviness();
        }
        return metricValue;

    }

    /**
     * calculate session related stats
     */
    public static PlaySession updateSessionStats(PlaySession session, List<Swing> swingList) {
        // A null or empty swing list leaves the session unchanged; otherwise the same session
        // object is updated and returned.
        if (swingList != null && swingList.size() > 0) {
            Logger.logVerbose(TAG, "update playSession=%d", session.get_id());

            // Needs the end time set: active seconds come from integer division, so 90 500 ms
            // becomes 90.
            session.setActiveTime((session.getEndTime() - session.getStartTime()) / 1000);
            session.setCalories(SwingStatsCalculator.calculateCalories(UserSessionManager.getInstance().getCurrentUser().getWeight(),
                    (int) session.getActiveTime()));
            // Stroke details are rebuilt from the swings and stored as JSON, the form
            // buildReportModel and buildUploadRequest parse back.
            session.setJsonDetails(ReportDetailParser.detailsToJson(ReportDetailParser.buildDetails(swingList)));
            session.setSweetSpotStrokes(SwingStatsCalculator.countRegionSwings(swingList));
        }
        return session;
    }

    // upload remote session
    public static UploadPlaySessionRequest buildUploadRequest(PlaySession session) {
        // Total and sweet-spot counts are summed from the JSON details rather than taken from
        // session fields.
        List<ReportDetail> details = ReportDetailParser.parseDetails(session.getJsonDetails());
        TennisEngageSessionReport report = new TennisEngageSessionReport();
        report.setDetails(details);
        report.setActive_time((int) session.getActiveTime());
        report.setCalories(session.getCalories());

        // total and sweet spots
        int totalStrokes = 0;
        int sweetSpotStrokes = 0;
        for (ReportDetail detail : details) {
            totalStrokes += detail.strokes;
            sweetSpotStrokes += detail.sweet_spot_strokes;
        }
        report.setTotal_strokes(totalStrokes);
        report.setSweet_spot_strokes(sweetSpotStrokes);

        TennisEngagePlaySessionToUpload toUpload = new TennisEngagePlaySessionToUpload();
        toUpload.setName(TextUtils.isEmpty(session.getName()) ? null : session.getName());
        toUpload.setStarted_at(session.getStartTime());
        toUpload.setEnded_at(session.getEndTime());
        toUpload.setStrokes(totalStrokes);
        toUpload.setReport(report);
        // Uploaded sessions always carry flag 2, the bit buildReportModel uses for detail-based
        // stats.
        toUpload.setFlags(2);

        UploadPlaySessionRequest request = new UploadPlaySessionRequest();
        request.setSession(toUpload);

        return request;
    }

    // copy the details of a SessionDetailResponse into the PlaySession
    public static void applyDetailResponse(PlaySession session, SessionDetailResponse response) {
        session.setActiveTime(response.getSession().getReport().getActive_time());
        session.setCalories(Math.round(response.getSession().getReport().getCalories()));

        List<ReportDetail> response_details = response.getSession().getReport().getDetails();
        // An empty or missing detail list keeps the session's existing JSON details.
        if (response_details != null && response_details.size() != 0) {
            session.setJsonDetails(ReportDetailParser.detailsToJson(response_details));
        }
        // Flags change only when both sides are nonzero and differ, so a zero from either side
        // never overwrites a known flag.
        if (response.getSession().getFlags() != 0
                && session.getFlag() != 0
                && session.getFlag() != response.getSession().getFlags()) {
            Logger.logWarn(TAG, "addDetailsToPlaySession, update playSession flags to %d", response.getSession().getFlags());
            session.setFlag(response.getSession().getFlags());
        }

        session.setAvgHeartRate(response.getSession().getReport().getAvg_heart_rate());
        ExtraReports extra = response.getSession().getReport().getExtra_reports();
        // Existing extra reports are kept when the response has none, while average heart rate and
        // sweet-spot count are always overwritten.
        if (extra != null) {
            session.setJsonExtraReports(GsonUtils.toJson(extra));
        }
        session.setSweetSpotStrokes(response.getSession().getReport().getSweet_spot_strokes());

    }

    // store the stroke counts of a SportSummary item in the PlaySession
    public static void applySummaryItem(PlaySession session, GetSportSummaryResponse.Item item) {
        // Replaces the session's extra reports with just the three stroke counts, which
        // buildReportModel sums into the total.
        ExtraReports extra = new ExtraReports();
        extra.setForehand(item.getForeHandCount());
        extra.setBackhand(item.getBackHandCount());
        extra.setServe(item.getServeCount());
        session.setJsonExtraReports(GsonUtils.toJson(extra));
    }
}
