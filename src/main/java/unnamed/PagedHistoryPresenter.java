/*
 * Pages a history list by combining a local query that fills the view with a remote fetch that is
 * followed by a local reload. Pages hold 20 rows. A local load asks for (page + 1) * 20 rows and
 * calls setHasMore(true) once the valid rows reach (pageIndex + 1) * 20; pageIndex advances only
 * on load-more calls. Once a remote fetch returns nothing, remoteDataAllGot blocks later remote
 * load-more calls and lets a short local page report no more data. Subclasses supply the local and
 * remote Observables, the validity test and the last server id used as the remote cursor.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public abstract class PagedHistoryPresenter<VM, T> extends ViewBoundPresenter<PagedHistoryContract.View<VM>> implements PagedHistoryContract.Presenter<VM> {

    protected final String tag = getClass().getSimpleName();

    /**
     * Zero-based index of the last page confirmed by a local load-more; a load-more asks for
     * pageIndex + 1.
     */
    private int pageIndex;

    private List<VM> items = new ArrayList<>();

    /**
     * Set once a remote fetch yields null or an empty list, and never cleared in this class.
     */
    private boolean remoteDataAllGot;

    /**
     * Cursor for remote load-more, refreshed from getLastSid after every local load.
     */
    private int lastSid;

    public PagedHistoryPresenter(PagedHistoryContract.View<VM> view) {
        super(view);
    }

    @Override
    public void loadHistory(boolean first, boolean isPullToRefresh) {
        loadHistory(first, false, isPullToRefresh);
    }

    @Override
    public void loadMore(boolean local) {
        loadHistory(local, true, false);
    }

    private void loadHistory(boolean local, final boolean loadMore, boolean isPullToRefresh) {
        // With pageIndex 2, a load-more asks for page 3 with limit 80, while a plain load asks for
        // page 2 with limit 60.
        final int page = loadMore ? pageIndex + 1 : pageIndex;
        final int limit = (page + 1) * 20;
        if (local) {
            Logger.logVerbose(tag, "loadHistoryData LOCAL, page=%d, limit=%d, loadMore=%b", page, limit, loadMore);
            getLocalData(page, limit, loadMore, isPullToRefresh).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<List<VM>>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Errors are only printed; the list and the hasMore state stay as they
                            // were.
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(List<VM> localData) {
                            onDataLoaded(localData);
                        }

                        public void onDataLoaded(List<VM> localData) {
                            // The held list is cleared and refilled, so each local result must
                            // contain every row to show, not just the newest page.
                            items.clear();
                            items.addAll(localData);
                            view.showItems(items);

                            final int childItemCount = countValid(items);
                            // Uses pageIndex before any increment: pageIndex 0 with 20 valid rows
                            // gives setHasMore(true), and on a load-more pageIndex becomes 1. With
                            // 19 rows, hasMore is left alone unless remote data is exhausted.
                            if (childItemCount >= (pageIndex + 1) * 20) { // 本地有足够多数据，可能还有下一页，准备分页获取数据
                                Logger.logVerbose(tag, "childItemCount=%d large enough, may have next page", childItemCount);
                                view.setHasMore(true);
                                if (loadMore) pageIndex++;
                            } else if (remoteDataAllGot) { // 数据不足且无法获取远程数据，通知页面停止加载
                                Logger.logVerbose(tag, "childItemCount=%d not large enough", childItemCount);
                                Logger.logDebug(tag, "notify recyclerView, have no more data");
                                view.setHasMore(false);
                            }
                            // Runs after either branch so the cursor follows the rows just shown;
                            // the long is narrowed to int.
                            lastSid = (int) getLastSid();
                        }
                    });
        } else { // 本地数据刷完，由loadMore参数决定是否加载远程数据
            // A plain remote load always runs, even after remoteDataAllGot is set; only a remote
            // load-more is skipped.
            if (!remoteDataAllGot || !loadMore) {
                // A fresh remote load starts at 0, and a load-more continues from the last known
                // server id.
                final int before = loadMore ? lastSid : 0;
                Logger.logVerbose(tag, "loadHistoryData REMOTE, before=%d", before);
                getRemoteData(before, page, loadMore).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<List<T>>() {
                            @Override
                            public void call(List<T> remoteData) {
                                onRemoteLoaded(remoteData);
                            }

                            // Success and failure both end in a local reload through the public
                            // two-argument loadHistory. That call means local, not load-more, with
                            // isPullToRefresh true.
                            public void onRemoteLoaded(List<T> remoteData) {
                                if (remoteData == null || remoteData.size() == 0) remoteDataAllGot = true;
                                loadHistory(true, true);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                onRemoteError(throwable);
                            }

                            public void onRemoteError(Throwable throwable) {
                                throwable.printStackTrace();
                                loadHistory(true, true);
                            }
                        });
            } else {
                Logger.logDebug(tag, "loadHistoryData, mRemoteDataAllGot");
            }
        }
    }

    /**
     * Only rows that isValid accepts are counted, so rejected rows never count toward a full page.
     */
    private int countValid(List<VM> items) {
        int count = 0;
        for (VM i : items) {
            if (isValid(i)) count += 1;
        }
        return count;
    }

    /**
     * Server id used as the cursor for the next remote load-more.
     */
    protected abstract long getLastSid();

    protected abstract Observable<List<T>> getRemoteData(int before, int page, boolean loadMore);

    protected abstract Observable<List<VM>> getLocalData(int page, int limit, boolean loadMore, boolean isPullToRefresh);

    protected abstract boolean isValid(VM i);

}
