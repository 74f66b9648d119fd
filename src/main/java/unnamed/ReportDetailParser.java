/*
 * Turns swing data into ReportDetail lists and moves those lists to and from JSON through
 * GsonUtils. buildDetails groups swings by stroke type and normalized hand, copies each swing into
 * a DailySwingTypeStats, merges each group with DailySwingTypeStatsHelper and converts the merged
 * stats with DayStatsConverter. The parse and toJson pairs are plain aliases, so either name gives
 * the same result. All methods are static and keep no state.
 */
package unnamed;

import android.text.TextUtils;

import com.google.gson.reflect.TypeToken;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.baseapp.data.remote.ReportDetail;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The per hand and stroke type details of a session, kept as JSON in the session's jsonDetails:
 * reading and writing that JSON, and building the details from a session's swings.
 */
public class ReportDetailParser {

    /**
     * An empty or null text gives an empty list.
     */
    public static List<ReportDetail> parseDetails(String json) {
        // Starts as null so that an empty input and a parse that returns null both reach the same
        // fallback below.
        List<ReportDetail> details = null;
        if (!TextUtils.isEmpty(json)) {
            details = GsonUtils.fromJsonType(json, new TypeToken<List<ReportDetail>>() {
            }.getType());
        }
        // Callers therefore never receive null, and the fallback list they get is a fresh one they
        // may add to.
        return details == null ? new ArrayList<ReportDetail>() : details;
    }

    public static List<ReportDetail> parse(String json) {
        return parseDetails(json);
    }

    public static String detailsToJson(List<ReportDetail> details) {
        return GsonUtils.toJson(details);
    }

    public static String toJson(List<ReportDetail> details) {
        return detailsToJson(details);
    }

    /**
     * One detail per stroke type and hand met in the swings: stroke and sweet spot counts, average
     * and maximum speed, spin and heaviness, and the impact spots. Serves and smashes are not told
     * apart by hand.
     */
    public static List<ReportDetail> buildDetails(List<Swing> swings) {
        // LinkedHashMap keeps the groups in the order their keys first appear, so the details come
        // out in the order the strokes were first met; an empty swing list gives an empty result.
        Map<String, List<DailySwingTypeStats>> statsByType = new LinkedHashMap<>();
        for (Swing swing : swings) {
            int swingType = swing.getSwingType();
            boolean handed = swingType == SwingType.SLICE.getValue() || swingType == SwingType.FLAT.getValue()
                    || swingType == SwingType.TOPSPIN.getValue() || swingType == SwingType.VOLLEY.getValue();
            // Any stroke type other than slice, flat, topspin or volley always lands in the
            // forehand group, whatever hand the swing recorded.
            int handType = handed && swing.getHandType() == HandType.BACKHAND.getValue()
                    ? HandType.BACKHAND.getValue() : HandType.FOREHAND.getValue();
            // Type and normalized hand joined by an underscore: a backhand topspin and a forehand
            // topspin get two keys, while two serves hit with different hands share one.
            String key = swingType + "_" + handType;
            List<DailySwingTypeStats> statsList = statsByType.get(key);
            if (statsList == null) {
                statsList = new ArrayList<>();
                statsByType.put(key, statsList);
            }
            DailySwingTypeStats stats = DailySwingTypeStatsHelper.copyFromSwing(swing);
            // Overwrites the copied hand with the normalized one, so a merged group carries the
            // hand its key names.
            stats.setHandType(handType);
            statsList.add(stats);
        }

        List<ReportDetail> details = new ArrayList<>();
        for (List<DailySwingTypeStats> statsList : statsByType.values()) {
            details.add(DayStatsConverter.toReportDetail(DailySwingTypeStatsHelper.combineDailySwingTypeStates(statsList)));
        }
        return details;
    }
}
