/*
 * Backs a React Native map component with an AMap MapView. It turns JS props and commands into map
 * settings and camera moves, and it sends map callbacks (load, marker press, camera change,
 * clicks, location) back to JS as events. Child marker views are kept in an ordered feature list
 * and in a lookup from native Marker to view. The constructor calls onCreate and then initMap,
 * which makes the view its own location source. The map listeners and the host lifecycle listener
 * are only installed in onMapLoaded, and mapLoaded gates most camera commands. Gestures start a
 * 100 ms region-polling task that camera callbacks stop, and each finished camera move re-runs
 * marker clustering when clusterDistance is positive.
 */
package com.airbnb.android.react.maps.gaode;

import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.PointF;
import android.location.Location;
import android.os.Handler;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.MotionEventCompat;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.View;
import android.view.ViewGroup;

import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.amap.api.maps.AMap;
import com.amap.api.maps.CameraUpdate;
import com.amap.api.maps.CameraUpdateFactory;
import com.amap.api.maps.LocationSource;
import com.amap.api.maps.MapView;
import com.amap.api.maps.Projection;
import com.amap.api.maps.model.BitmapDescriptorFactory;
import com.amap.api.maps.model.CameraPosition;
import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.LatLngBounds;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MyLocationStyle;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.ixbetia.zplcommon.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import unnamed.MapBoundsUtil;
import unnamed.MapRegionEvent;
import unnamed.ReadableMapUtil;

public class AirGaodeMapView extends MapView implements AMapLocationListener, AMap.OnMapLoadedListener, LocationSource {
    /**
     * Ordered child features; indexes match the positions passed to addFeature and removeFeature,
     * and getFeature/getFeatureCount read from it.
     */
    private final List<AirGaodeMapFeature> features = new ArrayList<>();
    /**
     * Finds the view for a native Marker during press events and clustering; addFeature adds
     * entries and removeFeature drops them.
     */
    private final Map<Marker, AirGaodeMapMarker> markersByNative = new HashMap<>();
    private LifecycleEventListener lifecycleListener;
    private boolean moveOnMarkerPress = false;
    private boolean showsUserLocation = false;
    /**
     * Pixel padding applied by the fit-to-markers and fit-to-coordinates commands.
     */
    private final int fitPadding = 50;
    /**
     * Set once by release; onMapLoaded returns early when it is set, so a released view installs
     * no listeners.
     */
    private boolean destroyed = false;
    public AMap map;
    private ScaleGestureDetector scaleDetector;
    private GestureDetectorCompat gestureDetector;
    private boolean touchDown = false;
    private boolean handlePanDrag = false;
    /**
     * True while regionPollTask is scheduled on handler; keeps repeated start calls from queuing a
     * second copy of the task.
     */
    private boolean regionPolling = false;
    private AirGaodeMapManager manager;
    private ThemedReactContext reactContext;
    private EventDispatcher eventDispatcher;
    /**
     * Maximum on-screen pixel distance for two markers to be clustered; zero or less turns
     * clustering off.
     */
    private float clusterDistance = 0;
    /**
     * Bounds last sent in a region event; the polling task compares against it to avoid sending
     * duplicates.
     */
    private LatLngBounds lastBounds;
    private LocationSource.OnLocationChangedListener locationChangedListener;
    private AMapLocationClient locationClient;
    private AMapLocationClientOption locationOption;
    /**
     * Set true in onMapLoaded; setRegion, the animate methods and the fit methods do nothing
     * before then.
     */
    private Boolean mapLoaded = false;
    /**
     * Tracks whether MapView.onPause has run, so release only pauses a view that is still running.
     */
    private boolean paused = false;
    /**
     * Offset of the visual map center from the view center, as a fraction of view size; (0,0)
     * means the true center.
     */
    public PointF centerAnchor = new PointF(0, 0);

