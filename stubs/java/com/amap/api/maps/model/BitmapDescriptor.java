package com.amap.api.maps.model;

import android.graphics.Bitmap;

/**
 * Stand-in for AMap's BitmapDescriptor: the image of a marker or of the location dot, from a
 * resource id or a bitmap.
 */
public final class BitmapDescriptor {

    private final int resourceId;
    private final Bitmap bitmap;

    BitmapDescriptor(int resourceId, Bitmap bitmap) {
        this.resourceId = resourceId;
        this.bitmap = bitmap;
    }

    public int getResourceId() {
        return resourceId;
    }

    public Bitmap getBitmap() {
        return bitmap;
    }
}
