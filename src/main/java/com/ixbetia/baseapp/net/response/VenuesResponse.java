/*
 * Adds a venues list to BaseResponse whose elements are LocationResp objects, not the Venue class
 * in this package.
 */
package com.ixbetia.baseapp.net.response;

import java.util.List;

public class VenuesResponse extends BaseResponse {

    private List<LocationResp> venues;

    public List<LocationResp> getVenues() {
        return venues;
    }

    public void setVenues(List<LocationResp> venues) {
        this.venues = venues;
    }
}
