package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class VideoTimeline {
    @Id
    private Long _id;
    private Long startTimeInterval;
    private Long endTimeInterval;

    public Long getEndTimeInterval() {
        return endTimeInterval;
    }

    public void setEndTimeInterval(Long endTimeInterval) {
        this.endTimeInterval = endTimeInterval;
    }

    public Long getStartTimeInterval() {
        return startTimeInterval;
    }

    public void setStartTimeInterval(Long startTimeInterval) {
        this.startTimeInterval = startTimeInterval;
    }

    public Long get_id() {
        return _id;
    }

    public void set_id(Long _id) {
        this._id = _id;
    }

    @Generated(hash = 559239608)
    public VideoTimeline(Long _id, Long startTimeInterval, Long endTimeInterval) {
        this._id = _id;
        this.startTimeInterval = startTimeInterval;
        this.endTimeInterval = endTimeInterval;
    }

    @Generated(hash = 1733089808)
    public VideoTimeline() {
    }


}
