/*
 * Serializable bundle for one play session: a name, start and end times, a stroke count, a
 * TennisEngageSessionReport and an int of flags, with getters and setters only.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

public class TennisEngagePlaySessionToUpload implements Serializable{
    private String name;
    /**
     * Both times are longs with no unit or order check; nothing requires ended_at to follow
     * started_at.
     */
    private long started_at;

    private long ended_at;

    /**
     * Kept separate from the report's total_strokes; nothing here keeps the two equal.
     */
    private int strokes;
    private TennisEngageSessionReport report;
    private int flags;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getStarted_at() {
        return started_at;
    }

    public void setStarted_at(long started_at) {
        this.started_at = started_at;
    }

    public long getEnded_at() {
        return ended_at;
    }

    public void setEnded_at(long ended_at) {
        this.ended_at = ended_at;
    }

    public int getStrokes() {
        return strokes;
    }

    public void setStrokes(int strokes) {
        this.strokes = strokes;
    }

    public TennisEngageSessionReport getReport() {
        return report;
    }

    public void setReport(TennisEngageSessionReport report) {
        this.report = report;
    }

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
