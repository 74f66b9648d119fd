package unnamed;

import com.ixbetia.baseapp.data.dbentity.Swing;

import java.util.List;

/**
 * Contract between the history view and its presenter.
 */
public interface HistoryContract {

	interface View extends BaseView<Presenter> {

		void showItems(List<HistoryListItem> items);

		void setHasMore(boolean hasMore);

		void showSwing(Swing swing);

		void removeSwing(Swing swing);

		void refresh();
	}

	interface Presenter extends BasePresenter {

		void loadData();
	}

}
