/*
 * Drives the match summary screen by reading a stored match synchronously and running four remote
 * operations through MatchManager, each subscribed on an IO thread with results delivered on the
 * Android main thread. Every remote error is toasted through ErrorToaster and printed. The three
 * command calls pass their CommonResponse to ResponseHandler, which picks a success or failure
 * callback that ends in a view notification. Successful remove and delete reset the local match
 * before telling the view, as does a refresh reporting the match missing. Subscriptions are not
 * kept and start and destroy do nothing, so a request in flight still reaches the view after
 * destroy.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.util.Pair;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.CommonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchSummaryPresenterImpl implements MatchSummaryContract.MatchSummaryPresenter {

    private static final String TAG = MatchSummaryPresenterImpl.class.getSimpleName();
    private MatchSummaryContract.MatchSummaryView view;
    private MatchManager repository;

    public MatchSummaryPresenterImpl(MatchSummaryContract.MatchSummaryView view) {
        this.view = view;
        repository = new MatchManager();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void loadMatch(long matchId) {
        // No null check here, so view.showMatch receives whatever getMatchById returns.
        Match match = repository.getMatchById(matchId);
        view.showMatch(match);
    }

    @Override
    public void fetchMatchDetail(final long matchId) {
        // Emits a pair of the refreshed match and a status string; the two parts are handled
        // independently.
        repository.fetchMatchPair(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Match, String>>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Pair<Match, String> pair) {

                        // A non-null match is shown and announced on the default EventBus as a
                        // MatchUpdateEvent so other subscribers can refresh.
                        if(pair.first != null) {
                            view.showMatch(pair.first);
                            EventBus.getDefault().post(new MatchUpdateEvent());
                        }

                        // Comparing from the literal side keeps a null status from throwing; on
                        // this status the local match is reset before the view learns it is gone,
                        // and this can happen in the same pair that also showed a match.
                        if("match_not_found".equals(pair.second)) {
                            repository.resetMatch(matchId);
                            view.onMatchNotFound();
                        }

                    }
                });
    }

    @Override
    public void collectMatch(final long matchId) {
        // Reports through the collection callbacks only; a transport error and a response that
        // ResponseHandler routes to its second callback both end in onCollectionFailed.
        repository.loadMatchUsersAt(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                        view.onCollectionFailed();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        // The first callback reports success, the second failure; which one runs
                        // is decided by ResponseHandler from the response.
                        ResponseHandler.handle(response,
                                new ResponseHandler.ResponseCallback() {
                                    @Override
                                    public void onResult() {
                                        view.onCollectionSuccess();
                                    }
                                },
                                new ResponseHandler.ResponseCallback() {
                                    @Override
                                    public void onResult() {
                                        view.onCollectionFailed();
                                    }
                                });
                    }
                });
    }

    @Override
    public void removeMatch(final long matchId) {
        // Remove and delete share onUpdateSuccess and onUpdateFailed, so the view cannot tell from
        // the callback which of the two finished.
        repository.syncMatch(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                        view.onUpdateFailed();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        ResponseHandler.handle(response,
                                new ResponseHandler.ResponseCallback() {
                                    @Override
                                    public void onResult() {
                                        // The local match is reset before the view is told, so a
                                        // view reloading on success already sees the reset state.
                                        repository.resetMatch(matchId);
                                        view.onUpdateSuccess();
                                    }
                                },
                                new ResponseHandler.ResponseCallback() {
                                    @Override
                                    public void onResult() {
                                        view.onUpdateFailed();
                                    }
                                });
                    }
                });
    }

    @Override
    public void deleteMatch(final long matchId) {
        // Follows the same flow as removeMatch with fetchMatchResult as the request, including the
        // reset before onUpdateSuccess.
        repository.fetchMatchResult(matchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommonResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                        view.onUpdateFailed();
                    }

                    @Override
                    public void onNext(CommonResponse response) {
                        ResponseHandler.handle(response,
                                new ResponseHandler.ResponseCallback() {
                                    @Override
                                    public void onResult() {
                                        repository.resetMatch(matchId);
                                        view.onUpdateSuccess();
                                    }
                                },
                                new ResponseHandler.ResponseCallback() {
                                    @Override
                                    public void onResult() {
                                        view.onUpdateFailed();
                                    }
                                });
                    }
                });
    }

    @Override
    public User getUser(long matchId) {
        // The match id is passed straight to getUserById; no match lookup happens here.
        return repository.getUserById(matchId);
    }
}
