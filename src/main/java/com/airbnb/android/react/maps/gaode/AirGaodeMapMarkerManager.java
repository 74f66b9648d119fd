/*
 * Binds the JS "AIRGaodeMapMarker" component to AirGaodeMapMarker. Each prop setter copies one
 * value onto the marker view, which holds it before and while the marker is on a map. onPress is
 * the only event exported.
 */
package com.airbnb.android.react.maps.gaode;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;

import java.util.Map;

/**
 * The JS component of a Gaode map marker; its press reaches JS as "onPress".
 */
public class AirGaodeMapMarkerManager extends ViewGroupManager<AirGaodeMapMarker> {

    @Override
    public String getName() {
        return "AIRGaodeMapMarker";
    }

    @Override
    protected AirGaodeMapMarker createViewInstance(ThemedReactContext reactContext) {
        return new AirGaodeMapMarker(reactContext);
    }

    @ReactProp(name = "coordinate")
    public void setCoordinate(AirGaodeMapMarker view, ReadableMap coordinate) {
        view.setCoordinate(coordinate);
    }

    @ReactProp(name = "identifier")
    public void setIdentifier(AirGaodeMapMarker view, String identifier) {
        view.setIdentifier(identifier);
    }

    @ReactProp(name = "title")
    public void setTitle(AirGaodeMapMarker view, String title) {
        view.setTitle(title);
    }

    /**
     * The JS description prop becomes the native marker's snippet.
     */
    @ReactProp(name = "description")
    public void setDescription(AirGaodeMapMarker view, String description) {
        view.setSnippet(description);
    }

    /**
     * Falls back to false when the prop is absent or removed.
     */
    @ReactProp(name = "prioritized", defaultBoolean = false)
    public void setPrioritized(AirGaodeMapMarker view, boolean prioritized) {
        view.setPrioritized(prioritized);
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers onPress as a direct event whose JS prop name is also onPress.
        return MapBuilder.of("onPress", MapBuilder.of("registrationName", "onPress"));
    }
}
