/*
 * Adds a list of Racket entries to what BaseResponse holds. The getter returns the stored list
 * itself, not a copy.
 */
package com.ixbetia.baseapp.net.response;

import com.ixbetia.baseapp.data.dbentity.Racket;

import java.util.List;

public class RacketListResponse extends BaseResponse {

    public List<Racket> getRackets() {
        return rackets;
    }

    public void setRackets(List<Racket> rackets) {
        this.rackets = rackets;
    }

    private List<Racket> rackets;
}
