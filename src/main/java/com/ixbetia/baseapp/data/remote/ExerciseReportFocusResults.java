/*
 * Serializable bean holding three string results, speed, spin and spots, with getters, setters and
 * a toString.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

public class ExerciseReportFocusResults implements Serializable {
    private String speed;
    private String spin;
    private String spots;

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public String getSpin() {
        return spin;
    }

    public void setSpin(String spin) {
        this.spin = spin;
    }

    public String getSpots() {
        return spots;
    }

    public void setSpots(String spots) {
        this.spots = spots;
    }

    /**
     * Each value is printed inside single quotes, so a null field appears as 'null'.
     */
    @Override
    public String toString() {
        return "ExerciseReportFocusResults{" +
                "speed='" + speed + '\'' +
                ", spin='" + spin + '\'' +
                ", spots='" + spots + '\'' +
                '}';
    }
}
