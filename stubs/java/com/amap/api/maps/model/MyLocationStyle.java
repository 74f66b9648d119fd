package com.amap.api.maps.model;

/**
 * Stand-in for AMap's MyLocationStyle: how the location dot and its accuracy circle are drawn.
 */
public class MyLocationStyle {

    private BitmapDescriptor myLocationIcon;
    private int strokeColor;
    private float strokeWidth;
    private int radiusFillColor;

    public MyLocationStyle myLocationIcon(BitmapDescriptor icon) {
        this.myLocationIcon = icon;
        return this;
    }

    public MyLocationStyle strokeColor(int color) {
        this.strokeColor = color;
        return this;
    }

    public MyLocationStyle strokeWidth(float width) {
        this.strokeWidth = width;
        return this;
    }

    public MyLocationStyle radiusFillColor(int color) {
        this.radiusFillColor = color;
        return this;
    }

    /**
     * Only the icon has a getter here, while AMap also has stroke and fill getters.
     */
    public BitmapDescriptor getMyLocationIcon() {
        return myLocationIcon;
    }
}
