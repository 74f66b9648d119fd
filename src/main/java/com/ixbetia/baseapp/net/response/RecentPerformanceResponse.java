/*
 * Pairs a GoalsEntity performance with an int status declared here rather than inherited, which
 * reads 0 until set.
 */
package com.ixbetia.baseapp.net.response;

public class RecentPerformanceResponse {

    public GoalsEntity getPerformance() {
        return performance;
    }

    public void setPerformance(GoalsEntity performance) {
        this.performance = performance;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    private GoalsEntity performance;
    private int status;

}
