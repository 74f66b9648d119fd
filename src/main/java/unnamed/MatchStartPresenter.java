/*
 * Starts a match by fetching match ids from the repository on the io scheduler. Each id received
 * clears the recorded timeline events, creates the match session with that id, assigns the server
 * match id to its users and saves them. onMatchStarted fires only after the stream completes, and
 * an error reports failure instead.
 */
package unnamed;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchStartPresenter implements MatchStartContract.Presenter {

    private MatchStartContract.View view;
    private MatchManager matchRepository = new MatchManager();
    private UserRepository userRepository;


    public MatchStartPresenter(MatchStartContract.View view) {
        this.view = view;
        userRepository = new UserRepository();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void startMatch() {
        matchRepository.fetchMatchIds(true)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        view.onMatchStarted();
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.onMatchStartFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        // Each emitted value is cast to Long. If several arrive, each one in turn
                        // resets the events and creates a new session.
                        handleMatchId((Long) o);
                    }

                    private void handleMatchId(Long matchId) {
                        TimelineEventRecorder.clearAllEvents();
                        MatchSessionManager.getInstance().createMatch(matchId);
                        MatchSessionManager.getInstance().assignServerMatchIdToUsers();
                        matchRepository.saveMatchUsers(MatchSessionManager.getInstance().getMatchUsers());
                    }
                });
    }

}
