/*
 * Request body of request_map_image; MapImageRespponse carries the resulting image URL.
 */
package com.ixbetia.baseapp.net.request;

/**
 * Asks for a map image of a place given as latitude, longitude.
 */
public class RequestMapImageRequest {
    private double[] coordinates;

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }
}
