/*
 * Pairs a report statistics view with its presenter: the presenter loads a day's report,
 * optionally refreshing it, and the view shows the statistics or an empty state.
 */
package unnamed;

import com.ixbetia.baseapp.view.model.ReportStaticsViewModel;

public interface ReportStaticsContract {
    interface View extends PresenterAttacher<Presenter> {

        /**
         * 页面展示Report的统计数据
         */
        void showReportStatics(ReportStaticsViewModel reportStatics);

        /**
         * 页面展示空数据
         */
        void showEmpty();
    }

    interface Presenter extends PresenterLifecycle {

        /**
         * 加载Report
         */
        void loadReport(long date);

        /**
         * 加载Report
         */
        void loadReportWithRefresh(long date, boolean needRefresh);
    }
}
