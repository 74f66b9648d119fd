/*
 * Serializable data holder with plain accessors for a session's id, name, start and end times,
 * stroke count and flags; TennisEngageSessionDetail extends it with a report.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

/**
 * One item of the server's session list: id, name, start and end time, stroke count and flags.
 */
public class TennisEngageSessionSummary implements Serializable {
    private long id;
    private String name;
    /**
     * Renaming a field changes the Java serialized form, and with no declared serialVersionUID so
     * does adding or removing one, so older serialized copies would fail to load.
     */
    private long started_at;
    private long ended_at;
    private int strokes;
    /**
     * Stored as a plain int; nothing here interprets it.
     */
    private int flags;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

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

    public int getFlags() {
        return flags;
    }

    public void setFlags(int flags) {
        this.flags = flags;
    }
}
