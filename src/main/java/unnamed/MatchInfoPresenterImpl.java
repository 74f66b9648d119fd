/*
 * Looks up a match and a user in MatchManager synchronously on the calling thread and passes a
 * found match to the view, which it binds itself to on construction.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.User;

import rx.subscriptions.CompositeSubscription;

public class MatchInfoPresenterImpl implements MatchInfoContract.MatchInfoPresenter {

    private MatchInfoContract.MatchInfoView view;
    private MatchManager repository;
    private CompositeSubscription subscriptions;

    public MatchInfoPresenterImpl(MatchInfoContract.MatchInfoView view) {
        this.repository = new MatchManager();
        this.view = view;
        this.view.bindPresenter(this);
    }

    @Override
    public void start() {
        // Created lazily and cleared in destroy, so a start after destroy gets a fresh composite
        // rather than an unsubscribed one.
        if(subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void destroy() {
        if(subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    @Override
    public void loadMatch(long matchId) {
        Match match = repository.getMatchById(matchId);
        if(match != null) {
            view.showMatch(match);
        }
    }

    @Override
    public User getUser(long matchId) {
        return repository.getUserById(matchId);
    }
}
