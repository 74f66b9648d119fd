/*
 * Adds a list of session summaries to BaseResponse. The getter returns the stored list itself, so
 * changes through it reach this object.
 */
package com.ixbetia.baseapp.net.response;

import com.ixbetia.baseapp.data.remote.TennisEngageSessionSummary;

import java.util.List;

public class SessionsResponse extends BaseResponse {

    private List<TennisEngageSessionSummary> sessions;

    public List<TennisEngageSessionSummary> getSessions() {
        return sessions;
    }

    public void setSessions(List<TennisEngageSessionSummary> sessions) {
        this.sessions = sessions;
    }
}
