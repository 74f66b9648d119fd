/*
 * Serializable greenDAO entity for a venue whose key is supplied by the caller rather than
 * generated. venueId is mapped to the _id column and is a primitive long, so an instance from the
 * no-arg constructor has key 0 until setVenueId is called. No serialVersionUID is declared, so
 * adding, removing or renaming a field changes the computed one, and previously serialized copies
 * then fail to deserialize.
 */
package com.ixbetia.baseapp.data.dbentity;

import java.io.Serializable;

import org.greenrobot.greendao.annotation.Entity;
import org.greenrobot.greendao.annotation.Id;
import org.greenrobot.greendao.annotation.Property;

/**
 * A venue (court), keyed by the server venue id. Matches and videos point at it by venueId.
 */
@Entity
public class Location implements Serializable {

    @Id
    @Property(nameInDb = "_id")
    private long venueId;
    @Property
    private String name;
    @Property
    private String address;
    /**
     * Coordinates are float, which keeps about seven significant digits, so a value such as
     * 12.3456789 is stored with its last digits rounded.
     */
    @Property
    private float latitude;
    @Property
    private float longitude;
    @Property
    private String map_image;

    public Location(long venueId, String name, String address, float latitude, float longitude, String map_image) {
        this.venueId = venueId;
        this.name = name;
        this.address = address;
        this.latitude = latitude;
        this.longitude = longitude;
        this.map_image = map_image;
    }

    public Location() {
    }

    public long getVenueId() {
        return this.venueId;
    }

    public void setVenueId(long venueId) {
        this.venueId = venueId;
    }

    public String getName() {
        return this.name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public float getLatitude() {
        return this.latitude;
    }

    public void setLatitude(float latitude) {
        this.latitude = latitude;
    }

    public float getLongitude() {
        return this.longitude;
    }

    public void setLongitude(float longitude) {
        this.longitude = longitude;
    }

    public String getMap_image() {
        return this.map_image;
    }

    public void setMap_image(String map_image) {
        this.map_image = map_image;
    }

}
