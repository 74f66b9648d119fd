/*
 * greenDAO entity for a play session, holding times, calories, heart rate, stroke counts and two
 * JSON text columns, plus a lazily loaded list of its Swing rows. The DAO layer attaches an
 * instance through __setDaoSession; until then update, refresh and getSwingList throw
 * DaoException. After attachment, myDao and daoSession are shared by those three methods.
 * getSwingList caches the queried list in swingList, and resetSwingList clears that cache so the
 * next call queries again.
 */
package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.PlaySessionDao;
import com.ixbetia.baseapp.data.dao.SwingDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;
import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A practice play session; its swings point at it by Swing.lPlaySessionId.
 */
@Entity
public class PlaySession {

    /**
     * Null before insert; the database assigns it, and getSwingList uses it to query the swings.
     */
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private long sId;
    @Property
    private String name;
    @Property
    private long startTime;
    @Property
    private long endTime;
    @Property
    private long activeTime;
    @Property
    private long calories;
    /**
     * jsonDetails and jsonExtraReports hold JSON text that this class never parses; callers
     * convert it themselves.
     */
    @Property
    private String jsonDetails;
    /**
     * Stored as a boolean column; nothing in this class filters on it.
     */
    @Property
    private boolean removed;
    @Property
    private int flag;
    @Property
    private int avgHeartRate;
    @Property
    private String jsonExtraReports;
    @Property
    private long sweetSpotStrokes;
    @Property
    private long trackId;

    /**
     * Cache for getSwingList; null means not yet loaded, or cleared by resetSwingList.
     */
    private List<Swing> swingList;
    /** Used to resolve relations */
    private transient DaoSession daoSession;

    /** Used for active entity operations. */
    private transient PlaySessionDao myDao;

    /**
     * Takes every persisted column in column order but leaves the DAO session and swing cache
     * unset, so the new object is detached.
     */
    public PlaySession(Long _id, long sId, String name, long startTime, long endTime, long activeTime, long calories, String jsonDetails, boolean removed, int flag, int avgHeartRate, String jsonExtraReports, long sweetSpotStrokes, long trackId) {
        this._id = _id;
        this.sId = sId;
        this.name = name;
        this.startTime = startTime;
        this.endTime = endTime;
        this.activeTime = activeTime;
        this.calories = calories;
        this.jsonDetails = jsonDetails;
        this.removed = removed;
        this.flag = flag;
        this.avgHeartRate = avgHeartRate;
        this.jsonExtraReports = jsonExtraReports;
        this.sweetSpotStrokes = sweetSpotStrokes;
        this.trackId = trackId;
    }

    public PlaySession() {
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

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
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

    public long getActiveTime() {
        return this.activeTime;
    }

    public void setActiveTime(long activeTime) {
        this.activeTime = activeTime;
    }

    public long getCalories() {
        return this.calories;
    }

    public void setCalories(long calories) {
        this.calories = calories;
    }

    public String getJsonDetails() {
        return this.jsonDetails;
    }

    public void setJsonDetails(String jsonDetails) {
        this.jsonDetails = jsonDetails;
    }

    public boolean getRemoved() {
        return this.removed;
    }

    public void setRemoved(boolean removed) {
        this.removed = removed;
    }

    public int getFlag() {
        return this.flag;
    }

    public void setFlag(int flag) {
        this.flag = flag;
    }

    public int getAvgHeartRate() {
        return this.avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public String getJsonExtraReports() {
        return this.jsonExtraReports;
    }

    public void setJsonExtraReports(String jsonExtraReports) {
        this.jsonExtraReports = jsonExtraReports;
    }

    public long getSweetSpotStrokes() {
        return this.sweetSpotStrokes;
    }

    public void setSweetSpotStrokes(long sweetSpotStrokes) {
        this.sweetSpotStrokes = sweetSpotStrokes;
    }

    public long getTrackId() {
        return this.trackId;
    }

    public void setTrackId(long trackId) {
        this.trackId = trackId;
    }

    /** called by internal mechanisms, do not call yourself. */
    public void __setDaoSession(DaoSession daoSession) {
        this.daoSession = daoSession;
        // Passing null detaches the entity, after which update and refresh throw again.
        myDao = daoSession != null ? daoSession.getPlaySessionDao() : null;
    }

    /**
     * Convenient call for {@link PlaySessionDao#update(Object)}.
     * Entity must attached to an entity context.
     */
    public void update() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Writes all columns of this object to the row whose key is _id.
        myDao.update(this);
    }

    /**
     * Convenient call for {@link PlaySessionDao#refresh(Object)}.
     * Entity must attached to an entity context.
     */
    public void refresh() {
        if (myDao == null) {
            throw new DaoException("Entity is detached from DAO context");
        }
        // Reloads every column from the row, overwriting unsaved changes in this object.
        myDao.refresh(this);
    }

    /**
     * To-many relationship, resolved on first access (and after reset). Changes to to-many
     * relations are not persisted, make changes to the target entity.
     */
    public List<Swing> getSwingList() {
        // The query runs outside the lock, so two threads may both run it. The synchronized
        // re-check keeps the first list assigned, and every caller then returns that same
        // instance.
        if (swingList == null) {
            final DaoSession daoSession = this.daoSession;
            if (daoSession == null) {
                throw new DaoException("Entity is detached from DAO context");
            }
            SwingDao targetDao = daoSession.getSwingDao();
            // Fetches the swings linked to this _id as they are at query time, so rows inserted
            // later appear only after resetSwingList.
            List<Swing> swingListNew = targetDao._queryPlaySession_SwingList(_id);
            synchronized (this) {
                if (swingList == null) {
                    swingList = swingListNew;
                }
            }
        }
        return swingList;
    }

    /** Resets a to-many relationship, making the next get call to query for a fresh result. */
    public synchronized void resetSwingList() {
        // Shares the instance lock with the assignment in getSwingList, so a reset and a first
        // load never interleave inside that block.
        swingList = null;
    }

}
