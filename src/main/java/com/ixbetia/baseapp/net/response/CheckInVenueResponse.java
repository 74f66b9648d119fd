/*
 * Reply type for CheckInVenueRequest, carrying a single Venue next to the base status fields.
 */
package com.ixbetia.baseapp.net.response;

/**
 * Reply of a venue check-in: the venue, created when the request's venue id was 0.
 */
public class CheckInVenueResponse extends BaseResponse {
    private Venue venue;

    public Venue getVenue() {
        return venue;
    }

    public void setVenue(Venue venue) {
        this.venue = venue;
    }
}
