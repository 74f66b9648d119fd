/*
 * Folds a batch of newly recorded swings into a report view model. Each swing is combined into the
 * stats entry that has the same hand type and swing type, and the result replaces that entry in
 * the view model's list. Only after all swings are merged are calories and active time increased,
 * once for the whole batch. Both steps read the current user from UserSessionManager, so a user
 * must be logged in.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.helper.DailySwingTypeStatsHelper;
import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;

import java.util.List;

public class ReportSwingMerger {
    private static final String TAG = ReportSwingMerger.class.getSimpleName();

    public static void mergeSwings(final ReportStaticsViewModel reportStaticsViewModel, final List<Swing> swings) {
        //merge all swings, update to view model
        for (Swing swing : swings) {
            mergeSwing(reportStaticsViewModel, swing);
        }
        //update calorie
        reportStaticsViewModel.setCalorie(reportStaticsViewModel.getCalorie() + SwingStatsCalculator.calculateSwingCalories(UserSessionManager.getInstance().getCurrentUser().getWeight(), swings.size()));
        //update activeTime
        reportStaticsViewModel.setActiveTime(reportStaticsViewModel.getActiveTime() + SwingStatsCalculator.estimateSessionDuration(swings));
    }

    private static void mergeSwing(ReportStaticsViewModel reportStaticsViewModel, Swing swing) {
        List<DailySwingTypeStats> dailySwingTypeStatses = reportStaticsViewModel.getSwingTypeStatses();
        //get the DailySwingTypeStats with same handType and swingType of swing
        DailySwingTypeStats newDailySwingTypeStats = null;
        int index = -1;
        for (int i = 0; i < dailySwingTypeStatses.size(); i++) {
            DailySwingTypeStats dst = dailySwingTypeStatses.get(i);
            if (dst.getHandType() == swing.getHandType() && dst.getSwingType() == swing.getSwingType()) {
                Logger.logVerbose(TAG, "mergeSwingToReportViewModel. stats=%s", dst);
                //combine the matching stats with this swing
                newDailySwingTypeStats = DailySwingTypeStatsHelper.combineDailySwingTypeStates(dst, DailySwingTypeStatsHelper.copyFromSwing(swing));
                // The merged entry is tagged with getSId() of the current user.
                newDailySwingTypeStats.setUserId(UserSessionManager.getInstance().getCurrentUser().getSId());
                index = i;
                break;
            }
        }
        Logger.logVerbose(TAG, "mergeSwingToReportViewModel. index=%d, newDailySwingTypeStats=%s", index, newDailySwingTypeStats);
        // The list must already hold an entry for each hand and swing type pair in the batch. With
        // no match, index stays -1 and set throws.
        dailySwingTypeStatses.set(index, newDailySwingTypeStats);
    }
}
