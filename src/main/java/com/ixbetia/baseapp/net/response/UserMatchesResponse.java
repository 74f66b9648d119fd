/*
 * Adds a list of matches to BaseResponse, reusing the MatchBean type nested in another response
 * class so both share one match shape.
 */
package com.ixbetia.baseapp.net.response;

import java.util.List;

public class UserMatchesResponse extends BaseResponse{

    private List<ZeppUploadMatchReportResponse.MatchBean> matches;

    public List<ZeppUploadMatchReportResponse.MatchBean> getMatches() {
        return matches;
    }

    public void setMatches(List<ZeppUploadMatchReportResponse.MatchBean> matches) {
        this.matches = matches;
    }
}
