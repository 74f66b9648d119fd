/*
 * Connects the user-racket screen to RacketRepository. Each request subscribes on the io scheduler
 * and delivers results to the view on the Android main thread. Racket lists go to showRacketList.
 * Changing the current racket and deleting one each end in a success or failure callback on the
 * view. Errors are printed; for the change and delete actions they are also reported as failures,
 * while an error loading a list leaves the view unchanged.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.response.CommonResponse;

import java.util.List;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RacketPresenterImpl implements UserRacketContract.RacketPresenter {
    private UserRacketContract.RacketView view;

    private RacketRepository repository = new RacketRepository();

    /**
     * Binds itself to the view as soon as it is created.
     */
    public RacketPresenterImpl(UserRacketContract.RacketView view) {
        this.view = view;
        this.view.bindPresenter(this);
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadRackets(final boolean remote) {
        // remote picks the source for the whole call. It is final so the subscriber can read it in
        // handleRackets and pass it on when reloading.
        this.repository.loadRackets(remote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserRacket>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<UserRacket> userRackets) {
                        handleRackets(userRackets);
                    }

                    // Local and remote results are handled differently. An empty or null local
                    // list means no racket is stored yet. An empty or null remote list is ignored,
                    // so it cannot wipe a list already shown.
                    protected void handleRackets(List<UserRacket> rackets) {
                        if (!remote) {
                            if (rackets == null || rackets.size() == 0) {
                                // nothing stored locally yet: save the default racket and load again
                                repository.addDefaultRacket();
                                // The second local read is expected to find the default racket
                                // just saved, which takes the showRacketList branch and ends the
                                // reload.
                                loadRackets(remote);
                            } else {
                                view.showRacketList(rackets);
                            }
                        } else {
                            if (rackets != null && rackets.size() > 0) {
                                view.showRacketList(rackets);
                            }
                        }
                    }
                });
    }

    @Override
    public void loadRacketList(long userId, boolean remote) {
        // Unlike loadRackets, the list goes to the view exactly as delivered, even when it is
        // empty or null.
        this.repository.loadRacketList(userId, remote)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<List<UserRacket>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(List<UserRacket> userRackets) {
                        handleRackets(userRackets);
                    }

                    protected void handleRackets(List<UserRacket> rackets) {
                        view.showRacketList(rackets);
                    }
                });
    }

    @Override
    public void setCurrentRacket(final long racketId) {
        // Before onNext runs, the response has already passed the repository's doOnNext step,
        // which may record the racket on the stored user. This subscriber only updates the view.
        this.repository.setCurrentRacket(racketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onCurrentRacketFailed();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        handleResponse(response);
                    }

                    protected void handleResponse(CommonResponse response) {
                        // Success is judged only by status 200. Any other status, or an error, is
                        // reported as a failed change.
                        if (response.getStatus() == 200) {
                            view.onCurrentRacketSet(racketId);
                        } else {
                            view.onCurrentRacketFailed();
                        }
                    }
                });
    }

    @Override
    public void deleteRacket(final long racketId) {
        // RacketRepository.loadRacket removes the racket through removeUserRacket on the remote
        // source, and the Boolean it emits is taken as the outcome.
        this.repository.loadRacket(racketId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Boolean>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onDeleteRacketFailed();
                    }

                    @Override
                    public void onNext(Boolean result) {
                        handleResult(result);
                    }

                    // Only true counts as success. Both false and an error end in
                    // onDeleteRacketFailed.
                    protected void handleResult(boolean result) {
                        if (result) {
                            view.onRacketDeleted(racketId);
                        } else {
                            view.onDeleteRacketFailed();
                        }
                    }
                });
    }
}
