package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

@Entity
public class MatchGoalSettings {
    @Id(autoincrement = true)
    private Long _id;
    @Property
    private int goalType;
    @Property
    private long lMatchId;
    @Property
    private long sMatchId;
    @Property
    private long userId;
    @Property
    private float userSettingValue;
    @Property
    private float realValue;


    @Generated(hash = 359481082)
    public MatchGoalSettings(Long _id, int goalType, long lMatchId,
            long sMatchId, long userId, float userSettingValue, float realValue) {
        this._id = _id;
        this.goalType = goalType;
        this.lMatchId = lMatchId;
        this.sMatchId = sMatchId;
        this.userId = userId;
        this.userSettingValue = userSettingValue;
        this.realValue = realValue;
    }
    @Generated(hash = 286230405)
    public MatchGoalSettings() {
    }
    public float getRealValue() {
        return this.realValue;
    }
    public void setRealValue(float realValue) {
        this.realValue = realValue;
    }
    public float getUserSettingValue() {
        return this.userSettingValue;
    }
    public void setUserSettingValue(float userSettingValue) {
        this.userSettingValue = userSettingValue;
    }
    public long getUserId() {
        return this.userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public long getLMatchId() {
        return this.lMatchId;
    }
    public void setLMatchId(long lMatchId) {
        this.lMatchId = lMatchId;
    }
    public int getGoalType() {
        return this.goalType;
    }
    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }
    public Long get_id() {
        return this._id;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public long getSMatchId() {
        return this.sMatchId;
    }
    public void setSMatchId(long sMatchId) {
        this.sMatchId = sMatchId;
    }
}
