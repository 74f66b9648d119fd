package com.ixbetia.baseapp.data.dbentity;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Generated;
import org.greenrobot.greendao.annotation.Id;

@Entity
public class UserGoalSettings {
    @Id
    private Long _id;
    private long userId;
    private int goalType;
    private float serverValue;
    private float userSettingValue;
    private boolean isSelected;

    public boolean getIsSelected() {
        return isSelected;
    }
    public void setIsSelected(boolean isSelected) {
        this.isSelected = isSelected;
    }
    public float getUserSettingValue() {
        return this.userSettingValue;
    }
    public void setUserSettingValue(float userSettingValue) {
        this.userSettingValue = userSettingValue;
    }
    public float getServerValue() {
        return this.serverValue;
    }
    public void setServerValue(float serverValue) {
        this.serverValue = serverValue;
    }
    public int getGoalType() {
        return this.goalType;
    }
    public void setGoalType(int goalType) {
        this.goalType = goalType;
    }
    public long getUserId() {
        return this.userId;
    }
    public void setUserId(long userId) {
        this.userId = userId;
    }
    public void set_id(Long _id) {
        this._id = _id;
    }
    public Long get_id() {
        return this._id;
    }
    public UserGoalSettings(Long _id, long userId, int goalType,
            float serverValue, float userSettingValue, boolean isSelected) {
        this._id = _id;
        this.userId = userId;
        this.goalType = goalType;
        this.serverValue = serverValue;
        this.userSettingValue = userSettingValue;
        this.isSelected = isSelected;
    }
    @Generated(hash = 140073246)
    public UserGoalSettings() {
    }
}
