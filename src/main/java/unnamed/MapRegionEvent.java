/*
 * Carries one map camera update to React Native. It holds the bounds, the centre and the moving
 * flag given at construction, and dispatch turns them into a nested map sent under the view id.
 */
package unnamed;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.events.Event;
import com.facebook.react.uimanager.events.RCTEventEmitter;

/**
 * The map's visible region sent to JS as a change event: the centre and the spans of the bounds,
 * and whether the camera is still moving (continuous) or has come to rest.
 */
public class MapRegionEvent extends Event<MapRegionEvent> {

    private final LatLngBounds bounds;
    private final LatLng center;
    private final boolean continuous;

    public MapRegionEvent(int viewId, LatLngBounds bounds, LatLng center, boolean continuous) {
        super(viewId);
        this.bounds = bounds;
        this.center = center;
        this.continuous = continuous;
    }

    @Override
    public String getEventName() {
        // Moving and resting updates share this one name; JS tells them apart by the continuous
        // field.
        return "topChange";
    }

    @Override
    public void dispatch(RCTEventEmitter rctEventEmitter) {
        WritableMap region = new WritableNativeMap();
        region.putDouble("latitude", center.latitude);
        region.putDouble("longitude", center.longitude);
        // The spans come from the bounds, not the centre: a northeast latitude of 31.3 and a
        // southwest latitude of 31.1 give a latitudeDelta of 0.2.
        region.putDouble("latitudeDelta", bounds.northeast.latitude - bounds.southwest.latitude);
        region.putDouble("longitudeDelta", bounds.northeast.longitude - bounds.southwest.longitude);

        WritableMap event = new WritableNativeMap();
        event.putBoolean("continuous", continuous);
        event.putMap("region", region);
        // getViewTag returns the viewId passed to the constructor.
        rctEventEmitter.receiveEvent(getViewTag(), getEventName(), event);
    }
}