    /**
     * Registers this view as the map's location source, so AMap calls activate and deactivate on
     * it. Also turns on the my-location layer and button, with a custom icon and circle style. It
     * needs map to be set first, which initMap does.
     */
    private void configureMap() {
        map.setLocationSource(this);
        map.getUiSettings().setMyLocationButtonEnabled(true);
        map.setMyLocationEnabled(true);
        map.setOnMapLoadedListener(this);
        MyLocationStyle myLocationStyle = new MyLocationStyle();
        myLocationStyle.myLocationIcon(BitmapDescriptorFactory.fromResource(R.drawable.my_location_icon));// 设置小蓝点的图标
        myLocationStyle.strokeColor(Color.argb(180, 3, 145, 255));// 设置圆形的边框颜色
        myLocationStyle.strokeWidth(0);// 设置圆形的边框粗细
        myLocationStyle.radiusFillColor(Color.argb(10, 0, 0, 180));// 设置圆形的填充颜色
        map.setMyLocationStyle(myLocationStyle);
    }

    /**
     * AMap calls this when the location layer turns on. It stores the listener and builds one
     * location client set for a single high-accuracy fix. While a client exists, another call only
     * swaps the listener.
     */
    @Override
    public void activate(LocationSource.OnLocationChangedListener listener) {
        locationChangedListener = listener;
        if (locationClient == null) {
            //初始化定位
            locationClient = new AMapLocationClient(reactContext);
            //初始化定位参数
            locationOption = new AMapLocationClientOption();
            //设置定位监听
            locationClient.setLocationListener(this);
            //设置是否只定位一次
            locationOption.setOnceLocation(true);
            //设置定位模式为高精度模式
            locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
            //设置定位参数
            locationClient.setLocationOption(locationOption);
            locationClient.startLocation();
        }
    }

    /**
     * Clears the listener, then stops and destroys the client. Setting the field to null lets the
     * next activate build a fresh client.
     */
    @Override
    public void deactivate() {
        locationChangedListener = null;
        if (locationClient != null) {
            locationClient.stopLocation();
            locationClient.onDestroy();
        }
        locationClient = null;
    }

    /**
     * Result from the location client. Only fixes with error code 0 are passed to the map's
     * listener; errors, and results that arrive after deactivate cleared the listener, are
     * dropped.
     */
    @Override
    public void onLocationChanged(AMapLocation amapLocation) {
        if (locationChangedListener != null && amapLocation != null) {
            if (amapLocation.getErrorCode() == 0) {
                locationChangedListener.onLocationChanged(amapLocation);// 显示系统小蓝点
            }
        }
    }

