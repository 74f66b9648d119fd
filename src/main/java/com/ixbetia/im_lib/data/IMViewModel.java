/*
 * Plain data for one chat message row: which side it is drawn on, whether a time label is shown,
 * the text, avatar, timestamp and sender names. The fields are public and mutable, and the class
 * is Serializable so instances can be written with Java serialization.
 */
package com.ixbetia.im_lib.data;

import java.io.Serializable;

public class IMViewModel implements Serializable{
    public boolean isLeft;
    public boolean isShowTime;
    public String msg;
    public String avatar;
    public long timeStamp;
    public String firstName;
    public String lastName;

    /**
     * Leaves isShowTime at its default of false, so rows built this way never show a time label
     * unless the field is set later.
     */
    public IMViewModel(boolean isLeft, String msg, String avatar, long timeStamp, String firstName, String lastName) {
        this.isLeft = isLeft;
        this.msg = msg;
        this.avatar = avatar;
        this.timeStamp = timeStamp;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    /**
     * Same as the other constructor but lets the caller decide whether the row shows its time
     * label.
     */
    public IMViewModel(boolean isLeft, boolean isShowTime, String msg, String avatar, long timeStamp, String firstName, String lastName) {
        this.isLeft = isLeft;
        this.isShowTime = isShowTime;
        this.msg = msg;
        this.avatar = avatar;
        this.timeStamp = timeStamp;
        this.firstName = firstName;
        this.lastName = lastName;
    }

    @Override
    public String toString() {
        return "IMViewModel{" +
                "isLeft=" + isLeft +
                ", isShowTime=" + isShowTime +
                ", msg='" + msg + '\'' +
                ", avatar='" + avatar + '\'' +
                ", timeStamp=" + timeStamp +
                ", firstName='" + firstName + '\'' +
                ", lastName='" + lastName + '\'' +
                '}';
    }
}
