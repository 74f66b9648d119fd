/*
 * Serializable holder for three int stroke counts with plain getters and setters. Each count reads
 * 0 until set, and because no serialVersionUID is declared, any field change alters the computed
 * id of the serialized form.
 */
package com.ixbetia.baseapp.data.remote;

import java.io.Serializable;

/**
 * Stroke counts by kind in a session report ("extra_reports"); stored as JSON in
 * PlaySession.jsonExtraReports.
 */
public class ExtraReports implements Serializable {
    private int forehand;
    private int backhand;
    private int serve;

    public int getForehand() {
        return forehand;
    }

    public void setForehand(int forehand) {
        this.forehand = forehand;
    }

    public int getBackhand() {
        return backhand;
    }

    public void setBackhand(int backhand) {
        this.backhand = backhand;
    }

    public int getServe() {
        return serve;
    }

    public void setServe(int serve) {
        this.serve = serve;
    }
}
