/*
 * Holds one venue's id, name, images, coordinates and check-in counts. The id is a boxed Long and
 * the coordinates a Double array, so the id, the array or any single coordinate can be null. The
 * array length is not checked, though the sample has two values. checkins, my_checkins and
 * cover_image have getters only, so other code cannot set them through this class.
 */
package com.ixbetia.baseapp.net.response;

import java.io.Serializable;

public class Venue implements Serializable {
    /**
     * id : 12512
     * coordinates : [49.99765,8.2188]
     * checkins : 10
     * my_checkins : 2
     */

    private Long id;
    private String name;
    private String map_image;
    private Double[] coordinates;
    private String cover_image;
    private int checkins;
    private int my_checkins;

    public Long getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getMap_image() {
        return map_image;
    }

    public Double[] getCoordinates() {
        return coordinates;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setMap_image(String map_image) {
        this.map_image = map_image;
    }

    public void setCoordinates(Double[] coordinates) {
        this.coordinates = coordinates;
    }

    public int getCheckins() {
        return checkins;
    }

    public int getMy_checkins() {
        return my_checkins;
    }

    public String getCover_image() {
        return cover_image;
    }
}
