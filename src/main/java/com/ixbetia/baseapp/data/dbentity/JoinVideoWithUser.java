/*
 * Join-table entity pairing a video id with a user id. The shown code enforces no uniqueness, so
 * the same pair can be stored twice.
 */
package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * One user tagged on one video (Video.getTaggedUsers reads these rows).
 */
@Entity
public class JoinVideoWithUser {

    @Id(autoincrement = true)
    private Long _id;
    @Property
    private long videoId;
    /**
     * Boxed Long, unlike videoId, so the column can hold NULL and callers of getUserId must handle
     * null before unboxing.
     */
    @Property
    private Long userId;

    public JoinVideoWithUser(Long _id, long videoId, Long userId) {
        this._id = _id;
        this.videoId = videoId;
        this.userId = userId;
    }

    public JoinVideoWithUser() {
    }

    public Long get_id() {
        return this._id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    public long getVideoId() {
        return this.videoId;
    }

    public void setVideoId(long videoId) {
        this.videoId = videoId;
    }

    public Long getUserId() {
        return this.userId;
    }

    public void setUserId(Long userId) {
        this.userId = userId;
    }

}
