/*
 * Bundles a match identifier, one match-wide rally summary and a list of per-player reports in a
 * Serializable holder. The nested ReportRallyBean carries only two counts, longest rally and
 * number of rallies, and nothing here relates them to each other.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;
import java.util.List;

public class ZeppUploadMatchReportRequest implements Serializable {

    private long match_id;
    private ReportRallyBean match_report;
    /**
     * Kept by reference and null until setPlayer_reports.
     */
    private List<PlayerReport> player_reports;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public ReportRallyBean getMatch_report() {
        return match_report;
    }

    public void setMatch_report(ReportRallyBean match_report) {
        this.match_report = match_report;
    }

    public List<PlayerReport> getPlayer_reports() {
        return player_reports;
    }

    public void setPlayer_reports(List<PlayerReport> player_reports) {
        this.player_reports = player_reports;
    }

    /**
     * Static, so it can be built on its own and then handed to setMatch_report; both counts read
     * zero until set.
     */
    public static class ReportRallyBean implements Serializable {

        private int longest_rally;
        private int rallies;

        public int getLongest_rally() {
            return longest_rally;
        }

        public void setLongest_rally(int longest_rally) {
            this.longest_rally = longest_rally;
        }

        public int getRallies() {
            return rallies;
        }

        public void setRallies(int rallies) {
            this.rallies = rallies;
        }
    }

}
