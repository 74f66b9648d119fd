/*
 * Pairs an int date value with its DailyReport; both fields are read-only here.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

public class DailyReports implements Serializable {
    private int date_int;
    private DailyReport report;

    public int getDate_int() {
        return date_int;
    }
    public DailyReport getReport() {
        return report;
    }

}
