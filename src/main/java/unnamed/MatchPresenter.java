/*
 * A presenter for joining an existing match, taking over as its score keeper, and reading or
 * storing the current match. joinMatch and acceptScoreKeeper each send a request on the io
 * scheduler and forward the whole reply, as a map, to the home page through CommonBridge.
 * ResponseHandler then runs a success or a failure callback. On success, the match held by
 * InvitationMatchManager goes through deleteMatchRecord, and its users are saved against the id
 * that call returns. On failure, a message is chosen from the reply's reason. These subscriptions
 * are not kept, so destroy does not cancel them.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.net.response.AcceptScoreKeeperResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.zplcommon.CommonBridge;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MatchPresenter implements JoinMatchContract.MatchPresenter {
    public JoinMatchContract.MatchView view;
    public MatchManager matchRepository;

    public MatchPresenter(JoinMatchContract.MatchView view) {
        this.view = view;
        matchRepository = new MatchManager();
    }

    @Override
    public void start() {

    }

    @Override
    public void destroy() {

    }

    /**
     * sensorAddress is final so the inner callback can read it. When it is not empty, it is stored
     * on the current user's MatchUser record.
     */
    @Override
    public void joinMatch(long serverMatchId, final String sensorAddress) {
        matchRepository.loadMatchByName(serverMatchId, sensorAddress)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Transport errors show a toast through ErrorToaster, then an error with
                        // an empty message on the view.
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                        view.showError("");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleJoinResponse((CommonResponse) o);
                    }

                    private void handleJoinResponse(final CommonResponse response) {
                        try {
                            // The reply is serialized with Gson, parsed into a JSONObject and
                            // converted to a map, so the home page gets the same fields. A parse
                            // failure is only logged and the flow carries on.
                            CommonBridge.getInstance().refreshRnHomePage(MapConverter.toWritableMap(MapConverter.toMap(new JSONObject(GsonUtils.toJson(response)))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        // The first callback is the success path and the second the failure path,
                        // as their bodies show. Which one runs is decided inside ResponseHandler.
                        ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult() {
                                // The match comes from InvitationMatchManager, not from the reply.
                                // deleteMatchRecord returns an id that each MatchUser is then tied
                                // to through setLMatchId, and each user is then saved one by one.
                                Match match = InvitationMatchManager.getInstance(ZeppApplication.getContext()).getMatch();
                                long matchId = matchRepository.deleteMatchRecord(match);
                                for (MatchUser user : match.getMatchUsers()) {
                                    user.setLMatchId(matchId);
                                    // Only the signed-in user's record gets the sensor address,
                                    // and only when one was given. Other users keep theirs.
                                    if (!TextUtils.isEmpty(sensorAddress) && user.getUserId() == UserSessionManager.getInstance().getCurrentUser().getSId())
                                        user.setSensorAddress(sensorAddress);
                                    matchRepository.saveMatchUser(user);
                                }
                                view.showSuccess();
                            }
                        }, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult() {
                                // show join error message
                                if ("match_not_found".equals(response.getReason())) {
                                    view.showError(ZPApplication.getAppContext().getString(R.string.zt_cannot_join_reject));
                                } else {
                                    view.showError(ZPApplication.getAppContext().getString(R.string.s_network_error));
                                }
                            }
                        });

                    }
                });
    }

    /**
     * Asks the server to make the current user the score keeper of the given match. On success,
     * the local match is updated to agree.
     */
    @Override
    public void acceptScoreKeeper(long serverMatchId) {
        matchRepository.acceptScoreKeeper(serverMatchId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ErrorToaster.showError(e);
                        e.printStackTrace();
                        view.showError("");
                    }

                    @Override
                    public void onNext(Object o) {
                        handleAcceptResponse((AcceptScoreKeeperResponse) o);
                    }

                    private void handleAcceptResponse(final AcceptScoreKeeperResponse response) {
                        try {
                            CommonBridge.getInstance().refreshRnHomePage(MapConverter.toWritableMap(MapConverter.toMap(new JSONObject(GsonUtils.toJson(response)))));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                        ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult() {
                                // Success is shown first. Then the score state is applied from the
                                // reply's event sequence, and the match gets the current user as
                                // score keeper and the reply's scores before it is stored. Unlike
                                // joinMatch, no sensor address is set here.
                                view.showSuccess();
                                TimelineEventRecorder.applyScoreState(response.getEvent_seq());
                                Match match = InvitationMatchManager.getInstance(ZeppApplication.getContext()).getMatch();
                                match.setScoreKeeper(UserSessionManager.getInstance().getCurrentUser().getSId());
                                match.setScores(response.getScores());
                                long matchId = matchRepository.deleteMatchRecord(match);
                                for (MatchUser user : match.getMatchUsers()) {
                                    user.setLMatchId(matchId);
                                    matchRepository.saveMatchUser(user);
                                }
                            }
                        }, new ResponseHandler.ResponseCallback() {
                            @Override
                            public void onResult() {
                                // show error message
                                if ("match_not_found".equals(response.getReason())) {
                                    view.showError(ZPApplication.getAppContext().getString(R.string.zt_cannot_join_reject));
                                } else {
                                    view.showError(ZPApplication.getAppContext().getString(R.string.s_network_error));
                                }
                            }
                        });
                    }
                });
    }

    @Override
    public void loadCurrentMatch() {
        // Reads the match held in InvitationMatchManager synchronously, with no request.
        view.showMatch(InvitationMatchManager.getInstance(ZeppApplication.getContext()).getMatch());
    }

    @Override
    public Long saveMatch(Match match) {
        // Returns the id that deleteMatchRecord produces for the match, the same call the success
        // paths use to store it.
        return matchRepository.deleteMatchRecord(match);
    }

}
