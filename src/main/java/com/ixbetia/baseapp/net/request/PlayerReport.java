package com.ixbetia.baseapp.net.request;

import java.io.Serializable;
import java.util.List;

/**
 * Serializable per-player summary: user id and name, stroke counts, active time, calories and
 * serve statistics, plus a list of PlayerReportDetailData broken down by stroke type. Every field
 * is a private value with a matching getter and setter and no computed members, so averages and
 * counts arrive already calculated. First and second serves each pair a count with an average
 * speed. Numbers default to zero and the name and details list to null until set.
 */
public class PlayerReport implements Serializable {

    private long user_id;
    private String user_name;
    private int total_strokes;
    /**
     * Stored independently of total_strokes; no check ties the two together.
     */
    private int sweet_spot_strokes;
    /**
     * A long, unlike the int stroke counts.
     */
    private long active_time;
    private float calories;
    private float max_serve_speed;
    private int first_serves;
    private float avg_first_serve_speed;
    private int second_serves;
    private float avg_second_serve_speed;
    /**
     * Null until setDetails is called; holds the list reference as passed.
     */
    private List<PlayerReportDetailData> details;

    public String getUser_name() {
        return user_name;
    }

    public void setUser_name(String user_name) {
        this.user_name = user_name;
    }

    public long getUser_id() {
        return user_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public int getTotal_strokes() {
        return total_strokes;
    }

    public void setTotal_strokes(int total_strokes) {
        this.total_strokes = total_strokes;
    }

    public int getSweet_spot_strokes() {
        return sweet_spot_strokes;
    }

    public void setSweet_spot_strokes(int sweet_spot_strokes) {
        this.sweet_spot_strokes = sweet_spot_strokes;
    }

    public long getActive_time() {
        return active_time;
    }

    public void setActive_time(long active_time) {
        this.active_time = active_time;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public float getMax_serve_speed() {
        return max_serve_speed;
    }

    public void setMax_serve_speed(float max_serve_speed) {
        this.max_serve_speed = max_serve_speed;
    }

    public int getFirst_serves() {
        return first_serves;
    }

    public void setFirst_serves(int first_serves) {
        this.first_serves = first_serves;
    }

    public float getAvg_first_serve_speed() {
        return avg_first_serve_speed;
    }

    public void setAvg_first_serve_speed(float avg_first_serve_speed) {
        this.avg_first_serve_speed = avg_first_serve_speed;
    }

    public int getSecond_serves() {
        return second_serves;
    }

    public void setSecond_serves(int second_serves) {
        this.second_serves = second_serves;
    }

    public float getAvg_second_serve_speed() {
        return avg_second_serve_speed;
    }

    public void setAvg_second_serve_speed(float avg_second_serve_speed) {
        this.avg_second_serve_speed = avg_second_serve_speed;
    }

    public List<PlayerReportDetailData> getDetails() {
        return details;
    }

    public void setDetails(List<PlayerReportDetailData> details) {
        this.details = details;
    }
}
