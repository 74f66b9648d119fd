/*
 * Stores swing statistics for one swing type and hand type, linked to a day record through
 * lDayStatsId and to a user-level record through lUserSwingStatsId, with counts, max and average
 * spin, ball speed and heaviness, a raw spots string and fore- and back-hand counts. It is a
 * greenDAO entity: once __setDaoSession attaches a session, refresh, update and delete forward to
 * DailySwingTypeStatsDao, and getSpotList lazily loads the related DailySpot rows by this entity's
 * id through DailySpotDao. Until a session is attached those calls throw DaoException, except
 * getSpotList when tempSetSpotList has already supplied a list.
 */
package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DailySpotDao;
import com.ixbetia.baseapp.data.dao.DailySwingTypeStatsDao;
import com.ixbetia.baseapp.data.dao.DaoSession;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/*
 * 用户每天挥拍信息统计
 */
public class DailySwingTypeStats {
    /**
     * This id is the value getSpotList passes to the DailySpot query, so it should be set before
     * the list is first loaded.
     */
    private Long id;

    private long userId;                // userId

    private long lUserSwingStatsId;// UserTypeStats对应的id

    private int swingType;       // 挥拍类型(正手，反手，发球等）

    private int handType;

    private long totalSwingCnt; // 挥拍总数

    private long regionSwingCnt;// 挥拍区域内的总数

    /**
     * Spin, ball speed and heaviness are each kept as a max and an average float; nothing in this
     * class keeps max at or above the average.
     */
    private float maxSpin;

    private float avgSpin;

    private float maxBallSpeed;

    private float avgBallSpeed;

    private float maxHeaviness;

    private float avgHeaviness;

    private String spots;               // 挥拍落点数据

    private long lDayStatsId;       // 根据哪天统计的id

    // 正反手信息
    private long foreHandCnt;
    private long backHandCnt;

    /**
     * Cached to-many result: null means not yet loaded or reset, and it is filled either by
     * getSpotList's query or directly by tempSetSpotList.
     */
    private List<DailySpot> spotList;

    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient DailySwingTypeStatsDao myDao;

    /**
     * Parameter order differs from field order: spots is followed by lDayStatsId, then
     * lUserSwingStatsId, foreHandCnt and backHandCnt, so positional callers must follow this list,
     * not the field declarations.
     */
    public DailySwingTypeStats(Long id, long userId, int swingType, int handType,
            long totalSwingCnt, long regionSwingCnt, float maxSpin, float avgSpin,
            float maxBallSpeed, float avgBallSpeed, float maxHeaviness,
            float avgHeaviness, String spots, long lDayStatsId,
            long lUserSwingStatsId, long foreHandCnt, long backHandCnt) {
        this.id = id;
        this.userId = userId;
        this.swingType = swingType;
        this.handType = handType;
        this.totalSwingCnt = totalSwingCnt;
        this.regionSwingCnt = regionSwingCnt;
        this.maxSpin = maxSpin;
        this.avgSpin = avgSpin;
        this.maxBallSpeed = maxBallSpeed;
        this.avgBallSpeed = avgBallSpeed;
        this.maxHeaviness = maxHeaviness;
        this.avgHeaviness = avgHeaviness;
        this.spots = spots;
        this.lDayStatsId = lDayStatsId;
        this.lUserSwingStatsId = lUserSwingStatsId;
        this.foreHandCnt = foreHandCnt;
        this.backHandCnt = backHandCnt;
    }

    /**
     * Leaves every numeric field 0, id, spots and spotList null, and no session attached.
     */
    public DailySwingTypeStats() {
    }

    public long getLDayStatsId() {
        return lDayStatsId;
    }

    public void setLDayStatsId(long lDailyTypeId) {
        this.lDayStatsId = lDailyTypeId;
    }

    public int getHandType() {
        return handType;
    }

    public void setHandType(int handType) {
        this.handType = handType;
    }

    public long getRegionSwingCnt() {
        return regionSwingCnt;
    }

    public void setRegionSwingCnt(long regionSwingCnt) {
        this.regionSwingCnt = regionSwingCnt;
    }


    public float getAvgBallSpeed() {
        return avgBallSpeed;
    }

    public void setAvgBallSpeed(float avgBallSpeed) {
        this.avgBallSpeed = avgBallSpeed;
    }

    public float getMaxBallSpeed() {
        return maxBallSpeed;
    }

