/*
 * Serializable per-day report with totals for strokes, sweet-spot strokes, active time and
 * calories, plus per-type details.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;
import java.util.List;

public class DailyReport implements Serializable{
    public int total_strokes;
    public int sweet_spot_strokes;
    public int active_time;
    public float calories;
    /**
     * Stays null until assigned; toString then prints details=null.
     */
    public List<ReportDetail> details =null;

    @Override
    public String toString(){
        return ("DailyReport{" +
                "total_strokes=" + total_strokes +
                ", sweet_spot_strokes=" + sweet_spot_strokes +
                ", active_time=" + active_time +
                ", calories=" + calories +
                ", details=" + details +
                '}');
    }
}
