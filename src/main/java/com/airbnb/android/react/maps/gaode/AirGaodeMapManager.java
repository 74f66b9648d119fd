/*
 * Binds the JS "AIRGaodeMap" component to AirGaodeMapView. Each @ReactProp setter forwards one
 * prop to the view. receiveCommand decodes command arguments from a ReadableArray by the integer
 * ids published in getCommandsMap, and the exported event names let pushEvent deliver map events
 * to JS. React's children are not attached as Android child views: addView, getChildCount,
 * getChildAt and removeViewAt all go through the view's feature list, so the four must agree on
 * indexes. The view is built with this manager so it can call pushEvent, and release runs when
 * React drops the instance.
 */
package com.airbnb.android.react.maps.gaode;

import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewGroupManager;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.uimanager.events.RCTEventEmitter;

import java.util.Map;

/**
 * The JS component of the Gaode map: its props, commands and events, and its marker children
 * kept as map features.
 */
public class AirGaodeMapManager extends ViewGroupManager<AirGaodeMapView> {

    /**
     * Command ids. JS reaches them through the names in getCommandsMap, and receiveCommand
     * switches on the same values, so a new command needs an entry in both.
     */
    private static final int ANIMATE_TO_REGION = 1;
    private static final int ANIMATE_TO_COORDINATE = 2;
    private static final int FIT_TO_ELEMENTS = 3;
    private static final int FIT_TO_SUPPLIED_MARKERS = 4;
    private static final int FIT_TO_COORDINATES = 5;

    @Override
    public String getName() {
        return "AIRGaodeMap";
    }

    @Override
    protected AirGaodeMapView createViewInstance(ThemedReactContext reactContext) {
        // Passing this manager lets the view send events back through pushEvent.
        return new AirGaodeMapView(reactContext, this);
    }

    @Override
    public void onDropViewInstance(AirGaodeMapView view) {
        // React calls this when the view leaves the hierarchy; it is the only place here that
        // calls release.
        view.release();
    }

    @ReactProp(name = "region")
    public void setRegion(AirGaodeMapView view, ReadableMap region) {
        view.setRegion(region);
    }

    /**
     * With no mapType prop, or once JS removes it, React passes the default 1.
     */
    @ReactProp(name = "mapType", defaultInt = 1)
    public void setMapType(AirGaodeMapView view, int mapType) {
        view.setMapType(mapType);
    }

    @ReactProp(name = "showsUserLocation", defaultBoolean = false)
    public void setShowsUserLocation(AirGaodeMapView view, boolean showsUserLocation) {
        view.setShowsUserLocation(showsUserLocation);
    }

    /**
     * Props whose default is true, like this one and the gesture flags below, stay on until JS
     * sets them to false.
     */
    @ReactProp(name = "showsMyLocationButton", defaultBoolean = true)
    public void setShowsMyLocationButton(AirGaodeMapView view, boolean showsMyLocationButton) {
        view.setShowsMyLocationButton(showsMyLocationButton);
    }

    @ReactProp(name = "toolbarEnabled", defaultBoolean = true)
    public void setToolbarEnabled(AirGaodeMapView view, boolean toolbarEnabled) {
        view.setToolbarEnabled(toolbarEnabled);
    }

    @ReactProp(name = "handlePanDrag", defaultBoolean = false)
    public void setHandlePanDrag(AirGaodeMapView view, boolean handlePanDrag) {
        view.setHandlePanDrag(handlePanDrag);
    }

    @ReactProp(name = "showsTraffic", defaultBoolean = false)
    public void setShowTraffic(AirGaodeMapView view, boolean showTraffic) {
        view.setTrafficEnabled(showTraffic);
    }

    @ReactProp(name = "showsBuildings", defaultBoolean = false)
    public void setShowBuildings(AirGaodeMapView view, boolean showBuildings) {
        view.setBuildingsEnabled(showBuildings);
    }

    @ReactProp(name = "showsIndoors", defaultBoolean = false)
    public void setShowIndoors(AirGaodeMapView view, boolean showIndoors) {
        view.setIndoorEnabled(showIndoors);
    }

    @ReactProp(name = "cacheEnabled", defaultBoolean = false)
    public void setCacheEnabled(AirGaodeMapView view, boolean cacheEnabled) {
        view.setCacheEnabled(cacheEnabled);
    }

    @ReactProp(name = "loadingEnabled", defaultBoolean = false)
    public void setLoadingEnabled(AirGaodeMapView view, boolean loadingEnabled) {
        view.noOpFlag(loadingEnabled);
    }

    @ReactProp(name = "showsCompass", defaultBoolean = false)
    public void setShowsCompass(AirGaodeMapView view, boolean showsCompass) {
        view.setCompassEnabled(showsCompass);
    }

    @ReactProp(name = "scrollEnabled", defaultBoolean = true)
    public void setScrollEnabled(AirGaodeMapView view, boolean scrollEnabled) {
        view.setScrollGesturesEnabled(scrollEnabled);
    }

