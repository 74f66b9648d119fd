/*
 * The view receives its presenter through setPresenter. subscribe and unsubscribe bracket the
 * presenter's active period, and isLocal chooses the source for the first page and for each later
 * page.
 */
package unnamed;

import java.util.List;

/**
 * Match history of one user and match type, paged by 20: the presenter loads it from the
 * database or refreshes it from the server, the view shows the rows and whether more may follow.
 */
public interface MatchHistoryContract {

    interface View {
        void setPresenter(Presenter presenter);

        void showMatches(List<HistoryListItem> items);

        void setHasMoreData(boolean hasMore);
    }

    interface Presenter {
        void subscribe();

        void unsubscribe();

        void loadGameHistoryData(boolean isLocal);

        void loadMoreGameHistoryData(boolean isLocal);
    }
}
