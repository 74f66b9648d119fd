/*
 * Plain greenDAO entity for a counted point with integer x and y, linked to its parent row through
 * lDailySwingTypeStatsId. samePosition lets callers find a spot by exact coordinates: a spot at
 * (3, 4) matches samePosition(3, 4) but not (4, 3).
 */
package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * One impact spot (x, y, count) of a DailySwingTypeStats row.
 */
@Entity
public class DailySpot {

    /**
     * Left null before insert so the database assigns the id.
     */
    @Id(autoincrement = true)
    private Long id;
    @Property
    private int x;
    @Property
    private int y;
    @Property
    private int count;
    /**
     * Primitive, so it is never null and reads 0 on an instance made by the no-arg constructor
     * until it is set.
     */
    @Property
    private long lDailySwingTypeStatsId;

    public DailySpot(Long id, int x, int y, int count, long lDailySwingTypeStatsId) {
        this.id = id;
        this.x = x;
        this.y = y;
        this.count = count;
        this.lDailySwingTypeStatsId = lDailySwingTypeStatsId;
    }

    public DailySpot() {
    }

    public Long getId() {
        return this.id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getX() {
        return this.x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return this.y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getCount() {
        return this.count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public long getLDailySwingTypeStatsId() {
        return this.lDailySwingTypeStatsId;
    }

    public void setLDailySwingTypeStatsId(long lDailySwingTypeStatsId) {
        this.lDailySwingTypeStatsId = lDailySwingTypeStatsId;
    }

    /** Whether this spot lies at the given position. */
    public boolean samePosition(int x, int y) {
        return this.x == x && this.y == y;
    }

}