    @ReactProp(name = "zoomEnabled", defaultBoolean = true)
    public void setZoomEnabled(AirGaodeMapView view, boolean zoomEnabled) {
        view.setZoomGesturesEnabled(zoomEnabled);
    }

    @ReactProp(name = "rotateEnabled", defaultBoolean = true)
    public void setRotateEnabled(AirGaodeMapView view, boolean rotateEnabled) {
        view.setRotateGesturesEnabled(rotateEnabled);
    }

    @ReactProp(name = "pitchEnabled", defaultBoolean = true)
    public void setPitchEnabled(AirGaodeMapView view, boolean pitchEnabled) {
        view.setTiltGesturesEnabled(pitchEnabled);
    }

    @ReactProp(name = "moveOnMarkerPress", defaultBoolean = true)
    public void setMoveOnMarkerPress(AirGaodeMapView view, boolean moveOnPress) {
        view.setMoveOnMarkerPress(moveOnPress);
    }

    /**
     * Object props such as centerAnchor and region receive null when JS removes them, and that
     * null reaches the view's setter unchanged.
     */
    @ReactProp(name = "centerAnchor")
    public void setCenterAnchor(AirGaodeMapView view, ReadableMap anchor) {
        view.setCenterAnchor(anchor);
    }

    @ReactProp(name = "clusterDistance", defaultFloat = 0f)
    public void setClusterDistance(AirGaodeMapView view, float distance) {
        view.setClusterDistance(distance);
    }

    /**
     * args holds the positional arguments JS sent with the command. Each case reads them by index
     * with the type it expects, so JS must send them in this order.
     */
    @Override
    public void receiveCommand(AirGaodeMapView view, int commandId, ReadableArray args) {
        switch (commandId) {
            case ANIMATE_TO_REGION:
                view.setRegionAnimated(args);
                break;
            case ANIMATE_TO_COORDINATE:
                // animateToCoordinate expects a map with latitude and longitude at index 0 and an
                // int at index 1. For example, [{latitude: 31.2, longitude: 121.5}, 500] becomes
                // LatLng(31.2, 121.5) and 500.
                ReadableMap coordinate = args.getMap(0);
                view.animateToPosition(new LatLng(coordinate.getDouble("latitude"),
                        coordinate.getDouble("longitude")), args.getInt(1));
                break;
            case FIT_TO_ELEMENTS:
                view.fitToMarkers(args.getBoolean(0));
                break;
            case FIT_TO_SUPPLIED_MARKERS:
                view.fitToMarkerIds(args.getArray(0), args.getBoolean(1));
                break;
            case FIT_TO_COORDINATES:
                view.fitToCoordinates(args.getArray(0), args.getMap(1), args.getBoolean(2));
                break;
            default:
                view.noOpCommand();
                break;
        }
    }

    @Override
    public Map<String, Integer> getCommandsMap() {
        // Maps each command name JS uses to the id receiveCommand switches on. The map returned
        // here must stay mutable for the two puts that follow.
        Map<String, Integer> commands = MapBuilder.of(
                "animateToRegion", ANIMATE_TO_REGION,
                "animateToCoordinate", ANIMATE_TO_COORDINATE,
                "fitToElements", FIT_TO_ELEMENTS);
        commands.put("fitToSuppliedMarkers", FIT_TO_SUPPLIED_MARKERS);
        commands.put("fitToCoordinates", FIT_TO_COORDINATES);
        return commands;
    }

    @Override
    public Map getExportedCustomDirectEventTypeConstants() {
        // Registers each map event as a direct event whose JS prop name equals the event name, so
        // an "onPress" event reaches the component's onPress prop. A name passed to pushEvent that
        // is not listed here maps to no prop.
        MapBuilder.Builder<String, Object> builder = MapBuilder.builder();
        for (String name : new String[]{"onMapReady", "onPress", "onLongPress", "onPanDrag",
                "onMarkerPress", "onMyLocationChange"}) {
            builder.put(name, MapBuilder.of("registrationName", name));
        }
        return builder.build();
    }

    /**
     * React children are stored as features of the map, not as child views, so the index goes
     * straight to addFeature.
     */
    @Override
    public void addView(AirGaodeMapView parent, View child, int index) {
        parent.addFeature(child, index);
    }

    /**
     * React reads children back through this method and getChildAt, so the count and indexes must
     * match what addFeature and removeFeature keep.
     */
    @Override
    public int getChildCount(AirGaodeMapView view) {
        return view.getFeatureCount();
    }

    @Override
    public View getChildAt(AirGaodeMapView view, int index) {
        return view.getFeature(index);
    }

    @Override
    public void removeViewAt(AirGaodeMapView parent, int index) {
        parent.removeFeature(index);
    }

    /**
     * Sends a view event to JS, addressed to the view's React tag.
     */
    public void pushEvent(ThemedReactContext context, View view, String name, WritableMap data) {
        context.getJSModule(RCTEventEmitter.class).receiveEvent(view.getId(), name, data);
    }
}
