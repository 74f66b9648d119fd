/*
 * Request body for a venue check-in: either an existing venue id, or id 0 with the details from
 * which a new venue is made, plus the sport type.
 */
package com.ixbetia.baseapp.net.request;

/**
 * Checks in at a venue. venue_id 0 asks the server to create the venue from the name, address
 * and coordinates (latitude, longitude).
 */
public class CheckInVenueRequest {
    /**
     * An int field defaults to 0, so leaving it unset always asks for a new venue.
     */
    private int venue_id;
    private String venue_name;
    private String venue_address;
    /**
     * Two entries, latitude first, then longitude.
     */
    private double[] coordinates;
    private int sport_type;

    public int getVenue_id() {
        return venue_id;
    }

    public void setVenue_id(int venue_id) {
        this.venue_id = venue_id;
    }

    public String getVenue_name() {
        return venue_name;
    }

    public void setVenue_name(String venue_name) {
        this.venue_name = venue_name;
    }

    public String getVenue_address() {
        return venue_address;
    }

    public void setVenue_address(String venue_address) {
        this.venue_address = venue_address;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }

    public int getSport_type() {
        return sport_type;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }
}
