/*
 * Wraps a DailyReport with an int date field for upload.
 */
package com.ixbetia.baseapp.net.request;

import com.google.gson.annotations.SerializedName;
import com.ixbetia.baseapp.data.remote.DailyReport;

import java.io.Serializable;

public class UploadDailyReportRequestBody implements Serializable {



    public int date_int;

    @SerializedName("report")
    public DailyReport report;



    /**
     * Concatenates both fields, so report appears through its own toString, or as null when unset.
     */
    @Override
    public String toString() {
        return "UploadDailyReportRequestBody{" + "date_int=" + date_int + ", report=" + report + '}';
    }
}
