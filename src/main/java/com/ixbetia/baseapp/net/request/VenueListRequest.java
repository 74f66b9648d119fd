/*
 * Center coordinates, radius and sport type have setters but no getters, so this class never
 * exposes them for reading back.
 */
package com.ixbetia.baseapp.net.request;

import java.util.List;

public class VenueListRequest {

    private List<Double> center;
    private int radius;
    private int sport_type;

    public void setCenter(List<Double> center) {
        this.center = center;
    }

    public void setRadius(int radius) {
        this.radius = radius;
    }

    public void setSport_type(int sport_type) {
        this.sport_type = sport_type;
    }
}
