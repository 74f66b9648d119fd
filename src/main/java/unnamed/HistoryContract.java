/*
 * Declares two view and presenter pairs for the history screens. In View and Presenter the view
 * takes its presenter through PresenterAttacher, and in HistoryView and HistoryPresenter it is
 * handed over by setPresenter.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.List;

public interface HistoryContract {

	interface View extends PresenterAttacher<Presenter> {

		void showItems(List<HistoryListItem> items);

		void setHasMore(boolean hasMore);

		void showSwing(Swing swing);

		void removeSwing(Swing swing);

		void refresh();
	}

	interface Presenter extends PresenterLifecycle {

		void loadData();
	}

	/**
	 * The home history list: day stats and matches, paged, with the last recorded swing.
	 */
	interface HistoryView {

		void setPresenter(HistoryPresenter presenter);

		void showItems(List<HistoryListItem> items);

		void setLoadMoreEnabled(boolean enabled);

		void showLoadError();

		void showLastSwing(Swing swing);

		void updateSwingCount(Swing swing);
	}

	interface HistoryPresenter extends PresenterLifecycle {

		void loadLatestPage();
	}

}
