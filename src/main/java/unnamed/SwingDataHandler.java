/*
 * Turns raw swing packets from one racket sensor into stored swing, diagnostic and rally records.
 * onTrackingData maps the sender's address to a player position, then sends the bytes to a sync
 * manager in match modes, or straight to handleSwingData in practice mode. handleSwingData starts
 * the shared processor's match on first use and parses the bytes. It passes each valid stroke to
 * insertNewSwing, which saves a Swing row and a SwingDog row, posts an event and asks
 * insertMatchRally to store a Rally once a rally ends. reset forces that rally insert by ending
 * the rally on a timer.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.text.TextUtils;

import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.HandType;
import com.ixbetia.baseapp.data.SwingType;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.SwingDog;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.platform.Tennis3dMetaInfo;
import com.ixbetia.platform.TennisGameConfig;
import com.ixbetia.platform.TennisImpactResgion;
import com.ixbetia.platform.TennisMatchType;
import com.ixbetia.platform.TennisMetaInfo;
import com.ixbetia.platform.TennisRallyMeta;
import com.ixbetia.platform.TennisSwingDataProcessor;
import com.ixbetia.platform.TennisSwingSide;
import com.ixbetia.platform.TennisSwingType;
import com.ixbetia.tennis.app.ZeppApplication;

import java.text.SimpleDateFormat;
import java.util.List;

public class SwingDataHandler implements SportDataProcessor {
    private final String tag = SwingDataHandler.class.getSimpleName();
    /**
     * The address this handler was created for. In the shown code it only appears in log lines;
     * swing handling always uses the address carried by each message.
     */
    private final String sensorAddress;

    public SwingDataHandler(String sensorAddress) {
        this.sensorAddress = sensorAddress;
    }

    /**
     * Used by SwingHandlerFactory to build one handler per sensor address.
     */
    public static SwingDataHandler create(final String sensorAddress) {
        return new SwingDataHandler(sensorAddress);
    }

    @Override
    public void onDataInformation(SensorMessage msgObj) {
        Logger.logVerbose(tag, "process Data Information");
    }


    @Override
    public void onTrackingData(SensorMessage msgObj) {
        Logger.logVerbose(tag, "process Data Swing Sport Sample");
        Logger.logVerbose(tag, "offlinedata processDataSwingSportSample start time=" + System.currentTimeMillis());
        try {
            SwingTimer.markPlatformStart();
            Logger.logVerbose(tag, "offlinedata parseData start time=" + System.currentTimeMillis());
            Logger.logVerbose(tag, "msgObj.data.length = " + msgObj.data.length + " , msgObj.happenAt = " + msgObj.happenAt);

            // Reading index 13 throws when the payload is shorter than 14 bytes. The catch below
            // absorbs that, so such a packet is dropped without being parsed.
            Logger.logVerbose(tag, "get 13 byte === " + msgObj.data[13]);
            // The id is the player's court position, found by matching the message address against
            // the session's players. It falls back to 1.
            int sensorId = getSensorId(msgObj.address);
            Logger.logVerbose(tag, "getSensorId( '" + msgObj.address + " '), sensorId = " + sensorId);
            // Practice sessions are parsed here immediately with isPractice set to true. Every
            // other match type defers to the sync manager, which also receives the message mode
            // and online flag.
            if (MatchSessionManager.getInstance().getTennisMatchType() != TennisMatchType.TENNIS_PRACTICE) {
                SwingDataSyncManager.getInstance().saveSwingData(msgObj.data, msgObj.happenAt, msgObj.address, sensorId, msgObj.mode, msgObj.online);
            } else {
                handleSwingData(msgObj.data, msgObj.happenAt, msgObj.address, sensorId, true, msgObj.online);
            }
        } catch (Exception e) {
            Logger.logVerbose(tag, "swing runtime exception!!!! " + e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when the processor reports an invalid stroke. It returns false both for a
     * stored valid stroke and for a null parse result. For offline data, both rejected outcomes
     * still report a -1 swing id to the sync manager, so each packet is accounted for.
     */
    public boolean handleSwingData(byte[] data, long timestamp, String sensorAddress, int sensorId, boolean isPractice, boolean isOnline){
        final TennisSwingDataProcessor swingDataProcessor = SwingHandlerFactory.getInstance().getSwingDataProcessor();
        // The pendingSave flag makes the match config and startMatch run once per non-practice
        // session. Later packets skip straight to parsing. Practice mode never starts a match.
        if (MatchSessionManager.getInstance().getTennisMatchType() != TennisMatchType.TENNIS_PRACTICE &&
                (!MatchSessionManager.getInstance().pendingSave)) {
            Logger.logVerbose(tag, "match data .. start match " + sensorAddress + " mSensorAddress " + this.sensorAddress + " timestamp " + System.currentTimeMillis());
            swingDataProcessor.setMatchConfig(buildGameConfig());
            swingDataProcessor.startMatch();
            MatchSessionManager.getInstance().pendingSave = true;
        }
        Logger.logVerbose(tag, "match data .. sendorAddress " + sensorAddress + " sensorId " + sensorId + " global variable " + this.sensorAddress + " " + swingDataProcessor);
        // The processor comes from the factory, which refreshes its player info on every call.
        // Passing the position-based sensor id tells it which player hit.
        TennisMetaInfo swingResult = swingDataProcessor.parseData(data, timestamp, sensorId);
        Logger.logVerbose(tag, "offlinedata parseData end time=" + System.currentTimeMillis());
        // Closes the timing window opened by markPlatformStart in onTrackingData.
        SwingTimer.markPlatformEnd();
        Logger.logVerbose(tag, timestamp + " SwingResult  === " + swingResult);
        StorageUtils.isPathAllowed("[ALGO] createSwingDataProcessor");
        if (swingResult != null) {
            Logger.logVerbose(tag, "debugStrokes getIsValidStroke = " + swingResult.getIsValidStroke());
            // Invalid strokes are logged and timed but never written to the database.
            if (!swingResult.getIsValidStroke()) {
                Logger.logVerbose(tag, "invalid swing!!! sensorID= %d", swingResult.getSensorId());
                SwingTimer.logSwingTimings();
                if (!isOnline) {
                    SyncManager.getInstance().recordSwing(-1L, sensorAddress);
                }
                return true;
            } else {
                insertNewSwing(data, swingResult, sensorAddress, isPractice, isOnline);
            }
        }else if (!isOnline) {
            SyncManager.getInstance().recordSwing(-1L, sensorAddress);
        }
        Logger.logVerbose(tag, "offlinedata processDataSwingSportSample stop time=" + System.currentTimeMillis());
        return false;
    }

    /**
     * Linear scan over the session's players, stopping at the first match. A null player list or
     * an unknown address yields position 1, which treats the swing as the host's.
     */
    private int getSensorId(String address){
        int sensorId = 1;
        List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();
        if (players != null) {
            for (PlayerState player : players) {
                MatchUser matchUser = player.matchUser;
                if (address.equals(matchUser.getSensorAddress())) {
                    sensorId = matchUser.getPosition();
                    break;
                }
            }
        }
        return sensorId;
    }


    private void insertNewSwing(byte[] data, TennisMetaInfo swingResult, String sensorAddress, boolean isPractice, boolean isOnline) {
        Logger.logVerbose(tag,"debugStrokes insertNewSwing isPractice=%b", isPractice);

        Swing swing = new Swing();
        swing.setIsPractice(isPractice);
        long swingTime = swingResult.getTimestamp();
        swing.setHappenedTime(swingTime);

        // Packs the swing's day as an eight-digit integer (year, month, day) in the device's
        // default time zone, so that rows can be grouped by day with a plain integer comparison.
        String dateFormat = "yyyyMMdd";
        SimpleDateFormat sdf = new SimpleDateFormat(dateFormat);
        String fdate = sdf.format(swingTime);
        int date = Integer.parseInt(fdate);
        swing.setDate(date);
        swing.setSpin(swingResult.getBallSpin());
        swing.setBallSpeed(swingResult.getBallSpeed());
        swing.setHeaviness(swingResult.getHeaviness());

        swing.setPositionX((float)swingResult.getImpactPosition().getX());
        swing.setPositionY((float)swingResult.getImpactPosition().getY());

        TennisSwingType type = swingResult.getSwingType();
        // Starts as SLICE, so a null or unlisted processor type is stored as SLICE.
        int swingType = SwingType.SLICE.getValue();

        Logger.logVerbose(tag + " debugrally", " ***  sensor response swingType == %s ***** format date == %s, rally start= %b, rally end= %b", type, fdate, swingResult.getRallyStart(), swingResult.getRallyEnd());

        if (type == TennisSwingType.SLICE) {
            swingType = SwingType.SLICE.getValue();
        } else if (type == TennisSwingType.FLAT) {
            swingType = SwingType.FLAT.getValue();
        } else if (type == TennisSwingType.TOPSPIN) {
            swingType = SwingType.TOPSPIN.getValue();
        } else if (type == TennisSwingType.SERVE) {
            swingType = SwingType.SERVE.getValue();
        } else if (type == TennisSwingType.VOLLEY) {
            swingType = SwingType.VOLLEY.getValue();
        } else if (type == TennisSwingType.SMASH) {
            swingType = SwingType.SMASH.getValue();
        }
        swing.setSwingType(swingType);

        TennisSwingSide side = swingResult.getSwingSide();
        // Sides other than backhand or forehand, including null, are stored as NONE.
        int swingSide = HandType.NONE.getValue();
        if (side == TennisSwingSide.BACKHAND) {
            swingSide = HandType.BACKHAND.getValue();
        } else if (side == TennisSwingSide.FORHAND) {
            swingSide = HandType.FOREHAND.getValue();
        }
        swing.setHandType(swingSide);
        swing.setIsRallyStart(swingResult.getRallyStart());
        swing.setIsRallyEnd(swingResult.getRallyEnd());
        swing.setRallyStartTime(swingResult.getRallyMeta().getTimestampRallyStart());
        // True only for a CENTER impact; every other region is stored as false.
        swing.setIsRegion(swingResult.getImpactRegion() == TennisImpactResgion.CENTER);
        swing.setIsOnline(isOnline);
        swing.setIsHitFrame(swingResult.getIsHitFrame());

        Logger.logVerbose(tag + " debugrally", " ***  sensor response swingType == " + type + ", swingSide == " + side + ", ballSpeed == "
                + swingResult.getBallSpeed() + ", ballSpin == " + swingResult.getBallSpin() + ", x == " + swingResult.getImpactPosition().getX()+ ", y == "
                + swingResult.getImpactPosition().getY());

        // Finds the match participant whose sensor sent this swing. The swing's user and match ids
        // come from that participant.
        MatchUser user = null;
        List<MatchUser> users = MatchSessionManager.getInstance().getMatchUsers();
        if (users != null) {
            for (MatchUser matchUser : users) {
                if (sensorAddress.equals(matchUser.getSensorAddress())) {
                    user = matchUser;
                    break;
                }
            }
        }
        User dbUser;
        // Attaching the DAO session lets the MatchUser load its related User. That User is later
        // needed for the diagnostic record's hand, height, weight and mount.
        if (user != null) {
            user.__setDaoSession(ZeppApplication.getDaoSession());
            dbUser = user.getUser();
            swing.setUserId(user.getUserId());
            swing.setMatchId(user.getLMatchId());
            if(dbUser!=null){
                dbUser.getHanded();
            }
        } else {
            dbUser = UserSessionManager.getInstance().getCurrentUser();
            swing.setUserId(dbUser.getSId());
            dbUser.getHanded();
        }


        // A positive id means the row was stored; only then are follow-up records, events and sync
        // bookkeeping produced.
        long id = DBManager.getInstance().insertSwing(swing);

        Logger.logVerbose(tag + " debugStrokes", " insertMatch new swing id == " + id + " ,sensorAddress == " + sensorAddress + " swing timestamp = " + swingResult.getTimestamp() + " match data .. ");

        if (id > 0) {
            AnalyticsTracker.trackSwingRecorded(swing.getUserId());

            // The 3D result argument is null here, so the SwingDog scores come only from
            // swingResult.
            insertSwingDog(data, sensorAddress, swing, dbUser, swingResult, null);

            // Listeners receive both the returned insert id and the entity's own local id,
            // together with the online flag.
            EventBus.getDefault().post(new TimedSample(id, swing.get_id(), false, swing.getIsOnline()));

            if (!isOnline) {
                SyncManager.getInstance().recordSwing(id, sensorAddress);
            }
        }

        Logger.logVerbose(tag, "debugrally match data .. rally start= " + swingResult.getRallyStart());

        // Runs even when the swing insert did not return a positive id. insertMatchRally itself
        // decides whether a rally row is due.
        insertMatchRally(swingResult, swing.getMatchId(),false);
    }

    /**
     * Writes one Rally row when capture mode is not 1, a rally has ended (or isEndRally forces it)
     * and the match id is non-zero. When forced, it does nothing if the match already records an
     * inserted end rally. A rally that started before the match is also ignored. After the insert
     * it updates the match and posts the new rally id as a LongHolder event.
     */
    private void insertMatchRally(TennisMetaInfo swingResult, long swingMatchId,boolean isEndRally){

        List<PlayerState> players;
        Boolean isTeamA = null;
        if(MatchSessionManager.getInstance().getCaptureMode() != 1) {
            //写积分
            Logger.logInfo(tag + "debugrally", "[insertMatchRally] matchId %s, force insertMatch %b, rally start %s",  swingMatchId, isEndRally, swingResult.getRallyMeta().getTimestampRallyStart());
            // A match id of 0 means the swing has no match, so no rally is written.
            if ((isEndRally || swingResult.getRallyEnd()) && swingMatchId != 0) {
                Match match = DBManager.getInstance().queryMatchByLocalId(swingMatchId);
                // The match is assumed to exist; queryMatchByLocalId's result is used without a
                // null check.
                if(isEndRally && match.getEndRallyInserted()){
                    Logger.logVerbose(tag, "debugrally insertMatch rally returned end rally inserted " + match.getEndRallyInserted());
                    return;
                }
                long rallyStartTime =  swingResult.getRallyMeta().getTimestampRallyStart();
                long matchStartTime = match.getStartTime();
                // Example: a rally start of 1000 against a match start of 2000 returns here. Rally
                // data carried over from before this match is therefore never stored.
                if (rallyStartTime < matchStartTime) {
                    Logger.logVerbose(tag, "debugrally insertMatch rally returned rallyStartTime %d, matchStartTime %d", rallyStartTime, matchStartTime);
                    return;
                } else {
                    Rally rally = new Rally();
                    rally.setLMatchId(match.get_id());
                    rally.setSMatchId(match.getSId());
                    TennisRallyMeta newRallyMeta = swingResult.getRallyMeta();
                    rally.setRallyStrikes(newRallyMeta.getRallyStrikes());
                    rally.setMaxForehandSpeed(newRallyMeta.getMaxForehandSpeed());
                    rally.setMaxBackhandSpeed(newRallyMeta.getMaxBackhandSpeed());
                    rally.setMaxForehandSpin(newRallyMeta.getMaxForehandSpin());
                    rally.setMaxBackhandSpin(newRallyMeta.getMaxBackhandSpin());
                    rally.setServeSpeed(newRallyMeta.getServeSpeed());
                    rally.setMaxVolleySpeed(newRallyMeta.getMaxVolleySpeed());
                    rally.setServeSpin(newRallyMeta.getServeSpin());
                    rally.setIntensity(newRallyMeta.getIntensity());
                    rally.setDefenseScore(newRallyMeta.getDefenseScore());
                    rally.setOffenseScore(newRallyMeta.getOffenseScore());
                    rally.setServeId(newRallyMeta.getServeId());

                    rally.setScoreId(newRallyMeta.getScoreId());
                    rally.setIsHandled(false);

                    rally.setStartTime(newRallyMeta.getTimestampRallyStart());
                    rally.setEndTime(newRallyMeta.getTimestampRallyEnd());
                    players = MatchSessionManager.getInstance().getPlayerList();
                    for (PlayerState player : players) {
                        MatchUser matchUser = player.matchUser;
                        if (matchUser.getPosition() == rally.getScoreId()) {
                            if (matchUser.getPosition() == 1 || matchUser.getPosition() == 2) {
                                isTeamA = true;
                            } else if (matchUser.getPosition() == 3 || matchUser.getPosition() == 4) {
                                isTeamA = false;
                            }
                        }
                    }
                    // Set and game numbers come from the live session at insert time, not from the
                    // processor's rally data.
                    rally.setSetSeq(MatchSessionManager.getInstance().getSetSeq());
                    rally.setRallyNum(MatchSessionManager.getInstance().getGameSeq());
                    long id = DBManager.getInstance().insertRally(rally);
                    // Only a forced end sets the flag, so repeated reset calls add at most one
                    // timer-ended rally per match. Ordinary rally-end inserts leave it unchanged.
                    if (isEndRally) {
                        match.setEndRallyInserted(true);
                    }
                    DBManager.getInstance().updateMatch(match);

                    //以事件方式通知
                    EventBus.getDefault().post(new LongHolder(id));
                }
            } else {
                Logger.logVerbose(tag, "debugrally rallystart false!!!");
            }
        }
    }

    /**
     * Uses the first player that has a MatchUser, asks the processor to close the current rally on
     * a timer, and forces a rally insert for that player's local match. The break keeps it to one
     * insert per call. A null player list does nothing.
     */
    @Override
    public void reset() {
        Logger.logInfo(" debugrally", "notifyEndGameToAlgorithm insertEndRally");
        List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();
        if (players != null) {
            for (PlayerState player : players) {
                MatchUser matchUser = player.matchUser;
                if (matchUser == null) {
                    continue;
                }
                Logger.logInfo(" debugrally", "notifyEndGameToAlgorithm insertEndRally call algo game id = %d", matchUser.getSMatchId());
                TennisMetaInfo tennisMetaInfo = SwingHandlerFactory.getInstance().getSwingDataProcessor().gameRallyEndedByTimer();
                insertMatchRally(tennisMetaInfo, matchUser.getLMatchId(),true);
                break;
            }
        }

    }

    /**
     * Each of the four positions counts as present only if some player sits there with a non-empty
     * sensor address. Example: positions 1 and 3 with addresses and position 2 without one give
     * (true, false, true, false). Host 1 stays true when there is no player list.
     */
    private TennisGameConfig buildGameConfig() {
        TennisMatchType tennisMatchType = MatchSessionManager.getInstance().getTennisMatchType();
        List<PlayerState> players = MatchSessionManager.getInstance().getPlayerList();
        boolean isHaveHost1 = true;
        boolean isHaveHost2 = false;
        boolean isHaveOpponent1 = false;
        boolean isHaveOpponent2 = false;
        if (players != null) {
            for (PlayerState player : players) {
                MatchUser matchUser = player.matchUser;
                if (1 == matchUser.getPosition()) {
                    isHaveHost1 = isSensorAddressPresent(matchUser.getSensorAddress());
                } else if (2 == matchUser.getPosition()) {
                    isHaveHost2 = isSensorAddressPresent(matchUser.getSensorAddress());
                } else if (3 == matchUser.getPosition()) {
                    isHaveOpponent1 = isSensorAddressPresent(matchUser.getSensorAddress());
                } else if (4 == matchUser.getPosition()) {
                    isHaveOpponent2 = isSensorAddressPresent(matchUser.getSensorAddress());
                }
            }
        }
        Logger.logVerbose(tag, "getMatchConfig () === " + tennisMatchType
                + " ,isHaveHost1 = " + isHaveHost1 + "  ,isHaveHost2 = " + isHaveHost2
                + " ,isHaveOpponent1 = " + isHaveOpponent1 + " ,isHaveOpponent2 = " + isHaveOpponent2);
        TennisGameConfig config = new TennisGameConfig(tennisMatchType, isHaveHost1, isHaveHost2,
                isHaveOpponent1, isHaveOpponent2);

        return config;
    }

    private boolean isSensorAddressPresent(String sensorAddress) {
        // An empty or null address both count as absent.
        return !TextUtils.isEmpty(sensorAddress);
    }

    @Override
    public void on3DData(SensorMessage msgObj) {
        Logger.logVerbose(tag, "process Data DetectResult");
    }

    /**
     * Builds and stores a diagnostic SwingDog copy of a saved swing, including the raw packet in
     * hex. It then updates background task 4 for that row. It returns early without storing
     * anything if the data, address, swing or user is missing.
     */
    private void insertSwingDog(byte[] data, String sensorAddress, Swing swing, User user,
                                 TennisMetaInfo swingResult3d, Tennis3dMetaInfo result) {

        if (data == null || sensorAddress == null || swing == null || user == null) {
            return;
        }

        boolean needUpload = false;
        SwingDog swingDog = new SwingDog();

        swingDog.setSwingScene(EventTracker.getInstance().getScene());
        swingDog.setSwingLocalId(swing.get_id());

        String versionName = AppInfo.getVersionName(ZeppApplication.getAppContext());
        swingDog.setAppVersion(versionName);
        swingDog.setBallSpeed(swing.getBallSpeed());
        swingDog.setBallSpin(swing.getSpin());
        String platformData = BleUtils.bytesToHexPlain(data);
        swingDog.setData(platformData);
        String hand = AnalyticsTracker.getHandedName(user.getHanded());
        swingDog.setHanded(hand);
        String handType = HandType.getName(swing.getHandType());
        swingDog.setHandType(StringUtil.capitalizeWords(handType));
        swingDog.setHappenedAt(swing.getHappenedTime());
        swingDog.setHeaviness(swing.getHeaviness());
        swingDog.setHeight(user.getHeight());

        swingDog.setIs3d(0);
        Logger.logVerbose(tag, "bark() swing scene = " + swingDog.getSwingScene());

        // Scores from result are applied after swingResult3d, so a non-null result wins whenever
        // both are given.
        if (swingResult3d != null) {
            swingDog.setScoreServe(swingResult3d.getScoreServe());
            swingDog.setScoreSmash(swingResult3d.getScoreSmash());
            swingDog.setScoreVolley(swingResult3d.getScoreVolley());
        }

        if (result != null) {
            swingDog.setScoreServe(result.getScoreServe());
            swingDog.setScoreSmash(result.getScoreSmash());
            swingDog.setScoreVolley(result.getScoreVolley());
        }

        // Boolean fields are stored as 1 or 0 in this record.
        swingDog.setIsRegion(swing.getIsRegion() ? 1 : 0);
        String mount = AnalyticsTracker.getMountTypeName(user.getMountType());
        swingDog.setMount(mount);
        swingDog.setOsType("Android");
        swingDog.setPlatformVersion("1.1.49");
        swingDog.setSensorAddress(sensorAddress);
        String strokeType = SwingType.getName(swing.getSwingType());
        swingDog.setStrokeType(StringUtil.capitalizeWords(strokeType));
        // The cast truncates toward zero; for example 12.7 becomes 12 and -3.9 becomes -3.
        int sweetSpotX = (int) swing.getPositionX();
        swingDog.setSweetX(sweetSpotX);
        int sweetSpotY = (int) swing.getPositionY();
        swingDog.setSweetY(sweetSpotY);
        swingDog.setWeight(user.getWeight());
        swingDog.setIsOnline(swing.getIsOnline() ? 1 : 0);

        long localId = DBManager.getInstance().insertSwingDog(swingDog);
        // The count is taken after the insert. While it is 10 or fewer, the task is updated with
        // false as its last argument; from the 11th stored row on, it gets true.
        long limits = DBManager.getInstance().getSwingDogsCnt();
        if (limits <= 10) {
            needUpload = true;
        }
        BgTaskManager.getInstance().updateTask(4, localId, !needUpload);
    }
}
