/*
 * Serves as the native side of a React Native bridge. It takes UI actions from the JavaScript
 * side, such as match setup, invitations, sharing, navigation and permission requests, and turns
 * them into screen launches, repository writes and EventBus posts. Pending invitations are fetched
 * from the server and kept in the matches list, and the head of that list is converted into a
 * local Match held in the match field; the list is then converted to JSON and pushed back to RN
 * through CommonEventEmitter. Answering an invitation drops the head of the list, promotes the
 * next entry into match and re-sends the rest, so matches and match advance together. Many
 * callbacks navigate with the Context stored when the singleton was first created, and network
 * results arrive through RxJava chains that do their UI work on the main thread.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Pair;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.google.gson.reflect.TypeToken;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.ActionRequiredResponse;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.baseapp.net.response.ZeppUploadMatchReportResponse;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.sharelibrary.ShareLibActivity;
import com.ixbetia.snslib.SnsEntity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.match_recording.activity.VideoCaptureActivity;
import com.ixbetia.tennis.feature.match_setup.activity.JoinMatchActivity;
import com.ixbetia.tennis.feature.rnEntity.InvitationMatch;
import com.ixbetia.zplcommon.CommonBridge;
import com.ixbetia.zplcommon.CommonEventEmitter;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * One object serves both bridge callback interfaces, so the invitation state held in the fields
 * below is shared by every callback.
 */
public class InvitationMatchManager implements RnBridgeCallback, RnActionCallback {

    /**
     * Log tag: the simple class name.
     */
    private static final String tag = InvitationMatchManager.class.getSimpleName();

    /**
     * Set by the first getInstance(Context) call and kept for the life of the process;
     * getInstance() returns null before that call.
     */
    private static InvitationMatchManager instance;

    /**
     * Context captured at creation and used for navigation, strings and toasts in callbacks that
     * receive no Context of their own; it may not be an Activity, which is why several launches
     * add FLAG_ACTIVITY_NEW_TASK.
     */
    private Context context;

    /**
     * Server and local-storage collaborators, each created once in the constructor and reused by
     * every callback.
     */
    private ActionRequiredRepository invitationApi;
    private MatchManager matchApi;
    private UserRepository userRepository;
    private LocationRepository locationRepository;

    /**
     * Pending invitations in server order. After a fetch or a successfully answered invitation,
     * match is rebuilt from the first entry of this list; setMatches replaces the whole list
     * reference.
     */
    private List<ZeppUploadMatchReportResponse.MatchBean> matches = new ArrayList<>();

    /**
     * Also replaced by loadMatchById; openJoinMatch and respondToInvitation act on whatever match
     * holds, and do nothing useful while it is null.
     */
    private Match match;  // 当前查询的比赛

    /**
     * Last action string sent by RN through onActionChanged, returned by getAction.
     */
    private String action;

    /**
     * Private, so instances come only from getInstance(Context); each repository is created here
     * once.
     */
    private InvitationMatchManager(Context context) {
        this.context = context;
        this.invitationApi = new ActionRequiredRepository();
        this.matchApi = new MatchManager();
        this.userRepository = new UserRepository();
        this.locationRepository = new LocationRepository();
    }

    /**
     * Does not create the instance; returns null until getInstance(Context) has run once.
     */
    public static InvitationMatchManager getInstance() {
        return instance;
    }

    /**
     * Lazy creation: only the context from the first call is stored, and contexts passed on later
     * calls are ignored.
     */
    public static InvitationMatchManager getInstance(Context context) {
        if (instance == null) {
            instance = new InvitationMatchManager(context);
        }
        return instance;
    }

    public Match getMatch() {
        return match;
    }

    /**
     * Builds the RN-facing invitation list, one entry per bean in input order, each stamped with
     * the current user's id. Only id, creator, start time, coordinates, relationship, a two-number
     * score and the player list are carried over.
     */
    private List<InvitationMatch> convertToInvitations(List<ZeppUploadMatchReportResponse.MatchBean> matches) {
        List<InvitationMatch> invitations = new ArrayList<>();
        for (ZeppUploadMatchReportResponse.MatchBean match : matches) {
            InvitationMatch invitation = new InvitationMatch();
            invitation.setId(match.getId());
            invitation.setUser_id(UserSessionManager.getInstance().getCurrentUser().getSId());
            invitation.setCreator_id(match.getCreator().getId());
            invitation.setStarted_at(match.getStarted_at());
            // Coordinates arrive as strings; a null or non-numeric value throws from parseFloat
            // and aborts the whole conversion, not just this entry.
            invitation.setLatitude(Float.parseFloat(match.getLatitude()));
            invitation.setLongitude(Float.parseFloat(match.getLongitude()));
            // The relationship is invited_as_scorekeeper only when a pending scorekeeper exists
            // and their id equals the current user's id; every other case, including a player
            // invitation, is invited.
            if (match.getPending_scorekeeper() != null && match.getPending_scorekeeper().getId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                invitation.setRelationship("invited_as_scorekeeper");
            } else {
                invitation.setRelationship("invited");
            }
            // The score counts sets won, not games. Example: set scores 6-4, 3-6, 7-6 give meScore
            // 2 and opponentScore 1. A set with equal games, such as 5-5, counts for neither side.
            final List<SetScore> setScores = ScoreParser.parseGames(match.getScores());
            int meScore = 0;
            int opponentScore = 0;
            for (SetScore score : setScores) {
                if (score.getHostGames() > score.getGuestGames()) {
                    meScore++;
                } else if (score.getHostGames() < score.getGuestGames()) {
                    opponentScore++;
                }
            }
            // Index 0 holds the host side's set count and index 1 the guest side's.
            ArrayList<Integer> scores = new ArrayList<>();
            scores.add(meScore);
            scores.add(opponentScore);
            invitation.setScore(scores);
            List<ZeppUploadMatchReportResponse.MatchPlayersBean> players = match.getPlayers();
            List<InvitationMatch.Player> rnPlayer = new ArrayList<>();
            // Only id, name and avatar go into each RN player; position, username and sensor name
            // are not copied.
            for (ZeppUploadMatchReportResponse.MatchPlayersBean p : players) {
                InvitationMatch.Player player = new InvitationMatch.Player();
                player.setUser_id(p.getUser_id());
                player.setName(p.getName());
                player.setAvatar_url(p.getAvatar_url());
                rnPlayer.add(player);
            }
            invitation.setPlayers(rnPlayer);
            invitations.add(invitation);
        }


        return invitations;

    }

