/*
 * Extends the report holder with watch figures, so code that takes the base type also accepts a
 * watch report. Fields that a session does not fill stay 0.
 */
package com.ixbetia.baseapp.view.model;

/**
 * A session report that may come from a watch: besides the common stats it holds the stroke
 * totals, the sweet spot strokes, the average heart rate and the watch's forehand, backhand and
 * serve counts.
 */
public class ReportStaticsWatchViewModel extends ReportStaticsViewModel {

    /**
     * A long, like the inherited totals, while the forehand, backhand and serve counts below are
     * ints.
     */
    private long totalStrokes;
    private long sweetSpotStrokes;
    private int avgHeartRate;
    /**
     * These three counts are stored apart from totalStrokes; nothing here sums them or compares
     * them with it.
     */
    private int forehand;
    private int backhand;
    private int serve;

    public long getTotalStrokes() {
        return totalStrokes;
    }

    public void setTotalStrokes(long totalStrokes) {
        this.totalStrokes = totalStrokes;
    }

    public long getSweetSpotStrokes() {
        return sweetSpotStrokes;
    }

    public void setSweetSpotStrokes(long sweetSpotStrokes) {
        this.sweetSpotStrokes = sweetSpotStrokes;
    }

    public int getAvgHeartRate() {
        return avgHeartRate;
    }

    public void setAvgHeartRate(int avgHeartRate) {
        this.avgHeartRate = avgHeartRate;
    }

    public int getForehand() {
        return forehand;
    }

    public void setForehand(int forehand) {
        this.forehand = forehand;
    }

    public int getBackhand() {
        return backhand;
    }

    public void setBackhand(int backhand) {
        this.backhand = backhand;
    }

    public int getServe() {
        return serve;
    }

    public void setServe(int serve) {
        this.serve = serve;
    }
}
