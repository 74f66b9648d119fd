/*
 * Holds one session's set of 28 DAOs over a shared database, each DAO with its own identity scope.
 * The constructor takes the DaoConfig templates that DaoMaster registered, copies each one and
 * attaches an identity scope of the requested type. It then builds the DAO on that copy and
 * registers it against its entity class, so the base session's entity-typed calls can find it.
 * clear empties every scope so later loads read from the database again, and the getters hand out
 * the DAOs for the session's lifetime. Configs must be prepared before the DAOs are built, and
 * DAOs must be built before they are registered.
 */
package com.ixbetia.baseapp.data.dao;

import com.ixbetia.baseapp.data.dbentity.CollectionStatus;
import com.ixbetia.baseapp.data.dbentity.DailySpot;
import com.ixbetia.baseapp.data.dbentity.DailySwingTypeStats;
import com.ixbetia.baseapp.data.dbentity.DayStats;
import com.ixbetia.baseapp.data.dbentity.Event;
import com.ixbetia.baseapp.data.dbentity.Game;
import com.ixbetia.baseapp.data.dbentity.GoalSettings;
import com.ixbetia.baseapp.data.dbentity.JoinVideoWithUser;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchGoalSettings;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.MathStatis;
import com.ixbetia.baseapp.data.dbentity.OriginalData;
import com.ixbetia.baseapp.data.dbentity.PlaySession;
import com.ixbetia.baseapp.data.dbentity.Racket;
import com.ixbetia.baseapp.data.dbentity.Rally;
import com.ixbetia.baseapp.data.dbentity.Set;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.baseapp.data.dbentity.SwingDog;
import com.ixbetia.baseapp.data.dbentity.TimelineEvent;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.UserGoalSettings;
import com.ixbetia.baseapp.data.dbentity.UserProfile;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.data.dbentity.UserSwingStats;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.data.dbentity.VideoTimeline;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * Adding an entity means adding a config field, a DAO field, the copy, scope, build and register
 * steps in the constructor, a clearIdentityScope call and a getter here. It also needs its
 * registration and table calls in DaoMaster.
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies of the master's configs. Each one carries this session's identity
     * scope, the cache of loaded entities by key, which is why clear works on these fields and not
     * on the DAOs.
     */
    private final DaoConfig collectionStatusDaoConfig;
    private final DaoConfig dailySpotDaoConfig;
    private final DaoConfig dailySwingTypeStatsDaoConfig;
    private final DaoConfig dayStatsDaoConfig;
    private final DaoConfig eventDaoConfig;
    private final DaoConfig gameDaoConfig;
    private final DaoConfig goalSettingsDaoConfig;
    private final DaoConfig joinVideoWithUserDaoConfig;
    private final DaoConfig locationDaoConfig;
    private final DaoConfig matchDaoConfig;
    private final DaoConfig matchGoalSettingsDaoConfig;
    private final DaoConfig matchUserDaoConfig;
    private final DaoConfig mathStatisDaoConfig;
    private final DaoConfig originalDataDaoConfig;
    private final DaoConfig playSessionDaoConfig;
    private final DaoConfig racketDaoConfig;
    private final DaoConfig rallyDaoConfig;
    private final DaoConfig setDaoConfig;
    private final DaoConfig swingDaoConfig;
    private final DaoConfig swingDogDaoConfig;
    private final DaoConfig timelineEventDaoConfig;
    private final DaoConfig userDaoConfig;
    private final DaoConfig userGoalSettingsDaoConfig;
    private final DaoConfig userProfileDaoConfig;
    private final DaoConfig userRacketDaoConfig;
    private final DaoConfig userSwingStatsDaoConfig;
    private final DaoConfig videoDaoConfig;
    private final DaoConfig videoTimelineDaoConfig;

    /**
     * One DAO per entity, each bound to the config copy of the same name above and to this
     * session. The fields are final, so a session never swaps a DAO after construction.
     */
    private final CollectionStatusDao collectionStatusDao;
    private final DailySpotDao dailySpotDao;
    private final DailySwingTypeStatsDao dailySwingTypeStatsDao;
    private final DayStatsDao dayStatsDao;
    private final EventDao eventDao;
    private final GameDao gameDao;
    private final GoalSettingsDao goalSettingsDao;
    private final JoinVideoWithUserDao joinVideoWithUserDao;
    private final LocationDao locationDao;
    private final MatchDao matchDao;
    private final MatchGoalSettingsDao matchGoalSettingsDao;
    private final MatchUserDao matchUserDao;
    private final MathStatisDao mathStatisDao;
    private final OriginalDataDao originalDataDao;
    private final PlaySessionDao playSessionDao;
    private final RacketDao racketDao;
    private final RallyDao rallyDao;
    private final SetDao setDao;
    private final SwingDao swingDao;
    private final SwingDogDao swingDogDao;
    private final TimelineEventDao timelineEventDao;
    private final UserDao userDao;
    private final UserGoalSettingsDao userGoalSettingsDao;
    private final UserProfileDao userProfileDao;
    private final UserRacketDao userRacketDao;
    private final UserSwingStatsDao userSwingStatsDao;
    private final VideoDao videoDao;
    private final VideoTimelineDao videoTimelineDao;

    /**
     * daoConfigMap is keyed by DAO class and must hold an entry for each of the 28 classes below,
     * as DaoMaster's constructor ensures. A missing key makes get return null, and the following
     * clone then throws a NullPointerException. The same type applies to every DAO.
     */
    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        // Gives the base session the database it uses for its own entity-typed operations and
        // transactions.
        super(db);

        // Cloning keeps the identity scope set up on the next line private to this session. Two
        // sessions made from one master each get their own cache instead of writing into the
        // shared template.
        collectionStatusDaoConfig = daoConfigMap.get(CollectionStatusDao.class).clone();
        // With IdentityScopeType.Session this attaches a key-to-entity cache, so loading the same
        // row twice returns the same object; with None, no cache is kept.
        collectionStatusDaoConfig.initIdentityScope(type);

        dailySpotDaoConfig = daoConfigMap.get(DailySpotDao.class).clone();
        dailySpotDaoConfig.initIdentityScope(type);

        dailySwingTypeStatsDaoConfig = daoConfigMap.get(DailySwingTypeStatsDao.class).clone();
        dailySwingTypeStatsDaoConfig.initIdentityScope(type);

        dayStatsDaoConfig = daoConfigMap.get(DayStatsDao.class).clone();
        dayStatsDaoConfig.initIdentityScope(type);

        eventDaoConfig = daoConfigMap.get(EventDao.class).clone();
        eventDaoConfig.initIdentityScope(type);

        gameDaoConfig = daoConfigMap.get(GameDao.class).clone();
        gameDaoConfig.initIdentityScope(type);

        goalSettingsDaoConfig = daoConfigMap.get(GoalSettingsDao.class).clone();
        goalSettingsDaoConfig.initIdentityScope(type);

        joinVideoWithUserDaoConfig = daoConfigMap.get(JoinVideoWithUserDao.class).clone();
        joinVideoWithUserDaoConfig.initIdentityScope(type);

        locationDaoConfig = daoConfigMap.get(LocationDao.class).clone();
        locationDaoConfig.initIdentityScope(type);

        matchDaoConfig = daoConfigMap.get(MatchDao.class).clone();
        matchDaoConfig.initIdentityScope(type);

        matchGoalSettingsDaoConfig = daoConfigMap.get(MatchGoalSettingsDao.class).clone();
        matchGoalSettingsDaoConfig.initIdentityScope(type);

        matchUserDaoConfig = daoConfigMap.get(MatchUserDao.class).clone();
        matchUserDaoConfig.initIdentityScope(type);

        mathStatisDaoConfig = daoConfigMap.get(MathStatisDao.class).clone();
        mathStatisDaoConfig.initIdentityScope(type);

        originalDataDaoConfig = daoConfigMap.get(OriginalDataDao.class).clone();
        originalDataDaoConfig.initIdentityScope(type);

        playSessionDaoConfig = daoConfigMap.get(PlaySessionDao.class).clone();
        playSessionDaoConfig.initIdentityScope(type);

        racketDaoConfig = daoConfigMap.get(RacketDao.class).clone();
        racketDaoConfig.initIdentityScope(type);

        rallyDaoConfig = daoConfigMap.get(RallyDao.class).clone();
        rallyDaoConfig.initIdentityScope(type);

        setDaoConfig = daoConfigMap.get(SetDao.class).clone();
        setDaoConfig.initIdentityScope(type);

        swingDaoConfig = daoConfigMap.get(SwingDao.class).clone();
        swingDaoConfig.initIdentityScope(type);

        swingDogDaoConfig = daoConfigMap.get(SwingDogDao.class).clone();
        swingDogDaoConfig.initIdentityScope(type);

        timelineEventDaoConfig = daoConfigMap.get(TimelineEventDao.class).clone();
        timelineEventDaoConfig.initIdentityScope(type);

        userDaoConfig = daoConfigMap.get(UserDao.class).clone();
        userDaoConfig.initIdentityScope(type);

        userGoalSettingsDaoConfig = daoConfigMap.get(UserGoalSettingsDao.class).clone();
        userGoalSettingsDaoConfig.initIdentityScope(type);

        userProfileDaoConfig = daoConfigMap.get(UserProfileDao.class).clone();
        userProfileDaoConfig.initIdentityScope(type);

        userRacketDaoConfig = daoConfigMap.get(UserRacketDao.class).clone();
        userRacketDaoConfig.initIdentityScope(type);

        userSwingStatsDaoConfig = daoConfigMap.get(UserSwingStatsDao.class).clone();
        userSwingStatsDaoConfig.initIdentityScope(type);

        videoDaoConfig = daoConfigMap.get(VideoDao.class).clone();
        videoDaoConfig.initIdentityScope(type);

        // Last config. Every config above must be scoped before any DAO is built below, because
        // each DAO constructor receives its config.
        videoTimelineDaoConfig = daoConfigMap.get(VideoTimelineDao.class).clone();
        videoTimelineDaoConfig.initIdentityScope(type);

        // Each DAO is built on its own scoped copy, so the caches of different DAOs are
        // independent. This also passes the session, which is still being constructed, to each
        // DAO.
        collectionStatusDao = new CollectionStatusDao(collectionStatusDaoConfig, this);
        dailySpotDao = new DailySpotDao(dailySpotDaoConfig, this);
        dailySwingTypeStatsDao = new DailySwingTypeStatsDao(dailySwingTypeStatsDaoConfig, this);
        dayStatsDao = new DayStatsDao(dayStatsDaoConfig, this);
        eventDao = new EventDao(eventDaoConfig, this);
        gameDao = new GameDao(gameDaoConfig, this);
        goalSettingsDao = new GoalSettingsDao(goalSettingsDaoConfig, this);
        joinVideoWithUserDao = new JoinVideoWithUserDao(joinVideoWithUserDaoConfig, this);
        locationDao = new LocationDao(locationDaoConfig, this);
        matchDao = new MatchDao(matchDaoConfig, this);
        matchGoalSettingsDao = new MatchGoalSettingsDao(matchGoalSettingsDaoConfig, this);
        matchUserDao = new MatchUserDao(matchUserDaoConfig, this);
        mathStatisDao = new MathStatisDao(mathStatisDaoConfig, this);
        originalDataDao = new OriginalDataDao(originalDataDaoConfig, this);
        playSessionDao = new PlaySessionDao(playSessionDaoConfig, this);
        racketDao = new RacketDao(racketDaoConfig, this);
        rallyDao = new RallyDao(rallyDaoConfig, this);
        setDao = new SetDao(setDaoConfig, this);
        swingDao = new SwingDao(swingDaoConfig, this);
        swingDogDao = new SwingDogDao(swingDogDaoConfig, this);
        timelineEventDao = new TimelineEventDao(timelineEventDaoConfig, this);
        userDao = new UserDao(userDaoConfig, this);
        userGoalSettingsDao = new UserGoalSettingsDao(userGoalSettingsDaoConfig, this);
        userProfileDao = new UserProfileDao(userProfileDaoConfig, this);
        userRacketDao = new UserRacketDao(userRacketDaoConfig, this);
        userSwingStatsDao = new UserSwingStatsDao(userSwingStatsDaoConfig, this);
        videoDao = new VideoDao(videoDaoConfig, this);
        videoTimelineDao = new VideoTimelineDao(videoTimelineDaoConfig, this);

        // Maps each entity class to its DAO in the base session, so session calls such as
        // insert(entity) or load(Class, key) dispatch by the entity's class. Registration runs
        // after every DAO exists, so none is mapped to null.
        registerDao(CollectionStatus.class, collectionStatusDao);
        registerDao(DailySpot.class, dailySpotDao);
        registerDao(DailySwingTypeStats.class, dailySwingTypeStatsDao);
        registerDao(DayStats.class, dayStatsDao);
        registerDao(Event.class, eventDao);
        registerDao(Game.class, gameDao);
        registerDao(GoalSettings.class, goalSettingsDao);
        registerDao(JoinVideoWithUser.class, joinVideoWithUserDao);
        registerDao(Location.class, locationDao);
        registerDao(Match.class, matchDao);
        registerDao(MatchGoalSettings.class, matchGoalSettingsDao);
        registerDao(MatchUser.class, matchUserDao);
        registerDao(MathStatis.class, mathStatisDao);
        registerDao(OriginalData.class, originalDataDao);
        registerDao(PlaySession.class, playSessionDao);
        registerDao(Racket.class, racketDao);
        registerDao(Rally.class, rallyDao);
        // Set here is the entity class imported from dbentity, not java.util.Set; only Map is
        // imported from java.util.
        registerDao(Set.class, setDao);
        registerDao(Swing.class, swingDao);
        registerDao(SwingDog.class, swingDogDao);
        registerDao(TimelineEvent.class, timelineEventDao);
        registerDao(User.class, userDao);
        registerDao(UserGoalSettings.class, userGoalSettingsDao);
        registerDao(UserProfile.class, userProfileDao);
        registerDao(UserRacket.class, userRacketDao);
        registerDao(UserSwingStats.class, userSwingStatsDao);
        registerDao(Video.class, videoDao);
        registerDao(VideoTimeline.class, videoTimelineDao);
    }
    
    /**
     * Empties every DAO's identity scope without touching the database. Objects already handed out
     * keep their state, but later loads read the rows again instead of returning those cached
     * objects. Call it when rows were changed by other means, such as raw SQL or another session,
     * so stale cached objects are not returned.
     */
    public void clear() {
        collectionStatusDaoConfig.clearIdentityScope();
        dailySpotDaoConfig.clearIdentityScope();
        dailySwingTypeStatsDaoConfig.clearIdentityScope();
        dayStatsDaoConfig.clearIdentityScope();
        eventDaoConfig.clearIdentityScope();
        gameDaoConfig.clearIdentityScope();
        goalSettingsDaoConfig.clearIdentityScope();
        joinVideoWithUserDaoConfig.clearIdentityScope();
        locationDaoConfig.clearIdentityScope();
        matchDaoConfig.clearIdentityScope();
        matchGoalSettingsDaoConfig.clearIdentityScope();
        matchUserDaoConfig.clearIdentityScope();
        mathStatisDaoConfig.clearIdentityScope();
        originalDataDaoConfig.clearIdentityScope();
        playSessionDaoConfig.clearIdentityScope();
        racketDaoConfig.clearIdentityScope();
        rallyDaoConfig.clearIdentityScope();
        setDaoConfig.clearIdentityScope();
        swingDaoConfig.clearIdentityScope();
        swingDogDaoConfig.clearIdentityScope();
        timelineEventDaoConfig.clearIdentityScope();
        userDaoConfig.clearIdentityScope();
        userGoalSettingsDaoConfig.clearIdentityScope();
        userProfileDaoConfig.clearIdentityScope();
        userRacketDaoConfig.clearIdentityScope();
        userSwingStatsDaoConfig.clearIdentityScope();
        videoDaoConfig.clearIdentityScope();
        // This list must cover every config field above; a config left out keeps serving cached
        // entities after clear.
        videoTimelineDaoConfig.clearIdentityScope();
    }

    /**
     * The getters return the same instance for the session's whole life. DAOs from different
     * sessions do not share cached entities, even for the same table.
     */
    public CollectionStatusDao getCollectionStatusDao() {
        return collectionStatusDao;
    }

    public DailySpotDao getDailySpotDao() {
        return dailySpotDao;
    }

    public DailySwingTypeStatsDao getDailySwingTypeStatsDao() {
        return dailySwingTypeStatsDao;
    }

    public DayStatsDao getDayStatsDao() {
        return dayStatsDao;
    }

    public EventDao getEventDao() {
        return eventDao;
    }

    public GameDao getGameDao() {
        return gameDao;
    }

    public GoalSettingsDao getGoalSettingsDao() {
        return goalSettingsDao;
    }

    public JoinVideoWithUserDao getJoinVideoWithUserDao() {
        return joinVideoWithUserDao;
    }

    public LocationDao getLocationDao() {
        return locationDao;
    }

    /**
     * The returned DAO uses the identity scope type chosen when the session was made. Whether
     * repeated loads yield the same Match object therefore depends on that choice.
     */
    public MatchDao getMatchDao() {
        return matchDao;
    }

    public MatchGoalSettingsDao getMatchGoalSettingsDao() {
        return matchGoalSettingsDao;
    }

    public MatchUserDao getMatchUserDao() {
        return matchUserDao;
    }

    public MathStatisDao getMathStatisDao() {
        return mathStatisDao;
    }

    public OriginalDataDao getOriginalDataDao() {
        return originalDataDao;
    }

    public PlaySessionDao getPlaySessionDao() {
        return playSessionDao;
    }

    public RacketDao getRacketDao() {
        return racketDao;
    }

    public RallyDao getRallyDao() {
        return rallyDao;
    }

    /**
     * Returns the DAO for the Set entity registered above, not a collection type.
     */
    public SetDao getSetDao() {
        return setDao;
    }

    public SwingDao getSwingDao() {
        return swingDao;
    }

    public SwingDogDao getSwingDogDao() {
        return swingDogDao;
    }

    public TimelineEventDao getTimelineEventDao() {
        return timelineEventDao;
    }

    /**
     * Cached User objects from this DAO belong to this session; another session's UserDao may
     * return a different object for the same key.
     */
    public UserDao getUserDao() {
        return userDao;
    }

    public UserGoalSettingsDao getUserGoalSettingsDao() {
        return userGoalSettingsDao;
    }

    public UserProfileDao getUserProfileDao() {
        return userProfileDao;
    }

    public UserRacketDao getUserRacketDao() {
        return userRacketDao;
    }

    public UserSwingStatsDao getUserSwingStatsDao() {
        return userSwingStatsDao;
    }

    public VideoDao getVideoDao() {
        return videoDao;
    }

    /**
     * Like every getter here, this cannot return null, since the field is final and assigned in
     * the constructor.
     */
    public VideoTimelineDao getVideoTimelineDao() {
        return videoTimelineDao;
    }

}
