/*
 * A plain holder the report screen fills through setters and then reads. It does no checks: the
 * strings and the report model stay null, and the flags stay 0, until they are set.
 */
package com.ixbetia.tennis.feature.practice.model;

import com.ixbetia.baseapp.view.model.ReportStaticsWatchViewModel;

/**
 * What the session report screen shows: the session's name, its time range label, its flags
 * (where the session came from) and the statistics.
 */
public class PlayReportViewModel {

    private String sessionName;
    private String sessionTime;
    /**
     * Defaults to 0 until setFlags is called.
     */
    private int flags;
    /**
     * Stored as given and returned unchanged; no copy is made.
     */
    private ReportStaticsWatchViewModel reportModel;

    public String getSessionName() {
        return sessionName;
    }

    public void setSessionName(String sessionName) {
        this.sessionName = sessionName;
    }

    public String getSessionTime() {
        return sessionTime;
    }

    public void setSessionTime(String sessionTime) {
        this.sessionTime = sessionTime;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }

    public ReportStaticsWatchViewModel getReportModel() {
        return reportModel;
    }

    public void setReportModel(ReportStaticsWatchViewModel reportModel) {
        this.reportModel = reportModel;
    }
}