    public void setMaxBallSpeed(float maxBallSpeed) {
        this.maxBallSpeed = maxBallSpeed;
    }

    public float getAvgSpin() {
        return avgSpin;
    }

    public void setAvgSpin(float avgSpin) {
        this.avgSpin = avgSpin;
    }

    public float getMaxSpin() {
        return maxSpin;
    }

    public void setMaxSpin(float maxSpin) {
        this.maxSpin = maxSpin;
    }

    public long getTotalSwingCnt() {
        return totalSwingCnt;
    }

    public void setTotalSwingCnt(long totalSwingCnt) {
        this.totalSwingCnt = totalSwingCnt;
    }

    public int getSwingType() {
        return swingType;
    }

    public void setSwingType(int swingType) {
        this.swingType = swingType;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getSpots() {
        return spots;
    }

    public void setSpots(String spots) {
        this.spots = spots;
    }

    public long getBackHandCnt() {
        return backHandCnt;
    }

    public void setBackHandCnt(long backHandCnt) {
        this.backHandCnt = backHandCnt;
    }

    public long getForeHandCnt() {
        return foreHandCnt;
    }

    public void setForeHandCnt(long foreHandCnt) {
        this.foreHandCnt = foreHandCnt;
    }

    public long getLUserSwingStatsId() {
        return lUserSwingStatsId;
    }

    public void setLUserSwingStatsId(long lUserSwingStatsId) {
        this.lUserSwingStatsId = lUserSwingStatsId;
    }

    @Override
    public String toString() {
        // Prints identifiers, counts, spin and ball speed only; heaviness, spots,
        // lUserSwingStatsId, the hand counts and spotList are left out, so printing never triggers
        // the lazy spot query.
        return "DailySwingTypeStats{" +
                "id=" + id +
                ", userId=" + userId +
                ", swingType=" + swingType +
                ", handType=" + handType +
                ", totalSwingCnt=" + totalSwingCnt +
                ", regionSwingCnt=" + regionSwingCnt +
                ", maxSpin=" + maxSpin +
                ", avgSpin=" + avgSpin +
                ", maxBallSpeed=" + maxBallSpeed +
                ", avgBallSpeed=" + avgBallSpeed +
                ", lDayStatsId=" + lDayStatsId +
                '}';
    }

    /**
     * Assigns the cache directly, so a later getSpotList returns this list without querying or
     * needing a session; nothing is written to the database.
     */
    public void tempSetSpotList(List<DailySpot> spotList){
        this.spotList = spotList;
    }

    /**
     * Convenient call for {@link DailySwingTypeStatsDao#refresh(Object)}.
     * Entity must attached to an entity context.
     *
     */
    public void refresh() {
        // myDao stays null until __setDaoSession receives a non-null session, so a newly
        // constructed entity cannot refresh, update or delete itself.
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link DailySwingTypeStatsDao#update(Object)}.
     * Entity must attached to an entity context.
     *
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link DailySwingTypeStatsDao#delete(Object)}.
     * Entity must attached to an entity context.
     *
     */
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }

    /** called by internal mechanisms, do not call yourself. */
    public synchronized void resetSpotList() {
        // Clearing the cache makes the next getSpotList query again; the lock keeps this from
        // interleaving with the guarded assignment in getSpotList.
        spotList = null;
    }

    /** To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted, make changes to the target entity. */
    public List<DailySpot> getSpotList() {
        // The session is only needed on this path; a cached list is returned even when detached.
        if (spotList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailySpotDao targetDao = daoSession.getDailySpotDao();
            // The query runs outside the lock, so two threads may both query; the re-check inside
            // the block keeps whichever list was stored first and discards the later result.
            List<DailySpot> spotListNew = targetDao._queryDailySwingTypeStats_SpotList(id);
            synchronized (this) {
                if(spotList == null) {
                    spotList = spotListNew;
                }
            }
        }
        return spotList;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which refresh, update, delete and any uncached
        // getSpotList throw DaoException.
        myDao = daoSession != null ? daoSession.getDailySwingTypeStatsDao() : null;
    }

    public float getMaxHeaviness() {
        return maxHeaviness;
    }

    public void setMaxHeaviness(float maxHeaviness) {
        this.maxHeaviness = maxHeaviness;
    }

    public float getAvgHeaviness() {
        return avgHeaviness;
    }

    public void setAvgHeaviness(float avgHeaviness) {
        this.avgHeaviness = avgHeaviness;
    }
}
