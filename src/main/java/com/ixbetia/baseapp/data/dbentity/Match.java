package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.LocationDao;
import com.ixbetia.baseapp.data.dao.MatchDao;
import com.ixbetia.baseapp.data.dao.MatchUserDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.NotNull;
import org.greenrobot.greendao.annotation.Property;
import org.greenrobot.greendao.annotation.ToMany;
import org.greenrobot.greendao.annotation.ToOne;

@Entity(nameInDb = "MATCH", active = true)
public class Match {

    @Id(autoincrement = true)
    private Long _id;
    @Property
    private long sId;
    @Property
    private String createdAt;
    @Property
    private String updatedAt;
    @Property
    private long startTime;
    @Property
    private long endTime;
    @ToMany (referencedJoinProperty = "lMatchId")
    private List<MatchUser> matchUsers;
    @Property
    private int matchType;
    @Property
    private String matchUsersSwingStats;
    @Property
    private String matchVsStats;
    @Property
    private String scores;
    @Property
    private String coverImage;
    @Property
    private int winSet;
    @Property
    private boolean tieBreakEnabled;
    @Property
    private boolean noAdvantage;
    @Property
    private boolean isTournamentMode;
    @Property
    private String goalSettingsStats;
    @Property
    private long creatorId;
    @Property
    private boolean endRallyInserted;
    @Property
    private boolean endSwingInserted;
    @Property
    private boolean isServerEnd;
    @Property
    private String courtName;
    @Property
    private float courtLongitude;
    @Property
    private float courtLatitude;
    @Property
    private int reportStatisticsDataState;
    @Property
    private String head2HeadReport;
    @Property
    private String playerReports;

    @Property
    private long scoreKeeper;
    @Property
    private int status;
    @Property
    private int context;

    @Property
    private String confirmation_info;

    @Property
    private long score_update_by;
    @Property
    private long score_update_at;
    @Property
    private boolean isScoreUpdated;

    @Property
    private String allRelatedPlayers;
    @Property
    private long pendingScorekeeper;
    @Property
    private long venueId;
    @Property
    private int setSeq;
    @Property
    private int gameSeq;
    @Property
    private int eventSeq;

    @Property
    private String reportPointsInfo;

    @ToOne(joinProperty = "venueId")
    private Location venue;

    /**
     * Used to resolve relations
     */
    @Generated(hash = 2040040024)
    private transient DaoSession daoSession;

    /**
     * Used for active entity operations.
     */
    @Generated(hash = 353263137)
    private transient MatchDao myDao;

    @Generated(hash = 394147625)
    private transient Long venue__resolvedKey;

    @Generated(hash = 1440767288)
    public Match(Long _id, long sId, String createdAt, String updatedAt, long startTime, long endTime,
                 int matchType, String matchVsStats, String matchUsersSwingStats, String scores, String coverImage,
                 int winSet, boolean tieBreakEnabled, boolean noAdvantage, boolean isTournamentMode,
                 String goalSettingsStats, long creatorId, boolean endRallyInserted, boolean endSwingInserted,
                 boolean isServerEnd, String courtName, float courtLongitude, float courtLatitude,
                 int reportStatisticsDataState, String head2HeadReport, String playerReports,
                 long scoreKeeper, int status, int context, String confirmation_info,
                 long score_update_by, long score_update_at, boolean isScoreUpdated,
                 String allRelatedPlayers, long pendingScorekeeper, long venueId,
                 int setSeq, int gameSeq, int eventSeq, String reportPointsInfo) {
        this._id = _id;
        this.sId = sId;
        this.createdAt = createdAt;
        this.updatedAt = updatedAt;
        this.startTime = startTime;
        this.endTime = endTime;
        this.matchType = matchType;
        this.matchVsStats = matchVsStats;
        this.matchUsersSwingStats = matchUsersSwingStats;
        this.scores = scores;
        this.coverImage = coverImage;
        this.winSet = winSet;
        this.tieBreakEnabled = tieBreakEnabled;
        this.noAdvantage = noAdvantage;
        this.isTournamentMode = isTournamentMode;
        this.goalSettingsStats = goalSettingsStats;
        this.creatorId = creatorId;
        this.endRallyInserted = endRallyInserted;
        this.endSwingInserted = endSwingInserted;
        this.isServerEnd = isServerEnd;
        this.courtName = courtName;
        this.courtLongitude = courtLongitude;
        this.courtLatitude = courtLatitude;
        this.reportStatisticsDataState = reportStatisticsDataState;
        this.head2HeadReport = head2HeadReport;
        this.playerReports = playerReports;
        this.scoreKeeper = scoreKeeper;
        this.status = status;
        this.context = context;
        this.confirmation_info = confirmation_info;
        this.score_update_by = score_update_by;
        this.score_update_at = score_update_at;
        this.isScoreUpdated = isScoreUpdated;
        this.allRelatedPlayers = allRelatedPlayers;
        this.pendingScorekeeper = pendingScorekeeper;
        this.venueId = venueId;
        this.setSeq = setSeq;
        this.gameSeq = gameSeq;
        this.eventSeq = eventSeq;
        this.reportPointsInfo = reportPointsInfo;
    }

