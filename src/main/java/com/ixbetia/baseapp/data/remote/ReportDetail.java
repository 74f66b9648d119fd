/*
 * Serializable per-type report entry carrying hand, stroke counts, averages, maxima and spot
 * coordinates.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ReportDetail implements Serializable {
    public String type;
    public String hand;
    public int strokes;
    public int sweet_spot_strokes;
    public float avg_spin;
    public float avg_ball_speed;
    public float avg_heaviness;
    public float max_ball_speed;
    public float max_spin;
    public float max_heaviness;
    /**
     * Starts as an empty list rather than null, so callers can add to it directly.
     */
    public List<List<Integer>> spots =  new ArrayList<>();

    /**
     * Leaves out avg_heaviness, max_spin and max_heaviness.
     */
    @Override
    public String toString() {
        return ("Detail{" +
                "type='" + type + '\'' +
                ", hand='" + hand + '\'' +
                ", strokes=" + strokes +
                ", sweet_spot_strokes=" + sweet_spot_strokes +
                ", avg_spin=" + avg_spin +
                ", avg_ball_speed=" + avg_ball_speed +
                ", max_ball_speed=" + max_ball_speed +
                ", spots=" + spots+
                '}');
    }
}
