/*
 * Base view for map children that mirror a native Gaode map object: a subclass adds the object in
 * addToMap, removes it in removeFromMap, and exposes it through getFeature.
 */
package com.airbnb.android.react.maps.gaode;

import android.content.Context;
import android.widget.FrameLayout;

import com.amap.api.maps.AMap;

/**
 * A React child of the Gaode map view that stands for a native map object (a marker).
 */
public abstract class AirGaodeMapFeature extends FrameLayout {

    public AirGaodeMapFeature(Context context) {
        super(context);
    }

    public abstract void addToMap(AMap map);

    public abstract void removeFromMap(AMap map);

    /**
     * The native map object, once added.
     */
    public abstract Object getFeature();
}
