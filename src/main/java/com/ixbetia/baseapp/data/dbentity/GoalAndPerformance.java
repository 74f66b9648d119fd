/*
 * Carries a user's forehand and backhand speed goals alongside the matching peak values, as five
 * int fields with getters and setters and no logic. No constructor is declared, so only the
 * implicit no-argument one exists and all fields start at 0.
 */
package com.ixbetia.baseapp.data.dbentity;

public class GoalAndPerformance {

    /**
     * An int here, while DayStats keeps userId as a long, so moving an id from there to here needs
     * a narrowing cast that drops high bits.
     */
    private int userId;
    private int forehandSpeedGoal;   //挥拍速度目标
    private int forehandSpeedPerformace;   //挥拍速度实际比赛峰值
    private int backhandSpeedGoal;   //挥拍速度目标
    private int backhandSpeedPerformance;   //挥拍速度实际比赛峰值

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public int getForehandSpeedGoal() {
        return forehandSpeedGoal;
    }

    public void setForehandSpeedGoal(int forehandSpeedGoal) {
        this.forehandSpeedGoal = forehandSpeedGoal;
    }

    public int getForehandSpeedPerformace() {
        return forehandSpeedPerformace;
    }

    public void setForehandSpeedPerformace(int forehandSpeedPerformace) {
        this.forehandSpeedPerformace = forehandSpeedPerformace;
    }

    public int getBackhandSpeedGoal() {
        return backhandSpeedGoal;
    }

    public void setBackhandSpeedGoal(int backhandSpeedGoal) {
        this.backhandSpeedGoal = backhandSpeedGoal;
    }

    public int getBackhandSpeedPerformance() {
        return backhandSpeedPerformance;
    }

    public void setBackhandSpeedPerformance(int backhandSpeedPerformance) {
        this.backhandSpeedPerformance = backhandSpeedPerformance;
    }
}
