/*
 * Holds a marker's props on the Java side and mirrors them onto a native Gaode Marker while one
 * exists. Setters always update the cached field, and they also update the live marker once
 * addToMap has run. addToMap builds the marker from the cached coordinate, title and snippet.
 * removeFromMap deletes the native marker and clears the reference.
 */
package com.airbnb.android.react.maps.gaode;

import android.content.Context;

import com.amap.api.maps.AMap;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.facebook.react.bridge.ReadableMap;

import java.util.ArrayList;
import java.util.List;

/**
 * A marker of the Gaode map view. The clustering fields belong to AirGaodeMapView: the markers
 * this one has absorbed, whether it was absorbed (clusterState 2) and how many lie near it.
 */
public class AirGaodeMapMarker extends AirGaodeMapFeature {

    /**
     * Null until setCoordinate runs; setCoordinate replaces it with a new LatLng rather than
     * changing the old one.
     */
    public LatLng coordinate;
    public final List<AirGaodeMapMarker> clusteredMarkers = new ArrayList<>();
    public int clusterState = 0;
    public int nearbyCount = 0;
    public boolean prioritized = false;

    /**
     * Non-null only between addToMap and removeFromMap. The setters test it, so props set earlier
     * are kept and then applied when addToMap builds the marker.
     */
    private Marker marker;
    private String identifier;
    private String title;
    private String snippet;

    public AirGaodeMapMarker(Context context) {
        super(context);
    }

    public void setCoordinate(ReadableMap coordinate) {
        this.coordinate = new LatLng(coordinate.getDouble("latitude"), coordinate.getDouble("longitude"));
        if (marker != null) {
            marker.setPosition(this.coordinate);
        }
    }

    /**
     * Only stored here; it is not passed to the native marker.
     */
    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setTitle(String title) {
        this.title = title;
        if (marker != null) {
            marker.setTitle(title);
        }
    }

    public void setSnippet(String snippet) {
        this.snippet = snippet;
        if (marker != null) {
            marker.setSnippet(snippet);
        }
    }

    public void setPrioritized(boolean prioritized) {
        this.prioritized = prioritized;
    }

    @Override
    public void addToMap(AMap map) {
        marker = map.addMarker(new MarkerOptions().position(coordinate).title(title).snippet(snippet));
    }

    @Override
    public void removeFromMap(AMap map) {
        if (marker != null) {
            marker.remove();
            // Clearing the reference makes a second removeFromMap do nothing and stops the setters
            // from touching a removed marker.
            marker = null;
        }
    }

    @Override
    public Object getFeature() {
        return marker;
    }
}
