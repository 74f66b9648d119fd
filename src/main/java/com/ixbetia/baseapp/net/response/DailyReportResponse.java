/*
 * Holds a public list of daily reports that Gson maps from the JSON key named in the annotation;
 * the getter returns the field directly.
 */
package com.ixbetia.baseapp.net.response;

import com.google.gson.annotations.SerializedName;
import com.ixbetia.baseapp.data.remote.DailyReports;

import java.io.Serializable;
import java.util.List;

public class DailyReportResponse implements Serializable {

    @SerializedName("reports")
    public List<DailyReports> reports;

    public List<DailyReports> getReports() {
        return reports;
    }
}
