/*
 * Drives the racket filter screen. Each view request asks RacketRepository either for FilterItem
 * lists (makers, then the cilos of one maker, then models) or for one UserRacket. The work is
 * subscribed on the io scheduler and results reach the view on the Android main thread. Maker and
 * cilo lists pass through show, which uses remoteShown so a local list cannot replace a server
 * list already on screen. Model lists and single-racket lookups go straight to the view.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.UserRacket;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FilterPresenter implements RacketContract.RacketPresenter {
    private RacketContract.RacketView view;

    private RacketRepository repository = new RacketRepository();

    // Set once the server's list is shown: a stored list that arrives after it is older and is
    // dropped, or an empty cache would hide the server's rows.
    private boolean remoteShown;

    /**
     * Binds itself to the view as soon as it is created, so building the presenter is enough to
     * wire the pair.
     */
    public FilterPresenter(RacketContract.RacketView view) {
        this.view = view;
        view.bindPresenter(this);
    }

    /**
     * Example: a local list followed by a server list shows both, the second replacing the first.
     * A server list followed by a local list shows only the server one, because remoteShown is
     * already true. Only onNext on the main thread calls this, so the flag is read and written on
     * one thread.
     */
    private void show(List<FilterItem> items, boolean remote) {
        if (remote || !remoteShown) {
            remoteShown |= remote;
            view.showRackets(items);
        }
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void setLoadingState(final boolean remote) {
        // Loads maker-level items. The same remote flag picks the source and tells show how to
        // treat the result. An error leaves the view as it is.
        repository.loadBrands(remote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FilterItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(List<FilterItem> filterItems) {
                        showItems(filterItems);
                    }

                    protected void showItems(List<FilterItem> filterItems) {
                        show(filterItems, remote);
                    }
                });
    }

    @Override
    public void setItemSelected(int id, final boolean remote) {
        // Loads the cilo items of the maker with this id. They share the remoteShown gate with the
        // maker list, so once any server list has been shown, a local cilo list is dropped too.
        this.repository.loadCilos(id, remote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FilterItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<FilterItem> filterItems) {
                        showItems(filterItems);
                    }

                    protected void showItems(List<FilterItem> filterItems) {
                        show(filterItems, remote);
                    }
                });
    }

    @Override
    public void onPageChanged(int makerId, int ciloId) {
        // Model items come from the local source and bypass show, so they reach the view whatever
        // remoteShown holds. Both ids are passed on unchanged.
        this.repository.loadModels(makerId, ciloId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<FilterItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<FilterItem> filterItems) {
                        showItems(filterItems);
                    }

                    protected void showItems(List<FilterItem> filterItems) {
                        view.showRackets(filterItems);
                    }
                });
    }

    @Override
    public void selectRacketById(long racketId) {
        // On failure the stack trace is printed and the view is asked to refresh. On success the
        // single UserRacket goes to showSelectedRacket.
        this.repository.loadRacketById(racketId, 0)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserRacket>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.refresh();
                    }

                    @Override
                    public void onNext(UserRacket userRacket) {
                        showRacket(userRacket);
                    }

                    protected void showRacket(UserRacket filterItems) {
                        view.showSelectedRacket(filterItems);
                    }
                });
    }
}
