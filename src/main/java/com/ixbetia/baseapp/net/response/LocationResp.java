/*
 * A place near a position as the venue list shows it, with display helpers that turn the check-in
 * count and the distance into text.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;
import java.util.Locale;

/**
 * A venue as listed near a position. id is null for a place that is not a venue yet (it must be
 * checked in first). coordinates are latitude, longitude. distance is in meters from the position
 * the list was asked for; selected is the list's own UI state and is not sent.
 */
public class LocationResp implements Serializable {
    /**
     * Boxed so that it can hold null; unboxing it without a check throws NullPointerException for
     * a place that is not a venue yet.
     */
    private Long id;
    private String name;
    private String address;
    /**
     * Two entries, latitude first, the same order that the check-in and map image requests send.
     */
    private double[] coordinates;
    private String map_image;
    private int checkins;
    private double distance;
    /**
     * Marked transient, so Java serialization skips it and a deserialized copy starts unselected.
     */
    private transient boolean selected;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double[] getCoordinates() {
        return coordinates;
    }

    public void setCoordinates(double[] coordinates) {
        this.coordinates = coordinates;
    }

    public String getMap_image() {
        return map_image;
    }

    public void setMap_image(String map_image) {
        this.map_image = map_image;
    }

    public int getCheckins() {
        return checkins;
    }

    public void setCheckins(int checkins) {
        this.checkins = checkins;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getCheckinsStr() {
        // A plain decimal count; for example 12 gives "12".
        return String.valueOf(checkins);
    }

    /**
     * Meters below 1 km ("350 m"), kilometers with one decimal above ("1.2 km").
     */
    public String getDistanceStr() {
        // Rounds to whole meters, so 87.6 gives "88 m".
        if (distance < 1000) {
            return String.format(Locale.US, "%d m", Math.round(distance));
        }
        // For example, 1234 gives 1.234 km, printed as "1.2 km"; Locale.US keeps the decimal
        // separator a dot whatever the device locale.
        return String.format(Locale.US, "%.1f km", distance / 1000);
    }
}
