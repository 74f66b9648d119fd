/*
 * Extends the shared match report presenter with the steps for finishing and editing a match.
 * launchMatch runs a fixed sequence on the shared MatchSessionManager state. It updates scores,
 * signals ready, stores the score-keeper flag, pushes the venue for creators, checks the venue
 * match, and uploads video and cover image. It ends with either a report upload or a session
 * reset. Location and title edits run as RxJava calls on an IO thread, and their results are saved
 * locally and reported to the view on the main thread. loadMatchById shows the local copy and
 * fetches from the server only when none is stored.
 */
package unnamed;

import android.content.Context;
import android.util.Pair;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.net.response.CommonResponse;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchCreatePresenter extends MatchReportPresenter implements MatchEditContract.MatchEditPresenter {
    /**
     * The same object as the view handed to the superclass, kept with the edit view type so that
     * edit-specific callbacks can be called.
     */
    private MatchEditContract.MatchEditView view3;
    private static final String TAG3 = MatchInfoPresenter.class.getSimpleName();

    public MatchCreatePresenter(MatchEditContract.MatchEditView view) {
        super(view);
        view3 = view;
    }

    @Override
    public void launchMatch(Context context, String scores) {
        updateScores(scores);
        onReady();

        // Whether the current user keeps score decides the flag stored on the local match.
        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            saveMatchFlag(true, MatchSessionManager.getInstance().getLocalMatchId());
        } else {
            saveMatchFlag(false, MatchSessionManager.getInstance().getLocalMatchId());
        }

        Location location = MatchSessionManager.getInstance().getLocation();

        // Only the match creator pushes the venue id to the server match. Without a location, 0 is
        // sent.
        if (MatchSessionManager.getInstance().isCreator()) {
            matchRepository.updateMatchRally(MatchSessionManager.getInstance().getServerMatchId(), location != null ? location.getVenueId() : 0);
        }

        ensureVenueMatch(MatchSessionManager.getInstance().getLocalMatchId(), location);

        openVideo(MatchSessionManager.getInstance().getLocalMatchId());
        uploadCoverImage();

        // With a sensor assigned, the report is uploaded. Otherwise the server match id goes to
        // the view and the session is reset here instead.
        if (MatchSessionManager.getInstance().isAnySensorAssigned()) {
            uploadMatchReport();
        } else {
            this.view3.setMatchId(MatchSessionManager.getInstance().getServerMatchId());

            MatchSessionManager.getInstance().reset();
        }

        // Runs on both paths, so on the second one it comes after the session reset.
        AppNavigator.stopReconnectService(context);

        MatchSessionManager.getInstance().autoAdvance = true;
    }

    /**
     * Venue data is saved only for a positive venue id, and only when no match is stored for the
     * pair or the stored one started at least 6 hours ago (6 * 3600 * 1000 = 21,600,000 ms).
     */
    private void ensureVenueMatch(long localMatchId, Location location) {
        if (location != null && location.getVenueId() > 0) {
            Match venueMatch = matchRepository.getMatchByPair(localMatchId, location.getVenueId());
            if (venueMatch == null ||
                    System.currentTimeMillis() - venueMatch.getStartTime() >= 6 * 3600 * 1000) {
                // Coordinates are passed as latitude then longitude. The venue id is cast to int
                // for this call, which keeps only its low 32 bits.
                double[] coordinate = new double[] { location.getLatitude(), location.getLongitude() };
                matchRepository.saveSwingData((int) location.getVenueId(), location.getName(), "",
                        coordinate,3);
            }
        }
    }

    @Override
    public void updateLocation(final String title, final Location location) {
        // The new match id arrives on the main thread. The created match is then loaded and
        // reported to the view, the session is reset, and the venue check runs again with the
        // match's own venue.
        matchRepository.saveLocation(title, location)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<Long>() {
                @Override public void onNext(Long aLong) {
                    handleCreated(aLong);
                }

                @Override public void onCompleted() {
                }

                // On failure the view's title is cleared.
                @Override public void onError(Throwable e) {
                    ErrorToaster.showError(e);
                    e.printStackTrace();
                    view3.showTitle("");
                }

                public void handleCreated(Long aLong) {
                    // The id must resolve to a stored match, because its result is used without a
                    // null check.
                    Match match = matchRepository.getMatch(aLong);
                    view3.onMatchDeleted(match.getSId());

                    MatchSessionManager.getInstance().reset();

                    ensureVenueMatch(aLong, match.getVenue());
                }
            });
    }

    @Override
    public void loadMatchById(final long serverMatchId) {
        // A local hit is shown at once on the caller's thread. Only a miss triggers the network
        // fetch.
        Match match = matchRepository.getMatchById(serverMatchId);
        if (match == null) {
            matchRepository.fetchMatchPair(serverMatchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Pair<Match, String>>() {
                    @Override public void onNext(Pair<Match, String> pair) {
                        handleLoaded(pair);
                    }

                    @Override public void onCompleted() {
                    }

                    @Override public void onError(Throwable e) {
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                    }

                    public void handleLoaded(Pair<Match, String> pair) {
                        // The fetched pair may hold no match. A second value of "match_not_found"
                        // resets the local record for that server id.
                        if (pair.first != null) {
                            view3.showMatch(pair.first);
                        }

                        if ("match_not_found".equals(pair.second)) {
                            matchRepository.resetMatch(serverMatchId);
                        }
                    }
                });
        } else {
            view3.showMatch(match);
        }
    }

    @Override
    public Match getMatch(long localMatchId) {
        return matchRepository.getMatch(localMatchId);
    }

    @Override
    public void saveMatch(Match match) {
        matchRepository.saveMatch(match);
    }

    @Override
    public void updateMatchField(final long serverMatchId, final String title) {
        // On success the new title is written into the stored match's scores field before the view
        // is told. A failed response shows the server message as the title, and a stream error
        // clears it.
        matchRepository.deleteMatchUser(serverMatchId, title)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Subscriber<CommonResponse>() {
                @Override public void onNext(CommonResponse response) {
                    handleResponse(response);
                }

                @Override public void onCompleted() {
                }

                @Override public void onError(Throwable e) {
                    e.printStackTrace();
                    view3.showTitle("");
                }

                public void handleResponse(CommonResponse response) {
                    ResponseHandler.handle(response, false, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            // The match must exist locally, because the result is used without a
                            // null check. It is saved before the view signals the edit.
                            Match match = matchRepository.getMatchById(serverMatchId);
                            match.setScores(title);
                            matchRepository.saveMatch(match);
                            view3.onMatchDeleted(serverMatchId);
                        }
                    }, new ResponseHandler.ResponseCallback() {
                        @Override public void onResult() {
                            view3.showTitle(response.getMessage());
                        }
                    });
                }
            });
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }
}
