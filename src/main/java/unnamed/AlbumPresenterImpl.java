/*
 * Loads a match's album items on an IO thread and hands them to the view on the Android main
 * thread, and reads single matches from MatchManager synchronously. The view is given in the
 * constructor and is used only from the subscriber's onNext path. start and destroy hold no state,
 * so destroy does not cancel an album load in flight.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.sharelibrary.AlbumItem;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class AlbumPresenterImpl implements AlbumContract.AlbumPresenter {

    private AlbumContract.AlbumView view;
    private MatchManager repository;
    private VideoRepository albumRepository;

    public AlbumPresenterImpl(AlbumContract.AlbumView view) {
        repository = new MatchManager();
        albumRepository = new VideoRepository();
        this.view = view;
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadAlbum(long matchId) {
        // Each call starts a fresh subscription that is not kept, so the view receives one
        // showAlbumItems call per emitted list.
        albumRepository.loadAlbumItems(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<AlbumItem>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(List<AlbumItem> albumItems) {

                        showAlbumItems(albumItems);
                    }

                    private void showAlbumItems(List<AlbumItem> albumItems) {
                        view.showAlbumItems(albumItems);
                    }
                });
    }

    @Override
    public Match getMatch(long matchId) {
        Match match = repository.getMatchById(matchId);
        return match;
    }
}
