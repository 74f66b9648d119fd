/*
 * Serializable session report. It holds totals for strokes, sweet-spot strokes, active time,
 * calories and average heart rate, a list of ReportDetail entries, extra reports and focus
 * results. Fields are private and exposed through plain getters and setters.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;
import java.util.List;

public class TennisEngageSessionReport implements Serializable{
    private int total_strokes;
    private int sweet_spot_strokes;
    private int active_time;
    private float calories;
    private int avg_heart_rate;
    /**
     * No initializer, so it is null until setDetails is called, unlike ReportDetail.spots, which
     * starts empty.
     */
    private List<ReportDetail> details;
    private ExtraReports extra_reports;
    private ExerciseReportFocusResults focus_results;

    public ExerciseReportFocusResults getFocus_results() {
        return focus_results;
    }

    public void setFocus_results(ExerciseReportFocusResults focus_results) {
        this.focus_results = focus_results;
    }

    /**
     * Returns the stored list itself, so changes made through it change this report.
     */
    public List<ReportDetail> getDetails() {
        return details;
    }

    /**
     * Stores the given reference without copying, so the caller's later changes to the list show
     * here.
     */
    public void setDetails(List<ReportDetail> details) {
        this.details = details;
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

    public int getActive_time() {
        return active_time;
    }

    public void setActive_time(int active_time) {
        this.active_time = active_time;
    }

    public float getCalories() {
        return calories;
    }

    public void setCalories(float calories) {
        this.calories = calories;
    }

    public int getAvg_heart_rate() {
        return avg_heart_rate;
    }

    public void setAvg_heart_rate(int avg_heart_rate) {
        this.avg_heart_rate = avg_heart_rate;
    }

    public ExtraReports getExtra_reports() {
        return extra_reports;
    }

    public void setExtra_reports(ExtraReports extra_reports) {
        this.extra_reports = extra_reports;
    }
}
