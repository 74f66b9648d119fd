/*
 * Holds one tennis match session in a process-wide singleton. It keeps the match record and its
 * rules, the local and server ids, the court coordinates, the user's roles, and the players keyed
 * by court position, each with a sensor address and connection state. A session is opened by
 * createMatch for a new match or loadMatch for a stored one; both read the Match through
 * MatchManager, and the score and sequence setters save it straight back. Sensor changes arrive
 * through onSensorStateChanged, which asks the Callback for states and may ask for a reconnect.
 * endSession and reset put most fields back to their defaults.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;
import android.util.SparseArray;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Event;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.platform.TennisMatchType;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;

import java.util.ArrayList;
import java.util.List;

public class MatchSessionManager {
    private final static String logTag = MatchSessionManager.class.getSimpleName();
    /**
     * Each of these is created with the object; since there is a single instance, the process has
     * one of each here.
     */
    private UserRepository userRepository = new UserRepository();
    private LocationRepository locationRepository = new LocationRepository();
    private MatchManager matchRepository = new MatchManager();

    // Match related info
    private Location location;

    /**
     * -1 means no local match; getMatchType only reads the stored match's type when this holds a
     * real id.
     */
    private long localMatchId = -1;
    /**
     * -1 until createMatch or loadMatch copies the match's SId; assignServerMatchIdToUsers stamps
     * this value on the players.
     */
    private long serverMatchId = -1;
    /**
     * A value of 0 makes getMatchType fall back to the stored match record.
     */
    private int matchType = GameMatchType.SINGLE_MATCH.getValue(); // default as single-match.
    /**
     * The Match for localMatchId, or null between sessions. updateScores, getEventSeq,
     * setSetAndGameSeq and the set and game sequence getters call it without a null check, so a
     * match must be created or loaded first.
     */
    private Match match = null;
    /**
     * Players keyed by court position: getFrontCourtPlayers takes positions 1 and 2,
     * getBackCourtPlayers takes 3 and 4, and getConnectedSingles looks only at 1 and 3.
     */
    private SparseArray<PlayerState> playerStates = new SparseArray<>();

    /**
     * Games needed to win a set; 6 with tie-break on and advantage on is what SetRuleSettings
     * classifies as the traditional set.
     */
    private int winSet = 6;
    private boolean tieBreakEnabled = true;
    private boolean noAdvantage = false;
    private boolean isScoreKeeper = true;
    private boolean isCreator = true;
    private boolean inMatch = true; // Whether the current user is one of the match users
    /**
     * setManualCaptureEnabled chooses among 1, 2 and 4 and never changes a value of 3; reset
     * leaves this field as it is.
     */
    private int captureMode = 1; // default as manual capture mode.

    /**
     * Null until known; loadMatch sets it from the latest score event's serve side, and reset puts
     * it back to null.
     */
    private Boolean serveFirst = null;
    public int mode = 0;
    private boolean sensorConnected = false;

    private long startTime = 0;
    private long lastUpdateTime = 0;
    /**
     * When true at endSession, SwingHandlerFactory.endMatch runs before the reset; createMatch and
     * reset clear it.
     */
    public boolean pendingSave = false;
    public boolean autoAdvance = true;

    /**
     * Float.MIN_VALUE is the smallest positive float, not the most negative one, and marks an
     * unset coordinate; createMatch copies both into the match and loadMatch reads them back.
     */
    private float courtLatitude = Float.MIN_VALUE;
    private float courtLongitude = Float.MIN_VALUE;

    // Store the pending event seq.
    private int pendingEventSeq = 1;

    // If any sensor assigned to this match.
    private boolean anySensorAssigned = false;

    /**
     * Initialization-on-demand holder: the instance is built when getInstance first touches
     * SessionHolder, and class initialization guarantees this happens once.
     */
    private static class SessionHolder {
        private static MatchSessionManager instance = new MatchSessionManager();
    }

    /**
     * Private so that only the holder creates the instance; it installs a MatchSensorCallback,
     * which setCallback can later replace.
     */
    private MatchSessionManager() {
        setCallback(new MatchSensorCallback());
    }

    public int getMode() {
        return 0;
    }

    // Match parts.
    public void updateScores(String scores) {
        // Writes the score string into the current match and saves the whole record at once.
        match.setScores(scores);
        matchRepository.saveMatch(match);
    }

    public String getScores() {
        return match != null ? match.getScores() : "";
    }

    public float getCourtLatitude() {
        return courtLatitude;
    }

    public void setCourtLatitude(float courtLatitude) {
        this.courtLatitude = courtLatitude;
    }

    public float getCourtLongitude() {
        return courtLongitude;
    }

    public void setCourtLongitude(float courtLongitude) {
        this.courtLongitude = courtLongitude;
    }

    /**
     * While no match exists the value is parked in pendingEventSeq, which loadMatch applies when
     * called with sync true; otherwise it is written to the match and saved.
     */
    public void setEventSeq(int eventSeq) {
        if (match == null) {
            pendingEventSeq = eventSeq;
        } else {
            match.setEventSeq(eventSeq);
            matchRepository.saveMatch(match);
        }
    }

    public int getEventSeq() {
        return match.getEventSeq();
    }

    public void setSetAndGameSeq(int setSeq, int gameSeq) {
        match.setSetSeq(setSeq);
        match.setGameSeq(gameSeq);
        matchRepository.saveMatch(match);
    }

    /**
     * A stored 0 reads as 1, so a match whose sequences were never set reports the first set;
     * getGameSeq does the same for games.
     */
    public int getSetSeq() {
        return match.getSetSeq() == 0 ? 1 : match.getSetSeq();
    }

    public int getGameSeq() {
        return match.getGameSeq() == 0 ? 1 : match.getGameSeq();
    }

    /**
     * Only changes the MatchUser objects held in playerStates; nothing is saved here.
     */
    public void assignServerMatchIdToUsers() {
        List<MatchUser> matchUsers = getMatchUsers();
        for (MatchUser matchUser : matchUsers) {
            matchUser.setSMatchId(getServerMatchId());
        }
    }

    public static MatchSessionManager getInstance() {
        return SessionHolder.instance;
    }

    /**
     * Puts the signed-in user at position 1, and the User overload of setPlayer disconnects the
     * sensor of whoever was there. With no sensor address the state stays AVAILABLE; otherwise it
     * is read from SensorConnectionManager.
     */
    public void loadCurrentUser() {
        User currentUser = UserSessionManager.getInstance().getCurrentUser();
        String sensorAddress = currentUser.getSensorAddress();
        ConnState connState = ConnState.AVAILABLE;
        if (!TextUtils.isEmpty(sensorAddress)) {
            connState = SensorConnectionManager.getInstance().getConnState(sensorAddress);
        }
        setPlayer(1, currentUser, connState);

        this.currentUser = currentUser;
    }

    /**
     * Restores a stored match. It copies the rules, ids, start time, venue location and court
     * coordinates into the fields. It then sets the creator and score-keeper roles by comparing
     * ids with the signed-in user, takes the serve order from the latest score event, and rebuilds
     * playerStates from the match users. getMatch must return a record for myLMatchId.
     */
    public void loadMatch(boolean sync, long myLMatchId) {
        EventTracker.getInstance().track(EventTracker.MATCH_START);
        Match settings = matchRepository.getMatch(myLMatchId);
        localMatchId = myLMatchId;
        matchType = settings.getMatchType();
        match = settings;
        startTime = settings.getStartTime();
        serverMatchId = settings.getSId();
        winSet = settings.getWinSet();
        tieBreakEnabled = settings.getTieBreakEnabled();
        noAdvantage = settings.getNoAdvantage();
        location = locationRepository.getLocation(settings.getVenueId());
        courtLongitude = match.getCourtLongitude();
        courtLatitude = match.getCourtLatitude();

        // With sync true, the sequence saved earlier through setEventSeq replaces the stored one
        // in memory; it is not saved here.
        if (sync) {
            match.setEventSeq(pendingEventSeq);
        }
        if (settings.getCreatorId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
            isCreator = true;
            inMatch = true;
        } else {
            isCreator = false;
        }

        // When another user keeps score, currentUser holds that user, loaded by id, instead of the
        // signed-in user.
        if (settings.getScoreKeeper() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
            isScoreKeeper = true;
            currentUser = UserSessionManager.getInstance().getCurrentUser();
        } else {
            isScoreKeeper = false;
            currentUser = userRepository.getUser(settings.getScoreKeeper());
        }
        Event event = TimelineEventRecorder.getLatestScoreEvent();
        if (event != null) {
            // Side 1 sets serveFirst to true and side 2 to false; any other side leaves the field
            // as it was.
            switch (event.getServeSide()) {
                case 1:
                    serveFirst = true;
                    break;
                case 2:
                    serveFirst = false;
                    break;
            }
        }

        List<MatchUser> matchUsers = settings.getMatchUsers();
        boolean inMatch = false;
        // Each user goes into the slot matching its position, always as AVAILABLE; positions
        // outside 1 to 4 get no slot but still count toward anySensorAssigned. Only the signed-in
        // user's state is then refreshed from SensorConnectionManager, and only if that user has a
        // sensor address.
        for (MatchUser matchUser : matchUsers) {
            if (matchUser.getPosition() == 1) {
                setPlayer(1, matchUser, ConnState.AVAILABLE);
            } else if (matchUser.getPosition() == 2) {
                setPlayer(2, matchUser, ConnState.AVAILABLE);
            } else if (matchUser.getPosition() == 3) {
                setPlayer(3, matchUser, ConnState.AVAILABLE);
            } else if (matchUser.getPosition() == 4) {
                setPlayer(4, matchUser, ConnState.AVAILABLE);
            }
            if (!TextUtils.isEmpty(matchUser.getSensorAddress())) {
                anySensorAssigned = true;
            }

            // Reset the connection state
            if (matchUser.getUserId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                if (!TextUtils.isEmpty(matchUser.getSensorAddress())) {
                    sensorConnected = true;
                    ConnState connState = SensorConnectionManager.getInstance().getConnState(matchUser.getSensorAddress());
                    setUserConnState(matchUser.getUserId(), connState);
                }
                inMatch = true;
            }
            this.inMatch = inMatch;
        }
    }

    public Match getMatch() {
        return match;
    }

    /**
     * endMatch is called while the session still holds the match, before reset clears it; the
     * reconnect service is stopped last.
     */
    public void endSession() {
        SwingDataSyncManager.getInstance().reset();
        if (pendingSave) {
            SwingHandlerFactory.getInstance().endMatch();
        }
        reset();
        AppNavigator.stopReconnectService(ZeppApplication.getAppContext());
    }

    /**
     * True if either the repository reports a current match or this session holds one.
     */
    public boolean hasActiveMatch() {
        if ((matchRepository.getCurrentMatch() != null)
                || this.match != null) {
            return true;
        } else {
            return false;
        }
    }

    public Location getLocation() {
        return location;
    }

    public void setLocation(Location location) {
        this.location = location;
        // The location is saved to the repository as well as kept in the session.
        locationRepository.saveLocation(location);
    }

    public boolean isSensorConnected() {
        return sensorConnected;
    }

    public void setSensorConnected(boolean sensorConnected) {
        this.sensorConnected = sensorConnected;
    }

    public int getMatchType() {
        // A nonzero field wins; otherwise the stored match's type is used when a local id is set,
        // else 0.
        return matchType != 0 ? matchType : (localMatchId != -1 ? match.getMatchType() : 0);
    }

    /**
     * Starts a new match session for the given local match id and applies the current
     * match parameters to it.
     *
     * @param matchId    the match-id to apply.
     */
    public void createMatch(Long matchId) {
        EventTracker.getInstance().track(EventTracker.MATCH_START);
        // setLocalMatchId loads the match that the following lines read and write, so it has to
        // run first.
        setLocalMatchId(matchId); // must be first.
        setServerMatchId(match.getSId());
        setStartTime(System.currentTimeMillis());
        pendingSave = false;

        // Stamps the local id, and the server id when the stored one is nonzero, on the current
        // players; players added after this call are not stamped.
        applyMatchIdToPlayers(matchId);

        // Set the match parameters to matchsetting
        match.setWinSet(winSet);
        match.setTieBreakEnabled(tieBreakEnabled);
        match.setNoAdvantage(noAdvantage);
        // A new match starts at event, game and set 1.
        match.setEventSeq(1);
        match.setGameSeq(1);
        match.setSetSeq(1);

        match.setCourtLatitude(courtLatitude);
        match.setCourtLongitude(courtLongitude);

        // The first score is a single 0-0 set, formatted by ScoreParser; updateScores saves the
        // match, and with it the rules, sequences and coordinates set above.
        List<SetScore> scores = new ArrayList<>();
        scores.add(new SetScore(0, 0));
        updateScores(ScoreParser.formatSets(scores));
    }

    public int getWinSet() {
        return winSet;
    }

    public void setWinSet(int winSet) {
        this.winSet = winSet;
    }

    public boolean isTieBreakEnabled() {
        return tieBreakEnabled;
    }

    public void setTieBreakEnabled(boolean tieBreakEnabled) {
        this.tieBreakEnabled = tieBreakEnabled;
    }

    public boolean isNoAdvantage() {
        return noAdvantage;
    }

    public void setNoAdvantage(boolean noAdvantage) {
        this.noAdvantage = noAdvantage;
    }

    /**
     * Maps the stored match's type to the platform type; with no match, or any other type, the
     * result is TENNIS_PRACTICE. It reads the match record, not the matchType field.
     */
    public TennisMatchType getTennisMatchType() {
        TennisMatchType tennisMatchType = TennisMatchType.TENNIS_PRACTICE;
        if (match != null) {
            if (match.getMatchType() == GameMatchType.SINGLE_MATCH.getValue()) {
                tennisMatchType = TennisMatchType.SINGLE_MATCH;
            } else if (match.getMatchType() == GameMatchType.DOUBLE_MATCH.getValue()) {
                tennisMatchType = TennisMatchType.DOUBLE_MATCH;
            }
        }
        return tennisMatchType;
    }

    public long getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    /**
     * An explicit start time wins; otherwise the match's own start time is used, or 0 when there
     * is no match.
     */
    public long getStartTime() {
        if (startTime != 0) {
            return startTime;
        }
        return match != null ? match.getStartTime() : 0;
    }

    public boolean isAnySensorAssigned() {
        return anySensorAssigned;
    }

    /**
     * The signed-in user after loadCurrentUser, the score keeper after loadMatch, and null after
     * reset.
     */
    private User currentUser; // store current user

    public User getCurrentUser() {
        return currentUser;
    }

    public void setCurrentUser(User currentUser) {
        this.currentUser = currentUser;
    }

    private int pendingSeq;

    public int getPendingSeq() {
        return pendingSeq;
    }

    public void setPendingSeq(int pendingSeq) {
        this.pendingSeq = pendingSeq;
    }

    public boolean isScoreKeeper() {
        return isScoreKeeper;
    }

    public void setScoreKeeper(boolean scoreKeeper) {
        isScoreKeeper = scoreKeeper;
    }

    public boolean isCreator() {
        return isCreator;
    }

    public void setCreator(boolean creator) {
        isCreator = creator;
    }

    public boolean isInMatch() {
        return inMatch;
    }

    public void setInMatch(boolean inMatch) {
        this.inMatch = inMatch;
    }

    public Boolean getServeFirst() {
        return serveFirst;
    }

    public void setServeFirst(Boolean serveFirst) {
        this.serveFirst = serveFirst;
    }

    /**
     * Also reloads match from the repository for this id, replacing whatever match was held.
     */
    public void setLocalMatchId(long localMatchId) {
        this.localMatchId = localMatchId;
        match = matchRepository.getMatch(localMatchId);
    }

    public long getLocalMatchId() {
        return localMatchId;
    }

    public long getServerMatchId() {
        return serverMatchId;
    }

    public void setServerMatchId(long serverMatchId) {
        this.serverMatchId = serverMatchId;
    }

    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }

    // Session management
    public interface Callback {
        /**
         * Called by clearAndNotify after the session has already been reset.
         */
        void onReset(List<String> list);
        void onFinished();
        void onReconnectNeeded();
        /**
         * onSensorStateChanged asks this for each player's state before it applies the changed
         * device's own state.
         */
        ConnState getSensorState(String sensorAddress);
        /**
         * getUnboundSensorAddresses treats any player address missing from this list as unbound.
         */
        List<String> getBoundAddresses();
    }

    private Callback callback;

    public void setCallback(Callback cb) {
        callback = cb;
    }

    /**
     * Disconnects the sensors of every player other than the signed-in user, then restores the
     * defaults. This must happen before playerStates is cleared, because the player list is what
     * locates those sensors. captureMode, the callback and the repositories are kept.
     */
    public void reset() {
        EventTracker.getInstance().track(EventTracker.MATCH_END);
        for (MatchUser matchUser : getMatchUsers()) {
            // Disconnect the sensor of other users
            if (matchUser.getUserId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
                if (!TextUtils.isEmpty(matchUser.getSensorAddress())) {
                    SensorConnectionManager.getInstance().disconnectSensor(matchUser.getSensorAddress());
                }
            }
        }

        localMatchId = -1;
        serverMatchId = -1;
        matchType = GameMatchType.SINGLE_MATCH.getValue();
        match = null;
        winSet = 6;
        tieBreakEnabled = true;
        noAdvantage = false;
        startTime = 0;
        lastUpdateTime = 0;
        pendingSave = false;
        autoAdvance = true;
        playerStates.clear();
        isScoreKeeper = true;
        isCreator = true;
        inMatch = true;
        currentUser = null;
        serveFirst = null;
        mode = 0;
        sensorConnected = false;
        pendingSeq = 0;
        location = null;
        pendingEventSeq = 1;
        anySensorAssigned = false;
        courtLatitude = Float.MIN_VALUE;
        courtLongitude = Float.MIN_VALUE;
    }

    /**
     * The reset happens first, so onReset sees an empty session.
     */
    public void clearAndNotify(List<String> list) {
        reset();
        if (callback != null) {
            callback.onReset(list);
        }
    }

    public void notifyFinished() {
        if (callback != null) {
            callback.onFinished();
        }
    }

    /**
     * Player management
     */
    public void setPlayer(int position, MatchUser matchUser, ConnState connState) {
        // Replaces the entry at this position with a new PlayerState; matchUser.getUser() must
        // return a user. Unlike the User overload, it does not disconnect the previous occupant's
        // sensor.
        PlayerState playerState = new PlayerState(matchUser);
        playerState.connState = connState;
        playerState.displayName = matchUser.getUser().getName();
        playerState.avatarUrl = matchUser.getUser().getAvatar();
        playerState.firstName = matchUser.getUser().getFirstName();
        playerState.lastName = matchUser.getUser().getLastName();

        playerStates.put(position, playerState);
    }

    public void setPlayer(int position, User user, ConnState connState) {
        // A player already at this position has its sensor disconnected before it is replaced.
        PlayerState existEntity = getInstance().getPlayer(position);
        if (existEntity != null) {
            SensorConnectionManager.getInstance().disconnectSensor(existEntity.matchUser.getSensorAddress());
        }

        MatchUser matchUser = new MatchUser();
        matchUser.setUserId(user.getSId());
        matchUser.setPosition(position);
        // Only the signed-in user's sensor address is copied, so other users start with no sensor.
        if (user.getSId() == UserSessionManager.getInstance().getCurrentUser().getSId()) {
            matchUser.setSensorAddress(user.getSensorAddress());
        }

        PlayerState playerState = new PlayerState(matchUser);
        playerState.connState = connState;
        playerState.avatarUrl = user.getAvatar();
        playerState.displayName = user.getName();
        playerState.firstName = user.getFirstName();
        playerState.lastName = user.getLastName();

        playerStates.put(position, playerState);
    }

    public PlayerState getPlayer(int position) {
        return playerStates.get(position);
    }

    /**
     * Returns the first player whose sensor address equals address; a null address never matches.
     */
    public PlayerState findPlayerBySensorAddress(String address) {
        List<PlayerState> list = getPlayerList();
        for (PlayerState playerState : list) {
            if (address != null && address.equals(playerState.matchUser.getSensorAddress())) {
                return playerState;
            }
        }
        return null;
    }

    /**
     * Returns the first entry, by ascending position, whose user id matches, or null.
     */
    public PlayerState getPlayerByUserId(long userId) {
        for (int i = 0; i < playerStates.size(); ++i) {
            int position = playerStates.keyAt(i);
            PlayerState playerState = playerStates.get(position);
            if (userId == playerState.matchUser.getUserId()) {
                return playerState;
            }
        }
        return null;
    }

    /**
     * Removes the entry whose MatchUser has this user id, freeing that position.
     */
    public void removePlayerByUserId(long userId) {
        for (int i = 0; i < playerStates.size(); i++) {
            PlayerState playerState = playerStates.valueAt(i);
            if (playerState != null && playerState.matchUser.getUserId() == userId) {
                int position = playerStates.keyAt(i);
                playerStates.remove(position);
            }
        }
    }

    /**
     * A new list in ascending position order, because SparseArray keeps its keys sorted; changes
     * to the list do not affect playerStates, but changes to its PlayerState objects do.
     */
    public List<PlayerState> getPlayerList() {
        List<PlayerState> list = new ArrayList<>();
        for (int i = 0; i < playerStates.size(); ++i) {
            int position = playerStates.keyAt(i);
            PlayerState playerState = playerStates.get(position);
            list.add(playerState);
        }
        return list;
    }

    public List<PlayerState> getBackCourtPlayers() {
        List<PlayerState> list = new ArrayList<>();
        for (int i = 0; i < playerStates.size(); ++i) {
            int position = playerStates.keyAt(i);
            if (position == 3 || position == 4) {
                PlayerState playerState = playerStates.get(position);
                list.add(playerState);
            }
        }
        return list;
    }

    public List<PlayerState> getFrontCourtPlayers() {
        List<PlayerState> list = new ArrayList<>();
        for (int i = 0; i < playerStates.size(); ++i) {
            int position = playerStates.keyAt(i);
            if (position == 1 || position == 2) {
                PlayerState playerState = playerStates.get(position);
                list.add(playerState);
            }
        }
        return list;
    }

    /**
     * Checks position 3 before position 1, so a connected back-court player comes first; players
     * that are not CONNECTED are left out.
     */
    public List<PlayerState> getConnectedSingles() {
        List<PlayerState> list = new ArrayList<>();
        PlayerState playerState = playerStates.get(3);
        if (playerState != null && playerState.connState == ConnState.CONNECTED) {
            list.add(playerState);
        }
        playerState = playerStates.get(1);
        if (playerState != null && playerState.connState == ConnState.CONNECTED) {
            list.add(playerState);
        }
        return list;
    }

    /**
     * Collects the addresses of players other than userId whose state is anything but
     * DISCONNECTED, so AVAILABLE players count and an address may be null or empty. userId is
     * unboxed, so it must not be null.
     */
    public ArrayList<String> getOtherSensorAddresses(Long userId) {
        ArrayList<String> list = new ArrayList<>();
        PlayerState playerState;
        for (int i = 0; i < playerStates.size(); ++i) {
            playerState = playerStates.get(playerStates.keyAt(i));
            if (playerState != null && playerState.matchUser.getUserId() != userId.longValue() && playerState.connState != ConnState.DISCONNECTED) {
                list.add(playerState.matchUser.getSensorAddress());
            }
        }
        return list;
    }

    public List<PlayerState> getConnectedPlayers() {
        List<PlayerState> list = new ArrayList<>();
        for (int i = 0; i < playerStates.size(); ++i) {
            int position = playerStates.keyAt(i);
            PlayerState playerState = playerStates.get(position);
            if (playerState.connState == ConnState.CONNECTED) {
                list.add(playerState);
            }
        }
        return list;
    }

    /**
     * Every entry with this user id is updated, not just the first.
     */
    public void setUserConnState(long userId, ConnState connState) {
        PlayerState playerState;
        for (int i = 0; i < playerStates.size(); ++i) {
            playerState = playerStates.get(playerStates.keyAt(i));
            if (userId == playerState.matchUser.getUserId()) {
                playerState.connState = connState;
            }
        }
    }

    /**
     * Gives every entry belonging to the signed-in user this address and state.
     */
    public void setSelfSensor(String address, ConnState connState) {
        PlayerState playerState;
        for (int i = 0; i < playerStates.size(); ++i) {
            playerState = playerStates.get(playerStates.keyAt(i));
            if (UserSessionManager.getInstance().getCurrentUser().getSId() == playerState.matchUser.getUserId()) {
                playerState.matchUser.setSensorAddress(address);
                playerState.connState = connState;
            }
        }
    }

    // Sensor management
    public void onSensorStateChanged(DeviceState state) {
        PlayerState playerState;
        // Each player's state is first refreshed from the callback. The player whose address
        // matches the event then takes the event's state, and a PlayerListChangedEvent is posted
        // on EventBus. Afterwards, any player with a sensor that is not CONNECTED triggers
        // onReconnectNeeded. A callback must be set.
        for (int i = 0; i < playerStates.size(); ++i) {
            playerState = playerStates.get(playerStates.keyAt(i));
            playerState.connState = this.callback.getSensorState(playerState.matchUser.getSensorAddress());
            String address = playerState.matchUser.getSensorAddress();
            if (!TextUtils.isEmpty(address) && address.equals(state.address)) {
                playerState.connState = state.state;

                Logger.logDebug(logTag, playerState.displayName + ", address = " + state.address + ", state = " + state.state);
                EventBus.getDefault().post(new PlayerListChangedEvent());

            }
        }
        notifyIfAnyDisconnected();
    }

    /**
     * Asks the callback to reconnect as soon as one player with a sensor is not CONNECTED.
     */
    private void notifyIfAnyDisconnected() {
        if (countDisconnected(getPlayerList()) > 0) {
            callback.onReconnectNeeded();
        }
    }
    /**
     * Counts players with a non-empty sensor address whose state is not CONNECTED; players with no
     * sensor never count, and a null list gives 0. Example: three players, two with sensors of
     * which one is CONNECTED, give a count of 1.
     */
    public int countDisconnected(List<PlayerState> playerList) {
        int count = 0;
        if (playerList != null) {
            for (int i = 0; i < playerList.size(); i++) {
                PlayerState playerState = playerList.get(i);
                if (playerState != null && playerState.matchUser != null) {
                    if (!TextUtils.isEmpty(playerState.matchUser.getSensorAddress())) {
                        if (playerState.connState != ConnState.CONNECTED) {
                            count ++;
                        }
                    }
                }
            }
        }
        return count;
    }
    /**
     * Collects the sensor addresses that the callback does not list as bound; players with no
     * address are skipped.
     */
    public List<String> getUnboundSensorAddresses() {
        List<String> addresses = new ArrayList<>();
        if (playerStates != null) {
            List<PlayerState> list = getPlayerList();
            for (PlayerState p : list) {
                MatchUser matchUser = p.matchUser;
                boolean empty = TextUtils.isEmpty(matchUser.getSensorAddress());
                List<String> boundAddresses = callback.getBoundAddresses();
                if (!empty && !boundAddresses.contains(matchUser.getSensorAddress()))  {
                    addresses.add(matchUser.getSensorAddress());
                }
            }
        }
        return addresses;
    }

    /**
     * The server id is copied only when it is nonzero, so for a match the server does not know yet
     * the users keep the SMatchId they had.
     */
    public void applyMatchIdToPlayers(Long myLocalMatchId) {
        Match matchSettings = matchRepository.getMatch(myLocalMatchId);
        for (int i = 0; i < playerStates.size(); ++i) {
            PlayerState playerState = playerStates.get(playerStates.keyAt(i));
            if (playerState != null && playerState.matchUser != null) {
                playerState.matchUser.setLMatchId(myLocalMatchId);
                if (matchSettings.getSId() != 0) {
                    playerState.matchUser.setSMatchId(matchSettings.getSId());
                }
            }
        }
    }

    /**
     * Returns the players' own MatchUser objects, so changing them changes the session's players.
     */
    public List<MatchUser> getMatchUsers() {
        List<MatchUser> list = new ArrayList<>();
        for (int i = 0; i < playerStates.size(); i++) {
            PlayerState playerState = playerStates.get(playerStates.keyAt(i));
            if (playerState != null && playerState.matchUser != null) {
                list.add(playerState.matchUser);
            }
        }
        return list;
    }

    /**
     * Joins the names of players that have a sensor but are not CONNECTED, then cuts the trailing
     * comma and space. Example: A and B unconnected gives "A, B"; if none qualify, the result is
     * an empty string.
     */
    public String getUnconnectedNames() {
        StringBuilder sb = new StringBuilder();
        List<PlayerState> playerList = getPlayerList();
        for (PlayerState playerState : playerList) {
            if (!TextUtils.isEmpty(playerState.matchUser.getSensorAddress())) {
                if (playerState.connState != ConnState.CONNECTED) {
                    sb.append(playerState.displayName);
                    sb.append(", ");
                }
            }
        }
        String result = sb.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }

    /**
     * Unlike getUnconnectedNames, this includes every other player who is not CONNECTED, with or
     * without a sensor.
     */
    public String getOpponentUnconnectedNames() {
        StringBuilder sb = new StringBuilder();
        List<PlayerState> playerList = getPlayerList();
        for (PlayerState playerState : playerList) {
            if (playerState.matchUser.getUserId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
                if (playerState.connState != ConnState.CONNECTED) {
                    sb.append(playerState.displayName);
                    sb.append(", ");
                }
            }
        }
        String result = sb.toString();
        if (result.length() > 0) {
            result = result.substring(0, result.length() - 2);
        }
        return result;
    }
    /**
     * Assigns the given sensor to the player with the specified user id.
     * @param userId
     * @param address
     * @param connState
     */
    public void assignSensor(long userId, String address, ConnState connState) {
        // Sets the address and state on every entry with this user id; it neither disconnects a
        // previous sensor nor updates anySensorAssigned.
        List<PlayerState> list = getPlayerList();
        for (PlayerState playerState : list) {
            if (playerState.matchUser.getUserId() == userId) {
                Logger.logDebug(logTag, "gamesetup assign sensor " + playerState.displayName + " " + address);
                playerState.matchUser.setSensorAddress(address);
                playerState.connState = connState;
            }
        }
    }

    /**
     * Disconnect all sensors whose position is not first in the matchId and then remove
     * all sensor addresses from MatchUser objects.
     */
    public void unassignNonFirstSensors() {
        // Players at position 1 keep their sensor; every other player with a sensor is
        // disconnected and its address set to the empty string.
        List<PlayerState> playerStates = getPlayerList();
        for (PlayerState playerState : playerStates) {
            if (playerState.matchUser.getPosition() != 1 && !TextUtils.isEmpty(playerState.matchUser.getSensorAddress())) {
                SensorConnectionManager.getInstance().disconnectSensor(playerState.matchUser.getSensorAddress());
                playerState.matchUser.setSensorAddress("");
            }
        }
    }

    /**
     * For players not at position 1 whose sensor is set but not CONNECTED, asks
     * SensorConnectionManager to connect it.
     */
    public void releaseDisconnectedSensors() {
        List<PlayerState> playerStates = getPlayerList();
        for (PlayerState playerState : playerStates) {
            if (playerState.matchUser.getPosition() != 1) {
                if (!TextUtils.isEmpty(playerState.matchUser.getSensorAddress())) {
                    if (playerState.connState != ConnState.CONNECTED) {
                        SensorConnectionManager.getInstance().connectSensor(playerState.matchUser.getSensorAddress());
                    }
                }
            }
        }
    }

    public String getPlayerFullName(PlayerState playerState) {
        return AvatarLoader.joinName(playerState.firstName, playerState.lastName);
    }

    public int getCaptureMode() {
        return captureMode;
    }

    public void setCaptureMode(int captureMode) {
        this.captureMode = captureMode;
    }

    /**
     * Enabling stores in preferences whether capture is not ready, picks mode 2 when ready and 1
     * otherwise, and sets anySensorAssigned if any player is CONNECTED. Disabling leaves mode 3
     * alone; otherwise it picks 2 when ready, else 1 or 4 from the stored preference.
     */
    public void setManualCaptureEnabled(boolean enable) {
        if (enable) {
            boolean isCaptureReady = isCaptureReady();
            SharedPrefs.getInstance().putBoolean(R.string.
                    pref_manual_capture, !isCaptureReady);
            setCaptureMode(isCaptureReady ? 2 : 1);
            List<PlayerState> list = getPlayerList();
            for (PlayerState playerState : list) {
                if (playerState.connState == ConnState.CONNECTED) {
                    anySensorAssigned = true;
                }
            }
        } else {
            if (captureMode != 3) {
                if (!isCaptureReady()) {
                    // back to previous setting
                    boolean manual = SharedPrefs.getInstance().getBoolean(R.string.pref_manual_capture, false);
                    if (manual) {
                        setCaptureMode(1);
                    } else {
                        setCaptureMode(4);
                    }
                } else {
                    setCaptureMode(2);
                }
            }
        }
    }

    /**
     * check if capturable
     * @return true if capturable
     */
    public boolean isCaptureReady() {
        // Singles needs position 1 or 3 connected; any other type needs both front-court players
        // (1 and 2) or both back-court players (3 and 4) connected. Example: doubles with 1 and 2
        // connected and 3 not gives true. Uses the matchType field, not the stored match.
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            List<PlayerState> list = getConnectedSingles();
            return list.size() >= 1;
        } else {
            List<PlayerState> frontCourtPlayers = getFrontCourtPlayers();
            List<PlayerState> backCourtPlayers = getBackCourtPlayers();
            if (frontCourtPlayers.size() == 2
                    && frontCourtPlayers.get(0).connState == ConnState.CONNECTED
                    && frontCourtPlayers.get(1).connState == ConnState.CONNECTED) {
                return true;
            } else if (backCourtPlayers.size() == 2
                    && backCourtPlayers.get(0).connState == ConnState.CONNECTED
                    && backCourtPlayers.get(1).connState == ConnState.CONNECTED) {
                return true;
            } else {
                return false;
            }
        }
    }

    /**
     * Clears the address on every matching MatchUser, then recomputes anySensorAssigned over all
     * players. address must not be null, and the sensor itself is not disconnected.
     */
    public void unassignSensor(String address) {
        List<MatchUser> matchUsers = getMatchUsers();
        for (MatchUser matchUser : matchUsers) {
            if (address.equals(matchUser.getSensorAddress())) {
                matchUser.setSensorAddress(null);
            }
        }
        anySensorAssigned = false;
        matchUsers = getMatchUsers();
        for (MatchUser matchUser : matchUsers) {
            if (!TextUtils.isEmpty(matchUser.getSensorAddress())) {
                anySensorAssigned = true;
            }
        }
    }
}
