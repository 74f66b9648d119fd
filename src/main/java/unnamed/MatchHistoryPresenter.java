/*
 * Loads a user's match history page by page and feeds it to the view. A local load reads stored
 * matches, filtered by the user's role. It replaces the held list and uses the list's size to
 * decide whether another page exists. A remote load fetches every match and writes it to the
 * database on an IO thread, then starts a local load, so the view only ever shows stored data.
 * subscribe() must run before any load, because each load adds its subscription to the
 * CompositeSubscription that subscribe() creates; unsubscribe() cancels pending loads.
 */
package unnamed;

import android.support.annotation.NonNull;

import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MatchHistoryPresenter implements MatchHistoryContract.Presenter {
    private static final String TAG = MatchHistoryPresenter.class.getSimpleName();
    private final MatchQueryManager matchQuery;
    private final MatchHistoryContract.View view;
    private final MatchManager matchDao;
    private final int matchType;
    private final int userId;
    private UserRepository userDao;

    /**
     * Holds the last local result. Each local load clears it and refills it rather than appending.
     */
    private List<Match> matches;
    /**
     * This is null before subscribe() and after unsubscribe(). A load in either state throws
     * NullPointerException at subscriptions.add.
     */
    private CompositeSubscription subscriptions;
    // 加载的页码
    private int loadPage;

    public MatchHistoryPresenter(MatchHistoryContract.View view, int matchType, int userId) {
        matchQuery = new MatchQueryManager();
        matchDao = new MatchManager();
        userDao = new UserRepository();

        matches = new ArrayList<>();

        this.view = view;
        this.view.setPresenter(this);

        this.matchType = matchType;
        this.userId = userId;
    }

    @Override
    public void subscribe() {
        // It is created only when absent, so repeated subscribe() calls keep the same
        // subscriptions.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void unsubscribe() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Nulled because an unsubscribed CompositeSubscription would at once unsubscribe
            // anything added to it later. The next subscribe() makes a new one.
            subscriptions = null;
        }
    }

    @Override
    public void loadGameHistoryData(boolean isLocal) {
        Logger.logVerbose(TAG, "pLoadGameHistoryData, isLocal=%s, loadPage=%d", isLocal, loadPage);
        final boolean loadingMoreData = false;
        loadMatches(isLocal, loadingMoreData);
    }

    @Override
    public void loadMoreGameHistoryData(boolean isLocal) {
        Logger.logVerbose(TAG, "pLoadMoreGameHistoryData, isLocal=%s, loadPage=%d", isLocal, loadPage + 1);
        final boolean loadingMoreData = true;
        loadMatches(isLocal, loadingMoreData);
    }

    private void loadMatches(boolean isLocal, final boolean isLoadMore) {
        int nextPage;
        // A first load rereads the current page, and load-more asks for one page past it. loadPage
        // itself only moves forward once the result comes back.
        if (isLoadMore) {
            nextPage = loadPage + 1;
        } else {
            nextPage = loadPage;
        }

        Observable<List<Match>> remoteOb;

        // A page holds 20 matches, and each local query asks for every page up to nextPage:
        // nextPage 0 gives 20 and nextPage 1 gives 40.
        int limit = (nextPage + 1) * 20;

        // 过滤条件：1 为选手，2 为选手、创建者或记分员
        if (isLocal) {
            //查询本地数据
            if (isCurrentUser()) {
                // The current user sees matches they played in, created or kept score for (2). For
                // anyone else, only matches they played in count (1).
                remoteOb = matchQuery.queryMatches(userId, limit, matchType, true, 2);
            } else {
                remoteOb = matchQuery.queryMatches(userId, limit, matchType, true, 1);
            }

            Subscription subscription = remoteOb
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Match>>() {
                        @Override
                        public void call(List<Match> matchList) {
                            // The result already covers pages 0 to nextPage, so it replaces the
                            // list instead of being appended to it.
                            matches.clear();
                            matches.addAll(matchList);

                            view.showMatches(MatchConverter.toMatchItems(matches));
                            view.setHasMoreData(true);

                            // This tests against loadPage as it was before this result. Say
                            // loadPage is 0 and a load-more returns 40 matches: 40 >= 20, so more
                            // data stays on and loadPage becomes 1. If it returned 15, more data
                            // turns off and loadPage stays 0.
                            if (matches.size() >= (loadPage + 1) * 20) {
                                Logger.logVerbose(TAG, "matches.size=%d large enough, may have next page", matches.size());

                                //有下页数据
                                view.setHasMoreData(true);

                                if (isLoadMore) {
                                    loadPage++;
                                }

                            } else {
                                Logger.logVerbose(TAG, "matches.size=%d not large enough, have no more data", matches.size());

                                view.setHasMoreData(false);
                            }
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            subscriptions.add(subscription);
        } else {
            //查询网络数据
            if (isCurrentUser()) {
                // Remote queries ask for Integer.MAX_VALUE, which means every match; paging
                // applies only to the local reread that follows.
                remoteOb = matchQuery.queryMatches(userId, Integer.MAX_VALUE, matchType, false, 2);
            } else {
                // With isLocal false, queryMatchesFiltered fetches the matches by uid and applies
                // no role filter in that call.
                remoteOb = matchQuery.queryMatchesFiltered(userId, Integer.MAX_VALUE, matchType, false, 1);
            }

            Subscription subscription = remoteOb.subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .doOnNext(new Action1<List<Match>>() {
                        @Override
                        public void call(List<Match> matchList) {
                            // This runs on the IO thread before the switch to the main thread, so
                            // the database writes finish before the local reload starts.
                            saveMatches(matchList);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1<List<Match>>() {
                        @Override
                        public void call(List<Match> tennisMatches) {
                            // The remote list is not shown itself. Reloading locally at the
                            // current page shows what was just stored.
                            loadGameHistoryData(true);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });

            subscriptions.add(subscription);
        }
    }

    private void saveMatches(List<Match> matches) {
        if (matches == null || matches.size() == 0) {
            return;
        }

        // Both lists are built before any write, so each match is sorted by the database state on
        // entry. A match whose server id has no stored row counts as new; any other counts as
        // existing.
        List<Match> filteredNewMatches = filterMatches(matches, true);
        List<Match> filteredUpdatedMatches = filterMatches(matches, false);

        Logger.logVerbose(TAG, "saveMatches, original size=%d, new size=%d", matches.size(), filteredNewMatches.size());

        for (Match m : filteredNewMatches) {
            matchDao.deleteMatchRecord(m);
        }

        for (Match m : filteredUpdatedMatches) {
            // Only stored matches reach this loop. Their local _id is copied onto the remote copy
            // before saveMatch.
            long loclMatchId = matchDao.getMatchById(m.getSId()).get_id();
            m.set_id(loclMatchId);
            matchDao.saveMatch(m);
        }

        // Match users are saved after the matches, because saveMatchUsers looks up each match's
        // local id by its server id.
        saveMatchUsers(extractMatchUsers(matches));
        saveUsers(extractUsers(matches));
    }

    private void saveUsers(List<User> users) {
        for (User user : users) {
            userDao.insertUser(user);
        }
    }

    private List<User> extractUsers(List<Match> matches) {
        List<User> users = new ArrayList<>();

        // A user who plays in several matches is added once per match, so insertUser may get the
        // same user more than once.
        for (Match m : matches) {
            for (MatchUser mu : m.getMatchUsers()) {
                users.add(mu.getUser());
            }
        }

        return users;
    }

    @NonNull
    private List<MatchUser> extractMatchUsers(List<Match> matches) {
        List<MatchUser> filteredNewMatchUsers = new ArrayList<>();

        for (Match m : matches) {
            filteredNewMatchUsers.addAll(m.getMatchUsers());
        }

        return filteredNewMatchUsers;
    }

    /**
     * 过滤出本地不存在（新的）或已存在的比赛
     */
    private List<Match> filterMatches(List<Match> matches, boolean isNewData) {
        List<Match> filteredMatches = new ArrayList<>();

        for (Match m : matches) {
            if (isNewData) {
                if (matchDao.getMatchById(m.getSId()) == null) {
                    filteredMatches.add(m);
                }
            } else {
                if (matchDao.getMatchById(m.getSId()) != null) {
                    filteredMatches.add(m);
                }
            }
        }

        return filteredMatches;
    }

    private void saveMatchUsers(List<MatchUser> matchUsers) {
        for (MatchUser mu : matchUsers) {
            // Pairs that are already stored are skipped, so rerunning a sync doesn't add the same
            // match user twice. New pairs get the local match id found from their server match id,
            // so that match must already be stored.
            if (matchDao.getMatchUser(mu.getSMatchId(), mu.getUserId()) == null) {
                long lMatchId = matchDao.getMatchById(mu.getSMatchId()).get_id();
                mu.setLMatchId(lMatchId);
                matchDao.saveMatchUser(mu);
            }
        }
    }

    private boolean isCurrentUser() {
        // Compares the session user's server id with this presenter's userId. getCurrentUser() is
        // used directly, with no null check.
        return UserSessionManager.getInstance().getCurrentUser().getSId() == userId;
    }
}