    /**
     * Stores the given list reference itself, so later removals in respondToInvitation change the
     * list passed here.
     */
    public void setMatches(List<ZeppUploadMatchReportResponse.MatchBean> matches) {
        this.matches = matches;
    }

    /**
     * The request runs on the io scheduler and every callback below runs on the main thread. When
     * the status is not 200 or the list is empty, nothing is sent to RN and match and matches keep
     * their old values; errors are only printed.
     */
    public void fetchInvitations() {
        invitationApi.fetchActionRequired()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber() {
                    @Override
                    public void onNext(Object response) {
                        handleResponse((ActionRequiredResponse) response);
                    }

                    @Override
                    public void onCompleted() {
                        // Runs only after a successful finish, never after onError, and pushes the
                        // login id and API headers to RN only when both the emitter and a
                        // logged-in user exist.
                        if (CommonEventEmitter.getInstance() != null && UserSessionManager.getInstance().getCurrentUser() != null) {
                            // 更新RN端
                            CommonEventEmitter.getInstance().loginSuccess((int) UserSessionManager.getInstance().getCurrentUser().getSId());
                            CommonEventEmitter.getInstance().setApiHeaders();
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    // Each bean is stamped with the current user's id before the list is stored,
                    // so every later conversion sees that id.
                    public void handleResponse(ActionRequiredResponse response) {
                        if (response.getStatus() == 200) {
                            if (response.getMatches() != null && response.getMatches().size() > 0) {
                                for (int i = 0; i < response.getMatches().size(); i++) {
                                    response.getMatches().get(i).setUser_id(UserSessionManager.getInstance().getCurrentUser().getSId());
                                }
                                // The list is stored first, then match is rebuilt from the first
                                // bean, and only then is the stored list sent, so RN and match
                                // describe the same head entry.
                                InvitationMatchManager.getInstance().setMatches(response.getMatches());
                                ZeppUploadMatchReportResponse.MatchBean bean = response.getMatches().get(0);
                                match = convertMatch(bean);
                                Logger.logDebug(tag, "sendInvitation");
                                CommonEventEmitter.getInstance().sendInvitations(GsonUtils.toJson(convertToInvitations(matches)));
                            }
                        }
                    }
                });
    }

    /**
     * Builds an unsaved Match from a server bean. As side effects it writes the venue and every
     * referenced user (scorekeeper, creator and each player) into local storage, so later lookups
     * such as getCreatorName and getScoreKeeperName can find them.
     */
    private Match convertMatch(ZeppUploadMatchReportResponse.MatchBean bean) {
        Match match = new Match();
        match.setSId(bean.getId());
        match.setMatchType(bean.getMatch_type());
        match.setStartTime(bean.getStarted_at());
        match.setEndTime(bean.getEnded_at());
        match.setStatus(bean.getStatus());
        match.setContext(bean.getContext());
        match.setCourtLongitude(Float.parseFloat(bean.getLongitude()));
        match.setScores(bean.getScores());
        match.setCourtLatitude(Float.parseFloat(bean.getLatitude()));
        ZeppUploadMatchReportResponse.LocationBean location = bean.getLocation();
        if (location != null) {
            Location locationEntity = new Location();
            locationEntity.setVenueId(location.getId());
            locationEntity.setMap_image(location.getMap_image());
            locationEntity.setName(location.getName());
            // Venue coordinates are read from a list of strings as [latitude, longitude]; a list
            // with fewer than two entries throws.
            locationEntity.setLatitude(Float.parseFloat(location.getCoordinates().get(0)));
            locationEntity.setLongitude(Float.parseFloat(location.getCoordinates().get(1)));
            new LocationRepository().saveLocation(locationEntity);
            match.setVenueId(location.getId());
        }
        if (bean.getScorekeeper() != null) {
            match.setScoreKeeper(bean.getScorekeeper().getId());
            userRepository.insertUser(convertUser(bean.getScorekeeper()));
        }
        match.setCreatorId(bean.getCreator().getId());
        if (bean.getCreator() != null) {
            userRepository.insertUser(convertUser(bean.getCreator()));
        }
        match.setWinSet(bean.getGames_in_set());
        // Flags come from ints, where 1 is true and any other value false. Example: no_advantage 1
        // and tiebreak 0 give noAdvantage true and tieBreakEnabled false.
        match.setNoAdvantage(bean.getNo_advantage() == 1);
        match.setTieBreakEnabled(bean.getTiebreak() == 1);
        if (bean.getPending_scorekeeper() != null) {
            match.setPendingScorekeeper(bean.getPending_scorekeeper().getId());
        }
        // Reports and the player list are kept as JSON strings; AllRelatedPlayers is decoded back
        // into player beans by isCurrentUserPlayer and getCurrentUserSensorName.
        match.setHead2HeadReport(GsonUtils.toJson(bean.getHead_to_head_report()));
        match.setPlayerReports(GsonUtils.toJson(bean.getPlayer_reports()));
        match.setAllRelatedPlayers(GsonUtils.toJson(bean.getPlayers()));

        List<MatchUser> matchUsers = new ArrayList<>();
        // Each player yields a stored User and a MatchUser with local match id 0, linked to the
        // match by its server id instead.
        for (int i = 0; i < bean.getPlayers().size(); i++) {
            userRepository.insertUser(convertPlayerUser(bean.getPlayers().get(i)));
            MatchUser matchUser = convertMatchUser(0, match.getSId(), bean.getPlayers().get(i));
            matchUsers.add(matchUser);
        }
        match.tempSetMatchUsers(matchUsers);
        return match;
    }

    /**
     * setNameFields receives the user only after its id and name are set.
     */
    private User convertUser(ZeppUploadMatchReportResponse.UserBean userBean) {
        User user = new User();
        user.setSId(userBean.getId());
        user.setName(userBean.getName());
        UserSessionManager.getInstance().setNameFields(user);
        user.setAvatar(userBean.getAvatar_url());
        return user;
    }

    /**
     * Carries two ids: lMatchId for the local row and sMatchId for the server match. The nested
     * User is a fresh conversion, separate from the one convertMatch inserts.
     */
    private MatchUser convertMatchUser(long lMatchId, long sMatchId, ZeppUploadMatchReportResponse.MatchPlayersBean bean) {
        MatchUser matchUser = new MatchUser();
        matchUser.setPosition(bean.getPosition());
        matchUser.setLMatchId(lMatchId);
        matchUser.setSMatchId(sMatchId);
        matchUser.setUserId(bean.getUser_id());
        matchUser.setUser(convertPlayerUser(bean));
        return matchUser;
    }

    /**
     * Unlike convertUser, this also copies the username.
     */
    private User convertPlayerUser(ZeppUploadMatchReportResponse.MatchPlayersBean bean) {
        User user = new User();
        user.setSId(bean.getUser_id());
        user.setAvatar(bean.getAvatar_url());
        user.setUserName(bean.getUsername());
        user.setName(bean.getName());
        UserSessionManager.getInstance().setNameFields(user);
        return user;
    }

    /**
     * Decodes the stored player JSON on every call and compares each user id with the current
     * user's id. Returns false when no match is held.
     */
    private boolean isCurrentUserPlayer() {
        boolean isCurrentPlayer = false;
        if (match != null) {
            List<ZeppUploadMatchReportResponse.MatchPlayersBean> players = GsonUtils.fromJsonType(match.getAllRelatedPlayers(), new TypeToken<List<ZeppUploadMatchReportResponse.MatchPlayersBean>>() {
            }.getType());
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getUser_id() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                    isCurrentPlayer = true;
                    break;
                }
            }
        }
        return isCurrentPlayer;
    }

    /**
     * True only when a match is held and its pending scorekeeper id equals the current user's id.
     */
    private boolean isCurrentUserPendingScorekeeper() {
        if (match != null) {
            return match.getPendingScorekeeper() == UserSessionManager.getInstance().getCurrentUser().getSId();
        }
        return false;
    }

    /**
     * Returns the sensor name from the current user's player entry, or null when no match is held
     * or the user is not among the players.
     */
    private String getCurrentUserSensorName() {
        String sensorName = null;
        if (match != null) {
            List<ZeppUploadMatchReportResponse.MatchPlayersBean> players = GsonUtils.fromJsonType(match.getAllRelatedPlayers(), new TypeToken<List<ZeppUploadMatchReportResponse.MatchPlayersBean>>() {
            }.getType());
            for (int i = 0; i < players.size(); i++) {
                if (players.get(i).getUser_id() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                    sensorName = players.get(i).getSensor_name();
                    break;
                }
            }
        }
        return sensorName;
    }

    /**
     * Reads the creator from local storage, which convertMatch fills when match comes from an
     * invitation.
     */
    private String getCreatorName() {
        if (match == null) return null;
        User creator = userRepository.getUser(match.getCreatorId());
        return creator.getName();
    }

    /**
     * Returns null when no match is held or when the scorekeeper id has no local user.
     */
    private String getScoreKeeperName() {
        if (match == null) return null;
        User scoreKeeper = userRepository.getUser(match.getScoreKeeper());
        return scoreKeeper == null ? null : scoreKeeper.getName();
    }


    /**
     * rn端选择比赛类型后的回调, 类型3只保存地点并进入Play页面
     *
     * @param matchType 比赛类型
     * @param map       地点信息(id, name, coverImage, coordinates)
     */
    @Override
    public void handleMatchAction(int matchType, ReadableMap map) {
        // Any other value is treated as the match type and leads to match setup.
        if (matchType == 3) {
            saveLocationAndSync(map);
        } else {
            // Type, current user, venue and court coordinates are all written to the session
            // before the setup screen is opened.
            MatchSessionManager.getInstance().setMatchType(matchType);
            MatchSessionManager.getInstance().loadCurrentUser();
            Location location = parseLocation(map);
            MatchSessionManager.getInstance().setLocation(location);
            MatchSessionManager.getInstance().setCourtLatitude(parseLatitude(map));
            MatchSessionManager.getInstance().setCourtLongitude(parseLongitude(map));
            // The flag passed is true when the stored context is not an Activity.
            AppNavigator.openMatchSetupWithFlags(context, !(context instanceof Activity));
            AnalyticsTracker.trackMapMatchStart(matchType);
        }
    }


    /**
     * Saves the venue only when its id is positive, so the no-location case (id 0) and parse
     * failures (Integer.MIN_VALUE) are not stored.
     */
    private void saveLocationAndSync(ReadableMap map) {
        Location location = parseLocation(map);
        if (location.getVenueId() > 0) {
            locationRepository.saveLocation(location);
            Long.valueOf(location.getVenueId());
        }

        // While offline data is still waiting to sync, Play is not opened; a message is shown on
        // the Activity taken from the app's stack instead.
        if (SyncManager.getInstance().isSyncPending()) {
            // The string is resolved at once on the calling thread; the Rx chain only moves the
            // snackbar onto the main thread.
            Observable
                    .just(context.getResources().getString(R.string.sync_offline_data_block))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Action1() {
                        @Override
                        public void call(Object o) {
                            showSyncMessage((String) o);
                        }

                        public void showSyncMessage(String msg) {
                            Activity activity = ZeppApplication.getActivityFromStack(true);
                            SnackbarUtil.showSnackbar(activity, msg, null);
                        }
                    }, new Action1() {
                        @Override
                        public void call(Object o) {
                            handleError((Throwable) o);
                        }

                        public void handleError(Throwable throwable) {
                            throwable.printStackTrace();
                        }
                    });
        } else {
            AppNavigator.openPlay(context);
        }
    }

    /**
     * Never returns null. When noLocation is true the result has venue id 0, the localized
     * no-location name and coordinates 0,0. Otherwise fields are read in order, and any exception,
     * such as a coordinate string that is not a number, sets the venue id to Integer.MIN_VALUE
     * while fields read before it stay set.
     */
    @NonNull
    private Location parseLocation(ReadableMap map) {
        Location location = new Location();
        if (ReadableMapUtil.getBooleanOrFalse(map, "noLocation")) {
            location.setVenueId(0);
            location.setName(context.getString(R.string.s_no_location));
            location.setLongitude(0);
            location.setLatitude(0);
        } else {
            try {
                location.setVenueId(ReadableMapUtil.getIntOrMin(map, "id"));
                location.setName(ReadableMapUtil.getStringOrNull(map, "name"));
                location.setMap_image(ReadableMapUtil.getStringOrNull(map, "coverImage"));
                ReadableArray coords = ReadableMapUtil.getArrayOrNull(map, "coordinates");
                location.setLatitude(Float.parseFloat(coords.getString(0)));
                location.setLongitude(Float.parseFloat(coords.getString(1)));
            } catch (Exception e) {
                location.setVenueId(Integer.MIN_VALUE);
            }
        }
        return location;
    }

    /**
     * Starts from Float.MIN_VALUE, which is returned when the array is missing or empty. Index 0
     * is parsed as a string first and, if that throws, read as a number, so both "51.5" and 51.5
     * give 51.5.
     */
    private float parseLatitude(ReadableMap map) {
        ReadableArray coords = ReadableMapUtil.getArrayOrNull(map, "coordinates");
        float lat = Float.MIN_VALUE;
        if (coords != null && coords.size() > 0) {
            try {
                lat = Float.parseFloat(coords.getString(0));
            } catch (Exception e) {
                lat = (float) coords.getDouble(0);
            }
        }
        return lat;
    }

    /**
     * Works the same way as parseLatitude, but for index 1, the longitude.
     */
    private float parseLongitude(ReadableMap map) {
        ReadableArray coords = ReadableMapUtil.getArrayOrNull(map, "coordinates");
        float lng = Float.MIN_VALUE;
        if (coords != null && coords.size() > 0) {
            try {
                lng = Float.parseFloat(coords.getString(1));
            } catch (Exception e) {
                lng = (float) coords.getDouble(1);
            }
        }
        return lng;
    }

    @Override
    public void startMatchFromMap(Context context, ReadableMap map) {
        // mode defaults to the single-match value and is stored one lower as the match type.
        // Example: mode 2 becomes type 1, while analytics receives the unshifted 2.
        int mode = ReadableMapUtil.getInt(map, "mode", GameMatchType.SINGLE_MATCH.getValue());
        MatchSessionManager.getInstance().setMatchType(mode - 1);
        MatchSessionManager.getInstance().loadCurrentUser();
        Location location = parseLocation(map);
        MatchSessionManager.getInstance().setLocation(location);
        MatchSessionManager.getInstance().setCourtLongitude(parseLongitude(map));
        MatchSessionManager.getInstance().setCourtLatitude(parseLatitude(map));
        // Starts the new match with the caller's context, not the stored one.
        Navigator.startNewMatch(context);
        AnalyticsTracker.trackMapResult(mode);
    }

    @Override
    public void openJoinMatch(Context context, ReadableMap map) {
        // A null context falls back to the stored one; without a context or a held match nothing
        // is launched.
        if (context == null) {
            context = this.context;
        }
        if (context != null && match != null) {
            Intent intent = new Intent(context, JoinMatchActivity.class);
            // Players get origin value 1 plus their scorekeeper, sensor and name details; anyone
            // else gets value 2 and only the ids below.
            if (isCurrentUserPlayer()) {
                intent.putExtra("from_where", 1);
                intent.putExtra("is_assign_as_score_keeper", isCurrentUserPendingScorekeeper());
                intent.putExtra("sensor_name", getCurrentUserSensorName());
                intent.putExtra("user_name", getCreatorName());
                intent.putExtra("score_keeper_name", getScoreKeeperName());
            } else {
                intent.putExtra("from_where", 2);
            }
            intent.putExtra("match_id", match.getSId());
            intent.putExtra("score_keeper_id", match.getScoreKeeper());
            // Android requires FLAG_ACTIVITY_NEW_TASK to start an Activity from a non-Activity
            // context.
            if (!(context instanceof Activity)) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }

    @Override
    public void respondToInvitation(ReadableMap response) {
        // Players reject the match (reject_match) and pending scorekeepers who are not players
        // reject the scoring. A user who is neither gets no request at all. The map from RN is
        // not read.
        if (isCurrentUserPlayer()) {
            // match is non-null in both branches, because each check returns false when no match
            // is held.
            matchApi.fetchMatchResult(match.getSId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorToaster.showError(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((CommonResponse) o);
                        }

                        public void handleResponse(final CommonResponse response) {
                            // 发送消息给RN端
                            try {
                                // RN's home page is refreshed with the raw response before success
                                // is checked, so it also updates on a failed reject.
                                CommonBridge.getInstance().refreshRnHomePage(MapConverter.toWritableMap(MapConverter.toMap(new JSONObject(GsonUtils.toJson(response)))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            // The first callback advances the queue: it removes the answered head,
                            // makes the next entry the new match and re-sends the remaining list.
                            // Example: three invitations leave two in RN, and the old second
                            // becomes match. When the last one is removed, an empty list is sent
                            // and match keeps the answered match.
                            ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                                @Override
                                public void onResult() {
                                    if (matches != null && matches.size() > 0) {
                                        matches.remove(0);
                                        if (matches.size() > 0) {
                                            match = convertMatch(matches.get(0));
                                        }
                                        CommonEventEmitter.getInstance().sendInvitations(GsonUtils.toJson(convertToInvitations(matches)));
                                    }
                                }
                            }, new ResponseHandler.ResponseCallback() {
                                @Override
                                public void onResult() {
                                    // Reason match_not_found shows the zt_cannot_join_reject text;
                                    // any other reason shows the s_network_error text.
                                    if ("match_not_found".equals(response.getReason())) {
                                        SnackbarUtil.showSnackbar(ZeppApplication.getCurrentActivity(),
                                                ZPApplication.getAppContext().getString(R.string.zt_cannot_join_reject), null);
                                    } else {
                                        SnackbarUtil.showSnackbar(ZeppApplication.getCurrentActivity(),
                                                ZPApplication.getAppContext().getString(R.string.s_network_error), null);
                                    }
                                }
                            });
                        }
                    });
        } else if (isCurrentUserPendingScorekeeper()) {
            // Handled the same way as the player branch, including the RN home-page refresh, but
            // through a different server call.
            matchApi.fetchMatchDetails(match.getSId())
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorToaster.showError(e);
                            e.printStackTrace();
                        }

                        @Override
                        public void onNext(Object o) {
                            handleResponse((CommonResponse) o);
                        }

                        public void handleResponse(final CommonResponse response) {
                            try {
                                CommonBridge.getInstance().refreshRnHomePage(MapConverter.toWritableMap(MapConverter.toMap(new JSONObject(GsonUtils.toJson(response)))));
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                            ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                                @Override
                                public void onResult() {
                                    // Unlike the player branch, this re-sends the list to RN even
                                    // when it was already empty.
                                    if (matches.size() > 0) matches.remove(0);
                                    if (matches.size() > 0) match = convertMatch(matches.get(0));
                                    CommonEventEmitter.getInstance().sendInvitations(GsonUtils.toJson(convertToInvitations(matches)));
                                }
                            }, new ResponseHandler.ResponseCallback() {
                                @Override
                                public void onResult() {
                                    if ("match_not_found".equals(response.getReason())) {
                                        SnackbarUtil.showSnackbar(ZeppApplication.getCurrentActivity(),
                                                ZPApplication.getAppContext().getString(R.string.zt_cannot_join_reject), null);
                                    } else {
                                        SnackbarUtil.showSnackbar(ZeppApplication.getCurrentActivity(),
                                                ZPApplication.getAppContext().getString(R.string.s_network_error), null);
                                    }
                                }
                            });
                        }
                    });
        }
    }

    // openPermissionSettings: this app's page in the system settings
    @Override
    public void clearInvitations() {
        // Invitation state is left unchanged; only the settings screen opens, using the stored
        // context.
        AppSettingsNavigator.openAppSettings(context);
    }

    @Override
    public void onSkip(ReadableMap map) {
        // Opens the report for the id in the map, using the stored context.
        Navigator.openMatchReport(context, ReadableMapUtil.getIntOrMin(map, "id"));
    }

    @Override
    public void onDismiss(ReadableMap map) {
        // Reuses the history navigation, so the map's userId, or 0 when absent, decides whose
        // history opens.
        openMatchHistoryFromMap(map);
    }

    @Override
    public void continueMatch(ReadableMap params, Activity activity) { // 进入录制页面继续比赛/查看比赛
        // The id is looked up in local storage; when no match is found, a snackbar is shown
        // instead.
        int id = ReadableMapUtil.getIntOrMin(params, "id");
        Match temp = new MatchManager().getMatchById(id);
        if (temp != null) {
            // An end time of 0 sends the user back into recording through the sensor-info screen,
            // using the local row id.
            if (temp.getEndTime() == 0) {
                MatchSessionManager.getInstance().loadCurrentUser();
                AppNavigator.openMatchRecordingSensorInfo(context, 2, temp.get_id());
            } else {
                // For a finished match that the current user kept score for and that the server
                // has not marked ended, the session is loaded with this match before the creator
                // and sensor checks query it. Creators count as connected when any sensor is
                // assigned; others count as connected when their own sensor is connected.
                if (UserSessionManager.getInstance().getCurrentUser().getSId() == temp.getScoreKeeper()
                        && !temp.getIsServerEnd()) {
                    MatchSessionManager.getInstance().loadCurrentUser();
                    MatchSessionManager.getInstance().loadMatch(false, temp.get_id());
                    boolean isDeviceConnected;
                    if (MatchSessionManager.getInstance().isCreator()) {
                        isDeviceConnected = MatchSessionManager.getInstance().isAnySensorAssigned();
                    } else {
                        isDeviceConnected = MatchSessionManager.getInstance().isSensorConnected();
                    }
                    Navigator.openMatchReportWithClear(context, id, isDeviceConnected);
                } else {
                    Navigator.openMatchReport(activity, id);
                }
            }
        } else {
            // Posted with runOnUiThread, so the snackbar is shown on the main thread whatever
            // thread this callback runs on.
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    SnackbarUtil.showSnackbar(activity, activity.getString(R.string.zt_cannot_continue), null);
                }
            });
        }
    }

    // 选择完地点后，保存取到的地点信息
    @Override
    public void updateLocation(Context context, ReadableMap map) {
        // Unlike saveLocationAndSync, the location is saved whatever its venue id, including 0 and
        // Integer.MIN_VALUE; EventBus subscribers then receive it.
        Location location = parseLocation(map);
        locationRepository.saveLocation(location);
        EventBus.getDefault().post(location);
    }

    // 进入Settings页面
    @Override
    public void openSettingsPage() {
        Navigator.openSettings(context);
    }

    // Settings页面里点击Rackets打开 球拍列表
    @Override
    public void openUserRacketsFromMap(ReadableMap map) {
        // userId is read as a double and truncated to long; a value of 0 or a missing key selects
        // the current user.
        long userId = (long) ReadableMapUtil.getDouble(map, "userId", 0);
        if (userId == 0) {
            userId = UserSessionManager.getInstance().getCurrentUser().getSId();
        }
        Navigator.openUserRackets(context, userId);
    }

    // 进入比赛历史列表
    @Override
    public void openMatchHistoryFromMap(ReadableMap map) {
        // Unlike the rackets page, a userId of 0 is passed through unchanged.
        long userId = (long) ReadableMapUtil.getDouble(map, "userId", 0);
        Navigator.openMatchHistory(context, userId);
    }

    // 退出登录
    @Override
    public void logoutAndOpenSplash(Activity activity) {
        // Logout runs first; the splash screen then opens with NEW_TASK and CLEAR_TASK, which
        // clears the back stack.
        UserSessionManager.getInstance().logout();
        AppNavigator.openSplash(activity, Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
    }

    // 分享到FB
    @Override
    public void shareToFacebook(ReadableMap map, Activity activity) {
        // This target uses the passed Activity, while the other share targets use the stored
        // context; failures are reported through createShareListener.
        SnsEntity snsEntity = parseSnsEntity(map);
        SocialShareManager.getInstance().shareToFacebookSdk(activity, snsEntity.getShareData(), createShareListener());
    }

    // 分享到Instagram
    @Override
    public void shareToInstagram(ReadableMap map) {
        SnsEntity snsEntity = parseSnsEntity(map);
        SocialShareManager.getInstance().shareToInstagram(context, snsEntity.getShareData(), createShareListener());
    }

    // 分享到Twitter
    @Override
    public void shareToTwitter(ReadableMap map) {
        SnsEntity snsEntity = parseSnsEntity(map);
        SocialShareManager.getInstance().shareToTwitter(context, snsEntity.getShareData(), createShareListener());
    }

    // 分享到Snapchat
    @Override
    public void shareToSnapchat(ReadableMap map) {
        SnsEntity snsEntity = parseSnsEntity(map);
        SocialShareManager.getInstance().shareToSnapchat(context, snsEntity.getShareData(), createShareListener());
    }

    // 分享
    @Override
    public void share(ReadableMap map) {
        SnsEntity snsEntity = parseSnsEntity(map);
        // The generic share gets no failure listener.
        SocialShareManager.getInstance().share(context, snsEntity.getShareData());
    }

    // 处理rn端获取js回调的请求
    @Override
    public void handleBridgeShare(ReadableMap map, Promise promise) {
        // The promise is passed on, and resolving or rejecting it is left to ShareBridgeHandler.
        ShareBridgeHandler.getInstance().handleBridgeShare(map, promise);
    }

    @Override
    public void handleBridgeAction(ReadableMap params) {
        ShareBridgeHandler.getInstance().handleBridgeAction(params);
    }

    @Override
    public void onIdle(ReadableMap map) {

    }

    // 打开传感器管理页面
    @Override
    public void openSensorManagerFromMap(ReadableMap map) {
        // A null or empty sensor address is passed on as an empty string.
        User user = UserSessionManager.getInstance().getCurrentUser();
        String sensorAddress = TextUtils.isEmpty(user.getSensorAddress()) ? "" : user.getSensorAddress();
        AppNavigator.openSensorManager(context, user.getSId(), sensorAddress, SensorManagerActivity.FROM_MANAGE);
    }

    @Override
    public void requestCameraPermission(final ReadableMap map) {
        // The check and the request run on a new plain thread rather than the main thread;
        // startVideoCapture moves the launch back to the main thread.
        new Thread() {
            @Override
            public void run() {
                if (!PermissionRequester.getInstance(context)
                        .hasPermissions(context, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO)) {
                    final String msg = ZPApplication.getAppContext().getString(R.string.s_use_camera_microphone_permission);
                    final String pg = ZPApplication.getAppContext().getString(R.string.s_give_the_zepp_app_permission_to);
                    PermissionRequester.getInstance(context).requestPermissions(context, new PermissionRequester.PermissionCallback() {
                                @Override
                                public void onAllGranted() {
                                    // The location is parsed from the same map only once both
                                    // camera and audio permissions are granted.
                                    startVideoCapture(map, parseLocation(map));
                                }

                                @Override
                                public void onPermissionResult(Permission permission) {
                                    // A refusal shows a dialog in which only the onCancel path
                                    // opens the app settings; onConfirm does nothing.
                                    DialogUtils.showConfirmDialogSwapped(context, msg, pg,
                                            ZPApplication.getAppContext().getString(R.string.s_cancel).toUpperCase(),
                                            ZPApplication.getAppContext().getString(R.string.str_grant_go_setting).toUpperCase(),
                                            new DialogUtils.ConfirmCallback() {
                                                @Override
                                                public void onConfirm() {
                                                }

                                                @Override
                                                public void onCancel() {
                                                    AppSettingsNavigator.openAppSettings(context);
                                                }
                                            });
                                }
                            }, Manifest.permission.CAMERA,
                            Manifest.permission.RECORD_AUDIO);
                } else {
                    startVideoCapture(map, parseLocation(map));
                }
            }
        }.start();
    }


    /**
     * The venue is saved or replaced on the io thread when its id is positive; then the map is
     * emitted and the capture screen starts on the main thread.
     */
    private void startVideoCapture(final ReadableMap map, final Location location) {
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object subscriber) {
                emitLocation((Subscriber<? super ReadableMap>) subscriber);
            }

            public void emitLocation(Subscriber<? super ReadableMap> subscriber) {
                if (location != null && location.getVenueId() > 0) {
                    locationRepository.saveOrReplaceLocation(location);
                }
                subscriber.onNext(map);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        handleCaptureStart((ReadableMap) o);
                    }

                    public void handleCaptureStart(ReadableMap map) {
                        Intent intent = new Intent(context, VideoCaptureActivity.class);
                        // Mode value 2 is passed as is, and the location id extra is added only
                        // for a positive venue id.
                        intent.putExtra("video_capture_mode", 2);
                        if (location != null && location.getVenueId() > 0) {
                            intent.putExtra("video_capture_location_id", location.getVenueId());
                        }
                        // NEW_TASK is always added because the stored context may not be an
                        // Activity.
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        context.startActivity(intent);
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    public void handleError(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void addPlayerToMatch(ReadableMap map) {
        final User user = parseUser(map);
        // Ids of 0 or below end the call before any change or event.
        if (user.getSId() <= 0) return;

        List<MatchUser> existingUsers = MatchSessionManager.getInstance().getMatchUsers();
        // A user already among the session's match users is not added twice; the snackbar runs on
        // the current Activity's UI thread, if there is one.
        for (final MatchUser mu : existingUsers) {
            if (mu.getUserId() == user.getSId()) {
                final Activity activity = ZeppApplication.getCurrentActivity();
                if (activity != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            SnackbarUtil.showSnackbar(activity, ZeppApplication.getAppContext().getString(R.string.s_player_existed), null);
                        }
                    });
                }
                return;
            }
        }

        final long localMatchId = MatchSessionManager.getInstance().getLocalMatchId();
        // With a local match id of -1, no server or local write happens and only the event below
        // is posted.
        if (localMatchId != -1L) {
            final long serverMatchId = MatchSessionManager.getInstance().getServerMatchId();
            final int pendingSeq = MatchSessionManager.getInstance().getPendingSeq();
            // Both subscribeOn and observeOn use io, so saveMatchUserInfo runs off the main thread
            // after the server accepts. An empty string and the session's pending sequence are
            // sent with the user id.
            matchApi.saveMatchReport(serverMatchId, user.getSId(), "", pendingSeq)
                    .subscribeOn(Schedulers.io())
                    .observeOn(Schedulers.io())
                    .subscribe(new Subscriber() {
                        @Override
                        public void onNext(Object o) {
                            handleResponse((CommonResponse) o);
                        }

                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            ErrorToaster.showError(e);
                        }

                        public void handleResponse(CommonResponse response) {
                            ResponseHandler.handle(response, new ResponseHandler.ResponseCallback() {
                                @Override
                                public void onResult() {
                                    matchApi.saveMatchUserInfo(user.getSId(), "", pendingSeq, localMatchId, serverMatchId);
                                }
                            });
                        }
                    });
        }

        // Posted at once, without waiting for the server response, so listeners see the player
        // even if the save later fails.
        EventBus.getDefault().post(new PlayerEvent(user));
    }

    /**
     * Weight, height and offsets arrive as strings with "0" defaults and are parsed as floats; a
     * non-numeric string throws. A missing mountType becomes 0. If the stored user already has a
     * sensor address, the incoming address is dropped and the stored mount type is kept. The
     * returned user comes from userRepository.findUser, not the object built here.
     */
    private User parseUser(ReadableMap map) {
        User user = new User();
        user.setSId(ReadableMapUtil.getIntOrMin(map, "id"));
        user.setUserName(ReadableMapUtil.getString(map, "userName", ""));
        user.setName(ReadableMapUtil.getString(map, "name", ""));
        user.setAvatar(ReadableMapUtil.getStringOrNull(map, "avatarUrl"));
        user.setWeight(Float.parseFloat(ReadableMapUtil.getString(map, "weight", String.valueOf(0))));
        user.setHeight(Float.parseFloat(ReadableMapUtil.getString(map, "height", String.valueOf(0))));
        user.setHanded(ReadableMapUtil.getInt(map, "handed", 0));
        user.setSensorAddress(ReadableMapUtil.getStringOrNull(map, "sensorAddress"));
        int mountType = ReadableMapUtil.getIntOrMin(map, "mountType");
        user.setMountType(mountType == Integer.MIN_VALUE ? 0 : mountType);
        user.setServe_offset(Float.valueOf(ReadableMapUtil.getString(map, "serveOffset", "0")));
        user.setVolley_offset(Float.valueOf(ReadableMapUtil.getString(map, "volleyOffset", "0")));
        user.setSmash_offset(Float.valueOf(ReadableMapUtil.getString(map, "smashOffset", "0")));
        UserSessionManager.getInstance().setNameFields(user);
        User localUser = userRepository.getUser(user.getSId());
        if (localUser != null && !TextUtils.isEmpty(localUser.getSensorAddress())) {
            user.setSensorAddress(null);
            user.setMountType(localUser.getMountType());
        }
        return userRepository.findUser(user);
    }

    @Override
    public void updatePlayerInfo(ReadableMap map) {
        // Posts the parsed user as a scorekeeper change; nothing is saved here.
        User user = parseUser(map);
        EventBus.getDefault().post(new ScoreKeeperChangedEvent(user));
    }

    @Override
    public void onSessionEnd() {

    }

    @Override
    public void onStatusChanged(String status) {

    }

    @Override
    public WritableArray getEmptyArray() {
        // Creates a new empty array on every call.
        return Arguments.createArray();
    }

    // 播放比赛的视频
    @Override
    public void playVideoFromMap(ReadableMap map, Activity activity) {
        // The file name from the map is joined to the storage base path with the platform
        // separator; for example, the name clip.mp4 gives basePath/clip.mp4.
        String path = StoragePaths.basePath + File.separator + ReadableMapUtil.getStringOrNull(map, "name");
        Navigator.playVideo(activity, path);
    }

    @Override
    public void onRecordingStarted() {  // RN的timeline视频加载中
        // Posts true here; onRecordingStopped posts false, so listeners can track the loading
        // state.
        EventBus.getDefault().post(new RecordLoadingEvent(true));
    }

    @Override
    public void onRecordingStopped(Context context, ReadableMap map) {
        EventBus.getDefault().post(new RecordLoadingEvent(false));
    }

    @Override
    public void openMatchReportById(String id) {
        // A non-numeric id throws NumberFormatException from parseLong; the report opens with its
        // boolean argument set to true.
        Navigator.openMatchReportWithClear(context, Long.parseLong(id), true);
    }

    @Override
    public void onAbort(ReadableMap map) {
        // Aborting answers the held invitation exactly as respondToInvitation does.
        respondToInvitation(map);
    }

    @Override
    public void openMatch(String matchId) {
        // openMatch and reopenMatch both parse the id and go through loadMatchById; a non-numeric
        // id throws.
        long matchSId = Long.parseLong(matchId);
        loadMatchById(matchSId);
    }

    @Override
    public void reopenMatch(String matchId) {
        long matchSId = Long.parseLong(matchId);
        loadMatchById(matchSId);
    }


    @Override
    public void resumeMatch(Context context, String matchId) {
        // Falls back to the stored context, as openJoinMatch does.
        if (context == null) {
            context = this.context;
        }
        if (context != null) {
            Navigator.resumeMatch(context, Long.parseLong(matchId));
        }
    }


    /**
     * Searches for the match in three places in order: the held match, local storage, then the
     * server. Only the server path is asynchronous; its errors are dropped, and the join screen
     * opens only when the response carries a match.
     */
    private void loadMatchById(final long matchSId) {
        if (match != null && match.getSId() == matchSId) {
            openJoinMatch(context, null);
        } else {
            Match cachedMatch = matchApi.getMatchById(matchSId);
            if (cachedMatch != null) {
                match = cachedMatch;
                openJoinMatch(context, null);
            } else {
                matchApi.fetchMatchPair(matchSId)
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Object o) {
                                handleMatchResponse((Pair<Match, String>) o);
                            }

                            public void handleMatchResponse(Pair<Match, String> data) {
                                // A null match in the response keeps the previously held match,
                                // and the join screen does not open.
                                if (data.first != null) {
                                    match = data.first;
                                    openJoinMatch(context, null);
                                }
                            }
                        });
            }
        }
    }

    @Override
    public void openAlbumPicker(final Activity activity) {
        // Album items load on io with -1L as the argument, and the picker opens on the main
        // thread; load errors are ignored.
        new VideoRepository().loadAlbumItems(-1L)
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
                    public void onNext(List<AlbumItem> list) {
                        handleAlbumItems(list);
                    }

                    public void handleAlbumItems(List<AlbumItem> data) {
                        openShareLibActivity(activity, data);
                    }
                });
    }

    private void openShareLibActivity(Activity activity, List<AlbumItem> data) {
        Intent intent = new Intent(activity, ShareLibActivity.class);
        intent.putExtra("preview_video_size_mode", 2);
        intent.putExtra("param_system_lib_support_type", 3);
        Bundle bundle = new Bundle();
        // The list enters the bundle through a Serializable cast, so the loaded list type must be
        // serializable; the picker is started with request code 10.
        bundle.putSerializable("data", (Serializable) data);
        intent.putExtras(bundle);
        activity.startActivityForResult(intent, 10);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {

    }

    @Override
    public void onShareResult(Context context, String result) {
        // Forwards the raw result string to EventBus subscribers.
        EventBus.getDefault().post(new ShareResultEvent(result));
    }

    @Override
    public void onActionChanged(ReadableMap params) {
        // Stored before posting, so a subscriber that calls getAction sees the new value.
        action = ReadableMapUtil.getStringOrNull(params, "action");
        EventBus.getDefault().post(new ActionEvent(action));
    }

    public String getAction() {
        return action;
    }

    private SnsEntity parseSnsEntity(ReadableMap map) {
        // The bridge map is flattened to a plain Java map. A non-empty local file path replaces
        // the url in the share data.
        Map<String, Object> snsMap = MapConverter.toMap(map);
        String image = (String) snsMap.get("image");
        String text = (String) snsMap.get("text");
        String url = (String) snsMap.get("url");
        String localPath = (String) snsMap.get("localPath");
        Logger.logDebug(tag, String.format("getSnsEntity, image=%s, text=%s", image, text));
        return new SnsEntity.Builder()
                .setImage(image)
                .setText(text)
                .setUrl(!TextUtils.isEmpty(localPath) ? localPath : url)
                .build();
    }

    @NonNull
    private SocialShareManager.ShareFailureCallback createShareListener() {
        return new SocialShareManager.ShareFailureCallback() {
            @Override
            public void onFailure(int errorCode) {
                Logger.logError(tag, "share fail, errorCode=%d", errorCode);
                if (errorCode == 1) {
                    SnackbarUtil.showToast(context, context.getResources().getString(R.string.s_app_not_exist), Toast.LENGTH_LONG);
                } else {
                    SnackbarUtil.showToast(context, context.getResources().getString(R.string.str_retry_later), Toast.LENGTH_LONG);
                }
            }
        };
    }
}
