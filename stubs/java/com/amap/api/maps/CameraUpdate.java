package com.amap.api.maps;

import com.amap.api.maps.model.CameraPosition;

/**
 * Stand-in for AMap's CameraUpdate: a camera move, worked out against the current camera and the
 * view's size when the map applies it.
 */
public abstract class CameraUpdate {

    abstract CameraPosition apply(CameraPosition current, int width, int height);
}