    @Generated(hash = 22627393)
    public Match() {
    }

    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public long getSId() {
        return this.sId;
    }
    public void setSId(long sId) {
        this.sId = sId;
    }
    public String getCreatedAt() {
        return this.createdAt;
    }
    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
    public String getUpdatedAt() {
        return this.updatedAt;
    }
    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }
    public long getStartTime() {
        return this.startTime;
    }
    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }
    public long getEndTime() {
        return this.endTime;
    }
    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }
    public int getMatchType() {
        return this.matchType;
    }
    public void setMatchType(int matchType) {
        this.matchType = matchType;
    }
    public String getMatchVsStats() {
        return this.matchVsStats;
    }
    public void setMatchVsStats(String matchVsStats) {
        this.matchVsStats = matchVsStats;
    }
    public String getMatchUsersSwingStats() {
        return this.matchUsersSwingStats;
    }
    public void setMatchUsersSwingStats(String matchUsersSwingStats) {
        this.matchUsersSwingStats = matchUsersSwingStats;
    }
    public String getScores() {
        return this.scores;
    }
    public void setScores(String scores) {
        this.scores = scores;
    }
    public String getCoverImage() {
        return this.coverImage;
    }
    public void setCoverImage(String coverImage) {
        this.coverImage = coverImage;
    }
    public int getWinSet() {
        return this.winSet;
    }
    public void setWinSet(int winSet) {
        this.winSet = winSet;
    }
    public boolean getTieBreakEnabled() {
        return this.tieBreakEnabled;
    }
    public void setTieBreakEnabled(boolean tieBreakEnabled) {
        this.tieBreakEnabled = tieBreakEnabled;
    }
    public boolean getNoAdvantage() {
        return this.noAdvantage;
    }
    public void setNoAdvantage(boolean noAdvantage) {
        this.noAdvantage = noAdvantage;
    }
    public boolean getIsTournamentMode() {
        return this.isTournamentMode;
    }
    public void setIsTournamentMode(boolean isTournamentMode) {
        this.isTournamentMode = isTournamentMode;
    }
    public String getGoalSettingsStats() {
        return this.goalSettingsStats;
    }
    public void setGoalSettingsStats(String goalSettingsStats) {
        this.goalSettingsStats = goalSettingsStats;
    }
    public long getCreatorId() {
        return this.creatorId;
    }
    public void setCreatorId(long creatorId) {
        this.creatorId = creatorId;
    }
    public boolean getEndRallyInserted() {
        return this.endRallyInserted;
    }
    public void setEndRallyInserted(boolean endRallyInserted) {
        this.endRallyInserted = endRallyInserted;
    }
    public boolean getEndSwingInserted() {
        return this.endSwingInserted;
    }
    public void setEndSwingInserted(boolean endSwingInserted) {
        this.endSwingInserted = endSwingInserted;
    }
    public boolean getIsServerEnd() {
        return this.isServerEnd;
    }
    public void setIsServerEnd(boolean isServerEnd) {
        this.isServerEnd = isServerEnd;
    }
    public String getCourtName() {
        return this.courtName;
    }
    public void setCourtName(String courtName) {
        this.courtName = courtName;
    }
    public float getCourtLongitude() {
        return this.courtLongitude;
    }
    public void setCourtLongitude(float courtLongitude) {
        this.courtLongitude = courtLongitude;
    }
    public float getCourtLatitude() {
        return this.courtLatitude;
    }
    public void setCourtLatitude(float courtLatitude) {
        this.courtLatitude = courtLatitude;
    }
    public int getReportStatisticsDataState() {
        return this.reportStatisticsDataState;
    }
    public void setReportStatisticsDataState(int reportStatisticsDataState) {
        this.reportStatisticsDataState = reportStatisticsDataState;
    }
    public String getHead2HeadReport() {
        return this.head2HeadReport;
    }
    public void setHead2HeadReport(String head2HeadReport) {
        this.head2HeadReport = head2HeadReport;
    }
    public String getPlayerReports() {
        return this.playerReports;
    }
    public void setPlayerReports(String playerReports) {
        this.playerReports = playerReports;
    }
    public long getScoreKeeper() {
        return this.scoreKeeper;
    }
    public void setScoreKeeper(long scoreKeeper) {
        this.scoreKeeper = scoreKeeper;
    }
    public int getStatus() {
        return this.status;
    }
    public void setStatus(int status) {
        this.status = status;
    }
    public int getContext() {
        return this.context;
    }
    public void setContext(int context) {
        this.context = context;
    }
    public String getConfirmation_info() {
        return this.confirmation_info;
    }
    public void setConfirmation_info(String confirmation_info) {
        this.confirmation_info = confirmation_info;
    }
    public long getScore_update_by() {
        return this.score_update_by;
    }
    public void setScore_update_by(long score_update_by) {
        this.score_update_by = score_update_by;
    }
    public long getScore_update_at() {
        return this.score_update_at;
    }
    public void setScore_update_at(long score_update_at) {
        this.score_update_at = score_update_at;
    }
    public boolean getIsScoreUpdated() {
        return this.isScoreUpdated;
    }
    public void setIsScoreUpdated(boolean isScoreUpdated) {
        this.isScoreUpdated = isScoreUpdated;
    }
    public String getAllRelatedPlayers() {
        return this.allRelatedPlayers;
    }
    public void setAllRelatedPlayers(String allRelatedPlayers) {
        this.allRelatedPlayers = allRelatedPlayers;
    }
    public long getPendingScorekeeper() {
        return this.pendingScorekeeper;
    }
    public void setPendingScorekeeper(long pendingScorekeeper) {
        this.pendingScorekeeper = pendingScorekeeper;
    }
    public long getVenueId() {
        return this.venueId;
    }
    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }
    public int getSetSeq() {
        return this.setSeq;
    }
    public void setSetSeq(int setSeq) {
        this.setSeq = setSeq;
    }
    public int getGameSeq() {
        return this.gameSeq;
    }
    public void setGameSeq(int gameSeq) {
        this.gameSeq = gameSeq;
    }
    public int getEventSeq() {
        return this.eventSeq;
    }
    public void setEventSeq(int eventSeq) {
        this.eventSeq = eventSeq;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target entity.
     */
    @Generated(hash = 2122338767)
    public List<MatchUser> getMatchUsers() {
        if (matchUsers == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            MatchUserDao targetDao = daoSession.getMatchUserDao();
            List<MatchUser> matchUsersNew = targetDao._queryMatch_MatchUsers(_id);
            synchronized (this) {
                if (matchUsers == null) {
                    matchUsers = matchUsersNew;
                }
            }
        }
        return matchUsers;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    @Generated(hash = 1519938036)
    public synchronized void resetMatchUsers() {
        matchUsers = null;
    }

    /**
     * Convenient call for {@link AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /**
     * Convenient call for {@link AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 1942392019)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 1128158682)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getMatchDao() : null;
    }
    /**
     * Sets the cached match users directly, without querying the DAO.
     */
    public void tempSetMatchUsers(List<MatchUser> users) {
        this.matchUsers = users;
    }

    public String getReportPointsInfo() {
        return this.reportPointsInfo;
    }

    public void setReportPointsInfo(String reportPointsInfo) {
        this.reportPointsInfo = reportPointsInfo;
    }

    /** To-one relationship, resolved on first access. */
    @Generated(hash = 1930554580)
    public Location getVenue() {
        long __key = this.venueId;
        if (venue__resolvedKey == null || !venue__resolvedKey.equals(__key)) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            LocationDao targetDao = daoSession.getLocationDao();
            Location venueNew = targetDao.load(__key);
            synchronized (this) {
                venue = venueNew;
                venue__resolvedKey = __key;
            }
        }
        return venue;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 891563877)
    public void setVenue(@NotNull Location venue) {
        if (venue == null) {
            throw new DaoException(
                    "To-one property 'venueId' has not-null constraint; cannot set to-one to null");
        }
        synchronized (this) {
            this.venue = venue;
            venueId = venue.getVenueId();
            venue__resolvedKey = venueId;
        }
    }
}
