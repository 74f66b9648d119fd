package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DailySwingTypeStatsDao;
import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.UserSwingStatsDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.JoinProperty;
import org.greenrobot.greendao.annotation.ToMany;

@Entity
public class UserSwingStats {
    private long totalSwingCnt;
    private long calorie;
    private long activeTime;
    private String sMatchId;
    private long lMatchId;
    @Id
    private long _id;
    private String sUserId;
    private String sweetSpots;
    private long sweetSpotsCnt;
    @ToMany(joinProperties = {
            @JoinProperty(name = "_id", referencedName = "_id")
    })
    private List<DailySwingTypeStats> swingTypeStatses;
    /** Used to resolve relations */
    private transient DaoSession daoSession;
    /**
     * Used for active entity operations.
     */
    @Generated(hash = 407099923)
    private transient UserSwingStatsDao myDao;

    public UserSwingStats() {
    }

    @Generated(hash = 2093043452)
    public UserSwingStats(long _id, long activeTime, long calorie, long totalSwingCnt, long sweetSpotsCnt,
            String sweetSpots, long lMatchId, String sMatchId, String sUserId) {
        this._id = _id;
        this.activeTime = activeTime;
        this.calorie = calorie;
        this.totalSwingCnt = totalSwingCnt;
        this.sweetSpotsCnt = sweetSpotsCnt;
        this.sweetSpots = sweetSpots;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.sUserId = sUserId;
    }

    public String getSweetSpots() {
        return sweetSpots;
    }

    public void setSweetSpots(String sweetSpots) {
        this.sweetSpots = sweetSpots;
    }

    public long getSweetSpotsCnt() {
        return sweetSpotsCnt;
    }

    public void setSweetSpotsCnt(long sweetSpotsCnt) {
        this.sweetSpotsCnt = sweetSpotsCnt;
    }

    public long getTotalSwingCnt() {
        return totalSwingCnt;
    }

    public void setTotalSwingCnt(long totalSwingCnt) {
        this.totalSwingCnt = totalSwingCnt;
    }

    public long getCalorie() {
        return calorie;
    }

    public void setCalorie(long calorie) {
        this.calorie = calorie;
    }

    public long getActiveTime() {
        return activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public String getSMatchId() {
        return sMatchId;
    }

    public void setSMatchId(String sMatchId) {
        this.sMatchId = sMatchId;
    }

    public long getLMatchId() {
        return lMatchId;
    }

    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getSUserId() {
        return sUserId;
    }

    public void setSUserId(String sUserId) {
        this.sUserId = sUserId;
    }

    /**
     * To-many relationship, resolved on first access (and after reset).
     * Changes to to-many relations are not persisted, make changes to the target
     * entity.
     */
    @Generated(hash = 1748419182)
    public List<DailySwingTypeStats> getSwingTypeStatses() {
        if (swingTypeStatses == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            DailySwingTypeStatsDao targetDao = daoSession.getDailySwingTypeStatsDao();
            List<DailySwingTypeStats> swingTypeStatsesNew = targetDao
                    ._queryUserSwingStats_SwingTypeStatses(_id);
            synchronized (this) {
                if (swingTypeStatses == null) {
                    swingTypeStatses = swingTypeStatsesNew;
                }
            }
        }
        return swingTypeStatses;
    }

    /**
     * Resets a to-many relationship, making the next get call to query for a fresh
     * result.
     */
    @Generated(hash = 1691085192)
    public synchronized void resetSwingTypeStatses() {
        swingTypeStatses = null;
    }

    /** called by internal mechanisms, do not call yourself. */
    @Generated(hash = 464163170)
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        myDao = daoSession != null ? daoSession.getUserSwingStatsDao() : null;
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.refresh(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 713229351)
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.update(this);
    }

    /**
     * Convenient call for {@link org.greenrobot.greendao.AbstractDao#delete(Object)}.
     * Entity must attached to an entity context.
     */
    @Generated(hash = 128553479)
    public void delete() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        myDao.delete(this);
    }
}
