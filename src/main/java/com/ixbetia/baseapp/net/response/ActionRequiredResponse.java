/*
 * Reply listing the matches that wait for the caller; each entry uses
 * ZeppUploadMatchReportResponse's match record type rather than a type of its own.
 */
package com.ixbetia.baseapp.net.response;

import java.util.List;

/**
 * Matches waiting for the caller's answer (invitations and scorekeeper requests).
 */
public class ActionRequiredResponse extends BaseResponse {
    private List<ZeppUploadMatchReportResponse.MatchBean> matches;

    public List<ZeppUploadMatchReportResponse.MatchBean> getMatches() {
        return matches;
    }

    public void setMatches(List<ZeppUploadMatchReportResponse.MatchBean> matches) {
        this.matches = matches;
    }
}
