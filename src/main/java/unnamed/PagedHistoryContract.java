/*
 * Pairs a view and a presenter for a paged history list: the presenter, under PresenterLifecycle,
 * loads rows from a local or remote source, and the view gets the rows and a has-more flag.
 */
package unnamed;

import java.util.List;

/**
 * A history list paged by 20: the presenter loads it from the database or fetches more from the
 * server, the view shows the rows and whether more may follow.
 */
public interface PagedHistoryContract {

    interface View<VM> {
        void setPresenter(Presenter presenter);

        void showItems(List<VM> items);

        void setHasMore(boolean hasMore);
    }

    interface Presenter<VM> extends PresenterLifecycle {
        /**
         * @param local           read the database, or fetch from the server
         * @param isPullToRefresh whether a pull on the list started it
         */
        void loadHistory(boolean local, boolean isPullToRefresh);

        void loadMore(boolean local);
    }
}
