/*
 * A plain mutable bean with one private field per account value and a getter and setter for each.
 * Nothing validates, copies or converts values, so whatever a setter receives is exactly what the
 * matching getter returns.
 */
package com.ixbetia.tennis.feature.setting.view.model;

/**
 * The account fields the account screen edits, copied from the user and sent back through
 * AccountPresenter. Gender and handedness stay null until known.
 */
public class AccountModel {

    private long sId;
    private String userName;
    private String firstName;
    private String lastName;
    /**
     * Boxed so that null can mean unknown; a caller that unboxes it into an int gets a
     * NullPointerException while it is still null.
     */
    private Integer gender;
    private Integer handed;
    /**
     * Height and weight are primitive floats, so an account whose values were never set reads 0
     * here, and unlike the nullable gender and handed, zero cannot be told apart from unknown.
     */
    private float height;
    private float weight;
    private String avatar;
    private String token;

    public long getSId() {
        return sId;
    }

    public void setSId(long sId) {
        this.sId = sId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public Integer getGender() {
        return gender;
    }

    public void setGender(Integer gender) {
        this.gender = gender;
    }

    public Integer getHanded() {
        return handed;
    }

    public void setHanded(Integer handed) {
        this.handed = handed;
    }

    public float getHeight() {
        return height;
    }

    public void setHeight(float height) {
        this.height = height;
    }

    public float getWeight() {
        return weight;
    }

    public void setWeight(float weight) {
        this.weight = weight;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }
}
