/*
 * Pairs a View with a Presenter that the view receives through setPresenter; subscribe and
 * unsubscribe bracket the presenter's work.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Swing;

/**
 * Today's swings: the view shows the day's stroke counts and each new practice swing; the
 * presenter folds practice swings into the day stats and loads them.
 */
public interface SwingContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showDayStats(DayStats dayStats, boolean keepPage);

        void showSwing(Swing swing);

        void showNoSwing();

        /**
         * The flag tells the view whether to show or hide the detail of the given swing.
         */
        void showSwingDetail(Swing swing, boolean show);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void loadDayStats(boolean isLocal);

        void handlePracticeSwings(long swingId);

        void showCurrentSwing();
    }
}
