package com.ixbetia.baseapp.data.dbentity;

import com.ixbetia.baseapp.data.dao.DaoSession;
import com.ixbetia.baseapp.data.dao.DayStatsDao;

import java.util.List;

import org.greenrobot.greendao.DaoException;

/**
 * greenDAO-style entity. refresh, update, delete and the lazy relation only work after
 * __setDaoSession has attached a session. Otherwise they throw DaoException.
 */
public class DayStats {

	private Long id;
	private long date;
	private long userId;
	private long activeTime;
	private long calorie;
	private String swingTypeStats;
	private boolean isServerData;

	/** Used to resolve relations */
	private transient DaoSession daoSession;

	/** Used for active entity operations. */
	private transient DayStatsDao myDao;

	/**
	 * Cache for the to-many relation. Null means "not loaded yet", so the next getSwingTypeStatses
	 * call queries the database again.
	 */
	private List<DailySwingTypeStats> swingTypeStatses;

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

	public long getDate() {
		return date;
	}

	public void setDate(long date) {
		this.date = date;
	}

	public String getSwingTypeStats() {
		return swingTypeStats;
	}

	public void setSwingTypeStats(String swingTypeStats) {
		this.swingTypeStats = swingTypeStats;
	}

	public long getUserId() {
		return userId;
	}

	public void setUserId(long userId) {
		this.userId = userId;
	}

	/** Reloads this entity through its DAO; the entity must be attached. */
	public void refresh() {
		if (myDao == null)
			throw new DaoException("Entity is detached from DAO context");
		myDao.refresh(this);
	}

	/** Updates this entity through its DAO; the entity must be attached. */
	public void update() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.update(this);
	}

	/** Deletes this entity through its DAO; the entity must be attached. */
	public void delete() {
		if (myDao == null) {
			throw new DaoException("Entity is detached from DAO context");
		}
		myDao.delete(this);
	}

	/** Resets a to-many relationship, making the next get call to query for a fresh result. */
	public synchronized void resetSwingTypeStatses() {
		swingTypeStatses = null;
	}

	/**
	 * To-many relationship, resolved on first access (and after reset). Changes to to-many relations are not persisted,
	 * make changes to the target entity.
	 */
	public List<DailySwingTypeStats> getSwingTypeStatses() {
		if (swingTypeStatses == null) {
			if (daoSession == null) {
				throw new DaoException("Entity is detached from DAO context");
			}
			// The query runs outside the lock, so two threads may both query. The first one to
			// assign wins, and the later result is dropped.
			final List<DailySwingTypeStats> swingTypeStatsesNew = daoSession.getDailySwingTypeStatsDao()
				._queryDayStats_SwingTypeStatses(id);
			synchronized (this) {
				if (swingTypeStatses == null) {
					swingTypeStatses = swingTypeStatsesNew;
				}
			}
		}
		return swingTypeStatses;
	}

	/**
	 * called by internal mechanisms, do not call yourself.
	 */
	public void __setDaoSession(DaoSession daoSession) {
		this.daoSession = daoSession;
		// Passing null detaches the entity. myDao also becomes null, so refresh, update and delete
		// throw afterwards.
		myDao = daoSession != null ? daoSession.getDayStatsDao() : null;
	}

	public boolean getIsServerData() {
		return isServerData;
	}

	public void setIsServerData(boolean isServerData) {
		this.isServerData = isServerData;
	}

	public DayStats(Long id, long date, long userId, long activeTime, long calorie,
		String swingTypeStats, boolean isServerData) {
		this.id = id;
		this.date = date;
		this.userId = userId;
		this.activeTime = activeTime;
		this.calorie = calorie;
		this.swingTypeStats = swingTypeStats;
		this.isServerData = isServerData;
	}

	public DayStats() {
	}

	/**
	 * Fills the relation cache without a query and without persisting anything. Later gets return
	 * this list until resetSwingTypeStatses is called.
	 */
	public void tempSetSwingTypeStatses(List<DailySwingTypeStats> swingTypeStatses) {
		this.swingTypeStatses = swingTypeStatses;
	}

	@Override
	public String toString() {
		// Leaves out swingTypeStats and the relation list, so printing never triggers a lazy
		// query.
		return "DayStats{" +
			"id=" + id +
			", date=" + date +
			", userId=" + userId +
			", activeTime=" + activeTime +
			", calorie=" + calorie +
			", isServerData=" + isServerData +
			'}';
	}

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}
}
