/*
 * Serializable per-type stroke breakdown used by PlayerReport.details: a type and hand string,
 * stroke and sweet spot counts, spin and ball speed figures, and a nested list of spots. All
 * fields are private with getters and setters and no computation. Strings and spots default to
 * null and numbers to zero.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;
import java.util.List;

public class PlayerReportDetailData implements Serializable {

    private String type;
    private int strokes;
    private int sweet_spot_strokes;
    private float max_spin;
    private float avg_ball_speed;
    private float max_ball_speed;
    private float avg_spin;
    private String hand;
    /**
     * A list of integer lists; inner list sizes are not fixed by this class.
     */
    private List<List<Integer>> spots;

    public float getMax_spin() {
        return max_spin;
    }

    public void setMax_spin(float max_spin) {
        this.max_spin = max_spin;
    }

    public int getStrokes() {
        return strokes;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public int getSweet_spot_strokes() {
        return sweet_spot_strokes;
    }

    public void setSweet_spot_strokes(int sweet_spot_strokes) {
        this.sweet_spot_strokes = sweet_spot_strokes;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    /**
     * The float field is widened to double on return, while the setter still takes a float.
     */
    public double getAvg_ball_speed() {
        return avg_ball_speed;
    }

    public void setAvg_ball_speed(float avg_ball_speed) {
        this.avg_ball_speed = avg_ball_speed;
    }

    public float getMax_ball_speed() {
        return max_ball_speed;
    }

    public void setMax_ball_speed(float max_ball_speed) {
        this.max_ball_speed = max_ball_speed;
    }

    public float getAvg_spin() {
        return avg_spin;
    }

    public void setAvg_spin(float avg_spin) {
        this.avg_spin = avg_spin;
    }

    public String getHand() {
        return hand;
    }

    public void setHand(String hand) {
        this.hand = hand;
    }

    public List<List<Integer>> getSpots() {
        return spots;
    }

    public void setSpots(List<List<Integer>> spots) {
        this.spots = spots;
    }
}
