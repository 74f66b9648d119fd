/*
 * Pairs a match id with a venue id, both primitive longs that read 0 until their setters are
 * called.
 */
package com.ixbetia.baseapp.net.request;

import java.io.Serializable;

public class UpdateVenueRequest implements Serializable {

    private long match_id;
    private long venue_id;

    public long getMatch_id() {
        return match_id;
    }

    public void setMatch_id(long match_id) {
        this.match_id = match_id;
    }

    public long getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(long venue_id) {
        this.venue_id = venue_id;
    }

}
