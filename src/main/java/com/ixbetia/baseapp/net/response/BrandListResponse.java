/*
 * Holds a list of racket entities in a field named bands, which is read and written through the
 * accessors named getRackets and setRackets.
 */
package com.ixbetia.baseapp.net.response;

import com.ixbetia.baseapp.data.dbentity.Racket;

import java.util.List;

public class BrandListResponse extends BaseResponse {

    private List<Racket> bands;

    public List<Racket> getRackets() {
        return bands;
    }

    public void setRackets(List<Racket> bands) {
        this.bands = bands;
    }
}