    // onMapLoaded callback
    @Override
    public void onMapLoaded() {
        // If the view was released before the map finished loading, it sends no onMapReady and
        // attaches no listeners.
        if (destroyed) {
            return;
        }
        mapLoaded = true;
        manager.pushEvent(reactContext, this, "onMapReady", new WritableNativeMap());
        // The anonymous listeners below need this view as an event target, so it is captured here.
        final AirGaodeMapView self = this;
        // Marker taps. Markers with no entry in markersByNative send no events, but the
        // info-window rule below still applies to them.
        map.setOnMarkerClickListener(new AMap.OnMarkerClickListener() {
            @Override
            public boolean onMarkerClick(Marker marker) {
                boolean handled = false;
                AirGaodeMapMarker view = markersByNative.get(marker);
                if (view != null) {
                    WritableMap event = buildPositionMap(marker.getPosition());
                    event.putString("action", "marker-press");
                    event.putString("id", view.getIdentifier());
                    // The first event goes to the map view. The second goes to the tapped marker
                    // view and adds the identifiers gathered into it by the last clustering pass.
                    manager.pushEvent(reactContext, self, "onMarkerPress", event);

                    WritableArray ids = new WritableNativeArray();
                    for (AirGaodeMapMarker m : view.clusteredMarkers) {
                        ids.pushString(m.getIdentifier());
                    }
                    WritableMap idsEvent = buildPositionMap(marker.getPosition());
                    idsEvent.putString("action", "marker-press");
                    idsEvent.putString("id", view.getIdentifier());
                    idsEvent.putArray("children", ids);
                    manager.pushEvent(reactContext, markersByNative.get(marker), "onPress", idsEvent);
                }
                // Returning true consumes the tap after opening the info window. When
                // moveOnMarkerPress is set, false leaves the tap to the map's default handling.
                if (!moveOnMarkerPress) {
                    marker.showInfoWindow();
                    handled = true;
                }
                return handled;
            }
        });

        // Each camera callback reads the visible bounds, stores them as lastBounds and sends a
        // region event. It then stops polling, because the camera callbacks now report the region.
        map.setOnCameraChangeListener(new AMap.OnCameraChangeListener() {
            @Override
            public void onCameraChange(CameraPosition cameraPosition) {
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                LatLng point = cameraPosition.target;
                MapRegionEvent event = new MapRegionEvent(
                        getId(),
                        bounds,
                        point,
                        true
                );
                lastBounds = bounds;
                eventDispatcher.dispatchEvent(event);
                stopRegionPolling();
            }

            @Override
            public void onCameraChangeFinish(CameraPosition cameraPosition) {
                LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
                LatLng point = cameraPosition.target;
                // Same as onCameraChange except that the event flag is false here, where the move
                // has finished.
                MapRegionEvent event = new MapRegionEvent(
                        getId(),
                        bounds,
                        point,
                        false
                );
                lastBounds = bounds;
                eventDispatcher.dispatchEvent(event);
                stopRegionPolling();
                // Clustering runs only after the camera settles, so screen distances are measured
                // at the final zoom and position.
                animateMarkerClusters();
            }
        });

        map.setOnMapClickListener(new AMap.OnMapClickListener() {
            @Override
            public void onMapClick(LatLng latLng) {
                WritableMap event = buildPositionMap(latLng);
                event.putString("action", "press");
                manager.pushEvent(reactContext, self, "onPress", event);
            }
        });

        map.setOnMyLocationChangeListener(new AMap.OnMyLocationChangeListener() {
            @Override
            public void onMyLocationChange(Location location) {
                // This event uses the key "coord" and carries no screen position, unlike the maps
                // built by buildPositionMap.
                WritableMap event = new WritableNativeMap();
                WritableMap coordinate = new WritableNativeMap();
                coordinate.putDouble("latitude", location.getLatitude());
                coordinate.putDouble("longitude", location.getLongitude());
                event.putMap("coord", coordinate);
                manager.pushEvent(reactContext, self, "onMyLocationChange", event);
            }
        });

        map.setOnMapLongClickListener(new AMap.OnMapLongClickListener() {
            @Override
            public void onMapLongClick(LatLng latLng) {
                WritableMap event = buildPositionMap(latLng);
                event.putString("action", "long-press");
                manager.pushEvent(reactContext, self, "onLongPress", event);
            }
        });

        // Host resume and pause switch the location layer and forward to MapView onResume/onPause.
        // They lock the view's monitor, the same lock the synchronized release uses, so the paused
        // flag and teardown don't interleave.
        lifecycleListener = new LifecycleEventListener() {
            @Override
            public void onHostResume() {
                // Restores the user's showsUserLocation setting instead of always turning the
                // layer on.
                map.setMyLocationEnabled(showsUserLocation);
                synchronized (self) {
                    try {
                        // Exceptions from the map are printed and swallowed; paused is still
                        // updated afterward.
                        AirGaodeMapView.super.onResume();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    paused = false;
                }
            }

            @Override
            public void onHostPause() {
                map.setMyLocationEnabled(false);
                synchronized (self) {
                    try {
                        AirGaodeMapView.super.onPause();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                    paused = true;
                }
            }

            // Does nothing; the native view is torn down through release.
            @Override
            public void onHostDestroy() {
            }
        };
        // Registered only after map load. For a view released before load, lifecycleListener is
        // still null and release skips the removal.
        reactContext.addLifecycleEventListener(lifecycleListener);
    }

    /**
     * MapView needs onCreate before getMap is used. reactContext is assigned before initMap
     * because configureMap turns on the location layer, and activate builds its client from
     * reactContext.
     */
    public AirGaodeMapView(final ThemedReactContext reactContext, AirGaodeMapManager manager) {

        super(reactContext);
        super.onCreate(null);
        this.reactContext = reactContext;
        this.manager = manager;
        initMap();

        final AirGaodeMapView self = this;
        // A pinch start begins region polling so JS receives region events during the zoom;
        // returning true lets the detector keep tracking the gesture.
        this.scaleDetector = new ScaleGestureDetector(reactContext, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScaleBegin(ScaleGestureDetector detector) {
                self.startRegionPolling();
                return true;
            }
        });
        // dispatchTouchEvent ignores this detector's return value, so returning false here has no
        // effect on touch delivery.
        this.gestureDetector = new GestureDetectorCompat(reactContext, new GestureDetector.SimpleOnGestureListener() {

            @Override
            public boolean onDoubleTap(MotionEvent ev) {
                self.startRegionPolling();
                return false;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Pan-drag events are sent only when the handlePanDrag prop is set; e2 is the
                // current touch point.
                if (AirGaodeMapView.this.handlePanDrag) {
                    AirGaodeMapView.this.dispatchPanDrag(e2);
                }
                self.startRegionPolling();
                return false;
            }
        });
        // Region events go straight through this UIManager dispatcher, while every other event
        // goes through manager.pushEvent.
        this.eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
    }

    /**
     * The constructors taking a Context and AttributeSet leave reactContext, manager, map and both
     * gesture detectors unset; only the ThemedReactContext constructor wires them.
     */
    public AirGaodeMapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AirGaodeMapView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The null check makes this run once; later calls keep the existing map and its configuration.
     */
    private void initMap() {
        if (map == null) {
            map = this.getMap();
            configureMap();
        }
    }

    /**
     * A marker child is added to the map and recorded in both features and markersByNative. Any
     * other child is cast to ViewGroup, and its children are added recursively at the same index,
     * so they end up reversed. For example, a group holding A then B, added at 0, gives [B, A]. A
     * child that is neither a marker nor a ViewGroup throws ClassCastException.
     */
    public void addFeature(View child, int index) {
        // Our desired API is to pass up annotations/overlays as children to the mapview component.
        // This is where we intercept them and do the appropriate underlying mapview action.
        if (child instanceof AirGaodeMapMarker) {
            AirGaodeMapMarker annotation = (AirGaodeMapMarker) child;
            annotation.addToMap(map);
            features.add(index, annotation);
            // After addToMap, getFeature returns the native Marker, which becomes the lookup key
            // for presses and clustering.
            Marker marker = (Marker) annotation.getFeature();
            markersByNative.put(marker, annotation);
        } else {
            ViewGroup anGroup = (ViewGroup) child;
            for (int i = 0; i < anGroup.getChildCount(); i++) {
                addFeature(anGroup.getChildAt(i), index);
            }
        }
    }

    public int getFeatureCount() {
        return features.size();
    }

    public View getFeature(int index) {
        return features.get(index);
    }

    /**
     * Removes the feature at the index, drops the marker lookup entry if there is one, then takes
     * the feature off the map. An out-of-range index throws from the list before anything changes.
     */
    public void removeFeature(int index) {
        AirGaodeMapFeature feature = features.remove(index);
        if (feature instanceof AirGaodeMapMarker) {
            markersByNative.remove(feature.getFeature());
        }
        feature.removeFromMap(map);
    }

    /**
     * Returns the geographic coordinate plus its screen point in pixels under the current camera.
     * For example, a tap yields both where it landed on the map and where it landed on the view.
     */
    public WritableMap buildPositionMap(LatLng latLng) {
        WritableMap event = new WritableNativeMap();
        WritableMap coordinate = new WritableNativeMap();
        coordinate.putDouble("latitude", latLng.latitude);
        coordinate.putDouble("longitude", latLng.longitude);
        event.putMap("coordinate", coordinate);
        Point p = this.map.getProjection().toScreenLocation(latLng);
        WritableMap regionpt = new WritableNativeMap();
        regionpt.putDouble("x", p.x);
        regionpt.putDouble("y", p.y);
        event.putMap("position", regionpt);
        return event;
    }

    /**
     * Shifts the center by the anchor: lat += latDelta*anchor.y and lng -= lngDelta*anchor.x. For
     * example, lat 30 with latDelta 0.2 and anchor y 0.25 gives 30.05. The center is clamped to
     * valid ranges and a bounds box of the given deltas is built around it. Before the view has a
     * size, it falls back to zoom 10 on the center.
     */
    private void moveToRegion(double lat, double lng, double latDelta, double lngDelta) {
        lat += latDelta * centerAnchor.y;
        lng -= lngDelta * centerAnchor.x;
        if (lat < -90)
            lat = -90;
        else if (lat > 90)
            lat = 90;

        if (lng < -180)
            lng = -180;
        else if (lng > 180)
            lng = 180;
        LatLngBounds bounds = new LatLngBounds(new LatLng(lat - latDelta / 2, lng - lngDelta / 2),
                new LatLng(lat + latDelta / 2, lng + lngDelta / 2));

        if (super.getHeight() > 0 && super.getWidth() > 0) {
            this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(bounds, 0));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(lat, lng), 10));
        }
    }

    /**
     * Synchronized with the lifecycle blocks and guarded by destroyed, so only the first call
     * tears down. Polling stops first so no poll task touches a destroyed map.
     */
    public synchronized void release() {
        if (destroyed) return;
        destroyed = true;
        stopRegionPolling();
        if (this.lifecycleListener != null && this.reactContext != null) {
            this.reactContext.removeLifecycleEventListener(this.lifecycleListener);
            this.lifecycleListener = null;
        }

        if (!paused) {
            super.onPause();
            paused = true;
        }

        super.onDestroy();
    }

    // MapView methods
    public void setRegion(ReadableMap region) {
        if (region == null || !mapLoaded) return;
        Double longitude = region.getDouble("longitude");
        Double latitude = region.getDouble("latitude");
        Double longitudeDelta = region.getDouble("longitudeDelta");
        Double latitudeDelta = region.getDouble("latitudeDelta");
        this.moveToRegion(latitude, longitude, latitudeDelta, longitudeDelta);
    }

    public void setMapType(int mapType) {
        this.map.setMapType(mapType);
    }

    public void noOpAction() {
    }

    /**
     * The flag is kept so onHostResume can restore it; it is applied at once only if the map
     * exists.
     */
    public void setShowsUserLocation(boolean showsUserLocation) {
        this.showsUserLocation = showsUserLocation;
        if (this.map != null) {
            this.map.setMyLocationEnabled(showsUserLocation);
        }
    }

    public void setShowsMyLocationButton(boolean showsMyLocationButton) {
        if (this.map != null) {
            this.map.getUiSettings().setMyLocationButtonEnabled(showsMyLocationButton);
        }
    }

    public void setToolbarEnabled(boolean toolbarEnabled) {
    }

    public void setHandlePanDrag(boolean handlePanDrag) {
        this.handlePanDrag = handlePanDrag;
    }

    public void setTrafficEnabled(boolean trafficEnabled) {
        if (this.map != null) {
            this.map.setTrafficEnabled(trafficEnabled);
        }
    }

    public void setBuildingsEnabled(boolean buildingsEnabled) {
    }

    public void setIndoorEnabled(boolean indoorEnabled) {
    }

    public void setCompassEnabled(boolean compassEnabled) {
        if (this.map != null) {
            this.map.getUiSettings().setCompassEnabled(compassEnabled);
        }
    }

    public void setScrollGesturesEnabled(boolean scrollGesturesEnabled) {
        if (this.map != null) {
            this.map.getUiSettings().setScrollGesturesEnabled(scrollGesturesEnabled);
        }
    }

    public void setZoomGesturesEnabled(boolean zoomGesturesEnabled) {
        if (this.map != null) {
            this.map.getUiSettings().setZoomGesturesEnabled(zoomGesturesEnabled);
        }
    }

    public void setRotateGesturesEnabled(boolean rotateGesturesEnabled) {
        if (this.map != null) {
            this.map.getUiSettings().setRotateGesturesEnabled(rotateGesturesEnabled);
        }
    }

    public void setCacheEnabled(boolean cacheEnabled) {
    }

    public void noOpFlag(boolean flag) {
    }

    public void setMoveOnMarkerPress(boolean moveOnPress) {
        this.moveOnMarkerPress = moveOnPress;
    }

    public void noOpCommand() {
        // Do nothing.
    }

    public void noOpRequest() {
        // Do nothing
    }

    public void setTiltGesturesEnabled(boolean tiltGesturesEnabled) {
        if (this.map != null) {
            this.map.getUiSettings().setTiltGesturesEnabled(tiltGesturesEnabled);
        }
    }

    /**
     * x and y are offsets from the center as fractions of the view size, and the map center is
     * placed at pixel (w*(x+0.5), h*(y+0.5)). For a 1080x1920 view with x=0 and y=0.25, that is
     * (540, 1440). Before layout, width and height are 0, so the point is (0,0).
     */
    public void setCenterAnchor(ReadableMap pt) {
        float x = (float) pt.getDouble("x");
        float y = (float) pt.getDouble("y");
        this.centerAnchor = new PointF(x, y);
        int w = super.getWidth();
        int h = super.getHeight();
        this.map.setPointToCenter((int) (w * (x + 0.5)), (int) (h * (y + 0.5)));
    }

    public void setClusterDistance(float dist) {
        this.clusterDistance = dist;
    }

    /**
     * The first poll runs 100 ms later. The flag stops every ACTION_MOVE from queuing another
     * task.
     */
    public void startRegionPolling() {
        if (!regionPolling) {
            handler.postDelayed(regionPollTask, 100);
            regionPolling = true;
        }
    }

    /**
     * Removes the pending poll; the task reschedules itself, so this is the only way to stop it.
     */
    public void stopRegionPolling() {
        if (regionPolling) {
            handler.removeCallbacks(regionPollTask);
            regionPolling = false;
        }
    }

    /**
     * Feeds both gesture detectors before checking the action. Always returns true whatever super
     * returns, so this view claims every touch stream it receives.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        scaleDetector.onTouchEvent(ev);
        gestureDetector.onTouchEvent(ev);
        switch (MotionEventCompat.getActionMasked(ev)) {
            case MotionEvent.ACTION_DOWN:
                // While scroll gestures are enabled, asks the parent not to intercept, so a
                // scrolling container can't take over map pans; ACTION_UP gives interception back.
                this.getParent()
                        .requestDisallowInterceptTouchEvent(map != null && map.getUiSettings().isScrollGesturesEnabled());
                touchDown = true;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;

            case MotionEvent.ACTION_MOVE:
                // Called repeatedly during a drag; start polling for region changes.
                startRegionPolling();
                break;

            case MotionEvent.ACTION_POINTER_UP:
                break;

            case MotionEvent.ACTION_CANCEL:
                break;

            case MotionEvent.ACTION_UP:
                this.getParent().requestDisallowInterceptTouchEvent(false);
                touchDown = false;
                break;
        }

        super.dispatchTouchEvent(ev);
        return true;
    }



    /**
     * args[0] is the region map and args[1] the duration in milliseconds; missing region keys
     * default to 0.0.
     */
    public void setRegionAnimated(ReadableArray args) {
        if (map == null || !mapLoaded) return;
        ReadableMap region = args.getMap(0);
        Integer duration = args.getInt(1);
        Double lng = ReadableMapUtil.getDouble(region, "longitude", 0.0);
        Double lat = ReadableMapUtil.getDouble(region, "latitude", 0.0);
        Double lngDelta = ReadableMapUtil.getDouble(region, "longitudeDelta", 0.0);
        Double latDelta = ReadableMapUtil.getDouble(region, "latitudeDelta", 0.0);
        this.animateToRegion(lat, lng, latDelta, lngDelta, duration);
    }

    /**
     * Applies the same anchor shift and clamping as moveToRegion, but has no fallback for an
     * unmeasured view. Polling starts so region events flow during the animation, and a duration
     * of 0 or less jumps instantly.
     */
    public void animateToRegion(double lat, double lng, double latDelta, double lngDelta, int duration) {
        if (this.map == null || !mapLoaded) return;
        lat += latDelta * centerAnchor.y;
        lng -= lngDelta * centerAnchor.x;
        if (lat < -90)
            lat = -90;
        else if (lat > 90)
            lat = 90;

        if (lng < -180)
            lng = -180;
        else if (lng > 180)
            lng = 180;

        LatLngBounds bounds = new LatLngBounds(new LatLng(lat - latDelta / 2, lng - lngDelta / 2),
                new LatLng(lat + latDelta / 2, lng + lngDelta / 2));

        this.startRegionPolling();
        if (duration <= 0) {
            this.map.moveCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 0)
            );
        } else {
            this.map.animateCamera(
                    CameraUpdateFactory.newLatLngBounds(bounds, 0),
                    duration,
                    null
            );
        }
    }

    /**
     * newLatLng recenters the camera and keeps the current zoom; a duration of 0 or less moves
     * without animation.
     */
    public void animateToPosition(LatLng pos, int duration) {
        if (this.map == null || !mapLoaded) return;

        this.startRegionPolling();
        if (duration <= 0) {
            this.map.moveCamera(
                    CameraUpdateFactory.newLatLng(pos)
            );
        } else {
            this.map.animateCamera(
                    CameraUpdateFactory.newLatLng(pos),
                    duration,
                    null
            );
        }
    }

    /**
     * Uses each marker's current getPosition. A marker that clustering moved onto its cluster head
     * counts at that head's position, not at its own coordinate.
     */
    public void fitToMarkers(boolean animated) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean anyMarkers = false;
        for (AirGaodeMapFeature f : features) {
            if (f instanceof AirGaodeMapMarker) {
                anyMarkers = true;
                Marker marker = (Marker) f.getFeature();
                builder.include(marker.getPosition());
            }
        }
        // With no markers, or before load, the method returns before any bounds are built or the
        // camera moves.
        if (!anyMarkers || !mapLoaded) {
            return;
        }

        if (animated) {
            this.startRegionPolling();
            this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), fitPadding));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), fitPadding));
        }
    }

    /**
     * Copies the ids into a list and includes only markers whose identifier is listed; ids with no
     * match are ignored, and if nothing matches, the camera stays put.
     */
    public void fitToMarkerIds(ReadableArray ids, boolean animated) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();
        boolean anyMarkers = false;
        String[] idarray = new String[ids.size()];
        for (int i = 0; i < ids.size(); i++) {
            idarray[i] = ids.getString(i);
        }
        List<String> idlist = Arrays.asList(idarray);
        for (AirGaodeMapFeature f : features) {
            if (f instanceof AirGaodeMapMarker) {
                String id = ((AirGaodeMapMarker) f).getIdentifier();
                Marker marker = (Marker) f.getFeature();
                if (idlist.contains(id)) {
                    anyMarkers = true;
                    builder.include(marker.getPosition());
                }
            }
        }
        if (!anyMarkers || !mapLoaded) {
            return;
        }

        if (animated) {
            this.startRegionPolling();
            this.map.animateCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), fitPadding));
        } else {
            this.map.moveCamera(CameraUpdateFactory.newLatLngBounds(builder.build(), fitPadding));
        }
    }

    /**
     * Includes every coordinate in the bounds and fits them with fitPadding. Before load, the
     * camera update is built but never applied.
     */
    public void fitToCoordinates(ReadableArray coordinates, ReadableMap padding, boolean animated) {
        LatLngBounds.Builder builder = new LatLngBounds.Builder();

        for (int i = 0; i < coordinates.size(); i++) {
            ReadableMap point = coordinates.getMap(i);
            Double lat = point.getDouble("latitude");
            Double lng = point.getDouble("longitude");
            builder.include(new LatLng(lat, lng));
        }
        CameraUpdate cu = CameraUpdateFactory.newLatLngBounds(builder.build(), fitPadding);
        if (!this.mapLoaded) {
            return;
        }

        if (animated) {
            this.startRegionPolling();
            this.map.animateCamera(cu);
        } else {
            this.map.moveCamera(cu);
        }

    }

    /**
     * Created on the thread that builds the view and uses its looper, so the poll task runs there.
     */
    Handler handler = new Handler();
    /**
     * On each run it reads the visible bounds. If none were sent yet, or the helper reports that
     * they changed, it records them and sends an in-progress region event. It then reschedules
     * itself every 100 ms until stopRegionPolling removes it.
     */
    Runnable regionPollTask = new Runnable() {
        @Override
        public void run() {
            LatLngBounds bounds = map.getProjection().getVisibleRegion().latLngBounds;
            if (lastBounds == null || MapBoundsUtil.boundsChanged(bounds, lastBounds)) {
                LatLng point = map.getCameraPosition().target;
                lastBounds = bounds;
                MapRegionEvent event = new MapRegionEvent(
                        getId(),
                        bounds,
                        point,
                        true
                );
                eventDispatcher.dispatchEvent(event);
            }
            handler.postDelayed(this, 100);
        }
    };

    /**
     * Converts the touch pixel to a coordinate, then buildPositionMap converts it back, so the
     * event carries both.
     */
    public void dispatchPanDrag(MotionEvent event) {
        Point point = new Point((int) event.getX(), (int) event.getY());
        LatLng coords = map.getProjection().fromScreenLocation(point);
        WritableMap wevent = buildPositionMap(coords);
        manager.pushEvent(this.reactContext, this, "onPanDrag", wevent);
    }

    /// 将屏幕上距离相近的标记聚合
    private void animateMarkerClusters() {
        if (clusterDistance <= 0) return;
        List<Marker> markers = map.getMapScreenMarkers();
        if (markers.size() == 0) return;
        Projection projection = map.getProjection();

        /// 移除不属于本视图的标注
        for (int i = markers.size() - 1; i >= 0; i --) {
            if (markersByNative.get(markers.get(i)) == null) {
                markers.remove(i);
            }
        }
        if (markers.size() == 0) return;

        // 计算每个标记有多少个标记在它附近
        for (Marker m : markers) {
            AirGaodeMapMarker mark = markersByNative.get(m);
            mark.clusterState = 0;
            mark.nearbyCount = 0;
            if (mark.clusteredMarkers != null) {
                mark.clusteredMarkers.clear();
            }
            Point pt = projection.toScreenLocation(mark.coordinate);
            for (Marker me : markers) {
                if (m == me) continue;
                Point tpt = projection.toScreenLocation(markersByNative.get(me).coordinate);
                if (screenDistance(pt, tpt) <= clusterDistance) {
                    mark.nearbyCount++;
                }
            }
        }

        // 按附近的标记数量排序
        Collections.sort(markers, new Comparator<Marker>() {
            @Override
            public int compare(Marker o1, Marker o2) {
                AirGaodeMapMarker m1 = markersByNative.get(o1);
                AirGaodeMapMarker m2 = markersByNative.get(o2);
                return m1.prioritized ? -1 : (m2.prioritized ? 1 :(m1.nearbyCount > m2.nearbyCount ? -1 : (m1.nearbyCount < m2.nearbyCount ? 1 : 0)));
            }
        });

        // 基于那些附近有最多标记的标记将标记分类到聚类中
        for (Marker m : markers) {
            final AirGaodeMapMarker mark = markersByNative.get(m);
            if (mark.clusterState == 2) continue;
            final Point pt = projection.toScreenLocation(mark.coordinate);
            if (mark.clusterState != 0) continue;

            for (Marker me : markers) {
                if (m == me) continue;
                final AirGaodeMapMarker mm = markersByNative.get(me);
                if (mm.clusterState != 0) continue;
                final Point tpt = projection.toScreenLocation(mm.coordinate);
                if (screenDistance(pt, tpt) <= clusterDistance) {
                    mm.clusterState = 2;
                    mark.clusteredMarkers.add(mm);
                    // Moves the absorbed marker from its current position to the head's coordinate
                    // over 500 ms. For example, a start of (30.00,120.00) and a head of
                    // (30.02,120.01) gives (30.01,120.005) at t=0.5. At t=1 it snaps exactly and
                    // hides.
                    final LatLng startPoint = me.getPosition();
                    final LatLng midPoint = mark.coordinate;
                    final double latOffset = midPoint.latitude - startPoint.latitude;
                    final double lngOffset = midPoint.longitude - startPoint.longitude;
                    ValueAnimator va = ValueAnimator.ofFloat(0, 1);
                    va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                        @Override
                        public void onAnimationUpdate(ValueAnimator animation) {
                            float t = (Float) animation.getAnimatedValue();
                            me.setPosition(new LatLng(startPoint.latitude + latOffset * t, startPoint.longitude + lngOffset * t));
                            if (t == 1) {
                                me.setPosition(midPoint);
                                me.setVisible(false);
                            }
                        }
                    });
                    va.setDuration(500);
                    va.start();
                }
            }
        }

        // 显示未被聚合的标记并移回原位置
        for (Marker m : markers) {
            final AirGaodeMapMarker lost = markersByNative.get(m);
            if (lost.clusterState == 2) continue;
            m.setVisible(true);
            final LatLng startPoint = m.getPosition();
            final LatLng midPoint = lost.coordinate;
            final double latOffset = lost.coordinate.latitude - m.getPosition().latitude;
            final double lngOffset = lost.coordinate.longitude - m.getPosition().longitude;
            ValueAnimator va = ValueAnimator.ofFloat(0, 1);
            va.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {

                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    float t = (Float) animation.getAnimatedValue();
                    m.setPosition(new LatLng(startPoint.latitude + latOffset * t, startPoint.longitude + lngOffset * t));
                    if (t == 1) {
                        m.setPosition(midPoint);
                    }
                }
            });
            va.setDuration(500);
            va.start();
        }
    }

    /**
     * Euclidean distance in screen pixels; for example, (0,0) and (30,40) are 50 apart.
     */
    private double screenDistance(Point a, Point b) {
        double dx = a.x - b.x;
        double dy = a.y - b.y;
        return Math.sqrt(dx * dx + dy * dy);
    }
}
