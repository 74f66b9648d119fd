/*
 * Adds a report object to the summary fields it inherits. report stays null until setReport is
 * called, so readers must check it.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

/**
 * One session as the server's session detail returns it: its flags and its report.
 */
public class TennisEngageSessionDetail extends TennisEngageSessionSummary implements Serializable {
    private TennisEngageSessionReport report;

    public TennisEngageSessionReport getReport() {
        return report;
    }

    public void setReport(TennisEngageSessionReport report) {
        this.report = report;
    }
}
