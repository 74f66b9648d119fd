/*
 * greenDAO entity with a generated key and a user id. UserProfileDao binds _id at statement index
 * 1 and userId at index 2, and fills _id in after insert.
 */
package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * Profile row of a user; the table is created with the schema.
 */
@Entity
public class UserProfile {

    /**
     * Null until inserted.
     */
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private long userId;

    public UserProfile(Long _id, long userId) {
        this._id = _id;
        this.userId = userId;
    }

    public UserProfile() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getUserId() {
        return this.userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

}
