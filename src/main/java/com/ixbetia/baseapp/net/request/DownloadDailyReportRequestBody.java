/*
 * Holds a date range as two public int fields, both set by the constructor.
 */
package com.ixbetia.baseapp.net.request;

public class DownloadDailyReportRequestBody {
    public int start_date;
    public int end_date;

    public DownloadDailyReportRequestBody(int start_date, int end_date) {
        this.start_date = start_date;
        this.end_date = end_date;
    }
}
