/*
 * Handles score-keeper requests for a match. onMatchLoaded and onMatchChanged each make one server
 * call on an IO thread and report the outcome to the view on the main thread, while getScoreState
 * counts stored videos on the caller's thread. Accepting the score-keeper role copies the returned
 * scores and event sequence into the session and timeline state. It then records the current user
 * as score keeper on the local match.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.net.response.AcceptScoreKeeperResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ScoreKeeperPresenter implements RecordingContract.RecordingPresenter {
    private RecordingContract.RecordingView view;
    private MatchManager matchApi;
    private VideoRepository localRepository;

    /**
     * Both dependencies are created here, so each presenter holds its own instances.
     */
    public ScoreKeeperPresenter(RecordingContract.RecordingView view) {
        this.view = view;
        matchApi = new MatchManager();
        localRepository = new VideoRepository();
    }

    @Override
    public void onMatchLoaded(final long matchId) {
        // A success response calls onInvitationRejected. Both a failed response and a stream error
        // call onMatchDiscarded, so the view sees the same outcome either way.
        matchApi.fetchMatchDetails(matchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CommonResponse>() {
                @Override public void onNext(CommonResponse response) {
                    handleResponse(response);
                }

                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    ErrorToaster.showError(e);
                    e.printStackTrace();
                    view.onMatchDiscarded();
                }

                public void handleResponse(CommonResponse response) {
                    ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            view.onInvitationRejected();
                        }
                    }, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            view.onMatchDiscarded();
                        }
                    });
                }
            });
    }

    @Override
    public void onMatchChanged(final long matchId) {
        // On success, the response's scores and event sequence are applied before anything else.
        matchApi.acceptScoreKeeper(matchId)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<AcceptScoreKeeperResponse>() {
                @Override public void onNext(AcceptScoreKeeperResponse response) {
                    handleResponse(response);
                }

                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    e.printStackTrace();
                    // A stream error and a rejected response both end in onInvitationAccepted.
                    view.onInvitationAccepted();
                }

                public void handleResponse(final AcceptScoreKeeperResponse response) {
                    ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            // Session scores and timeline state are updated before the view is
                            // told, so the view sees the accepted state.
                            MatchSessionManager.getInstance().updateScores(response.getScores());
                            TimelineEventRecorder.applyScoreState(response.getEvent_seq());

                            view.onScorekeeperChanged();
                            // The local match must exist, because it is used without a null check.
                            // It is saved with the current user's server id as score keeper.
                            Match match = matchApi.getMatchById(matchId);
                            match.setScoreKeeper(UserSessionManager.getInstance().getCurrentUser().getSId());
                            matchApi.saveMatch(match);
                        }
                    }, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            view.onInvitationAccepted();
                        }
                    });
                }
            });
    }

    @Override
    public int getScoreState(long matchId) {
        return localRepository.getVideoList(matchId).size();
    }
}
