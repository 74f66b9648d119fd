/*
 * Drives the Gaode map view the way React Native JS does, creating views, setting children and
 * updating props through UIManagerModule. It then checks the events the map sends back, read
 * through ReactTestSupport.viewEvents as argument lists whose first item is the sender's tag and
 * whose second is the payload. Each test opens a HelpActivity to get a React root and builds the
 * map under it with createMap, which must run before addMarkers. The map is laid out at 1000 by
 * 1000 so that screen points map to known coordinates.
 */
package com.airbnb.android.react.maps.gaode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.graphics.Point;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeArray;
import com.facebook.react.bridge.WritableNativeMap;
import com.facebook.react.uimanager.NativeViewHierarchyManager;
import com.facebook.react.uimanager.UIBlock;
import com.facebook.react.uimanager.UIManagerModule;
import com.ixbetia.tennis.AppTestKit;
import com.ixbetia.tennis.feature.setting.view.HelpActivity;
import com.ixbetia.zplcommon.ReactTestSupport;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.List;

/**
 * The Gaode map component as JS drives it through the UIManager: props, marker children, touches,
 * clustering and the location dot, each answered by the events the map sends to JS.
 */
@RunWith(RobolectricTestRunner.class)
public class AirGaodeMapViewTest {

    /**
     * React tag of the map view; events from the map carry it as their first argument.
     */
    private static final int MAP = 100;
    private UIManagerModule uiManager;
    private int rootTag;

    @After
    public void closeScreens() {
        AppTestKit.closeAll();
    }

    @Before
    public void setUp() throws Exception {
        ReactTestSupport.resetBridgeSingletons();
        HelpActivity host = AppTestKit.open(HelpActivity.class, null);
        // The map is added under the ReactRootView that the activity's content view holds as its
        // first child.
        rootTag = ((ReactRootView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0))
                .getRootViewTag();
        uiManager = ReactTestSupport.bridge().getNativeModule(UIManagerModule.class);
    }

    @Test
    public void mapReportsReadyRegionTapsAndLongPresses() {
        AirGaodeMapView map = createMap(new WritableNativeMap());
        addMarkers(marker(101, "court-1", 31.2304, 121.4737), marker(102, "court-2", 31.30, 121.60));

        assertEquals(MAP, ReactTestSupport.viewEvents("onMapReady").get(0).get(0));

        // Setting the region prop moves the map, which then reports the new region in a topChange
        // event.
        uiManager.updateView(MAP, "AIRGaodeMap", regionProps(31.2304, 121.4737, 0.2));
        ReadableMap region = ((ReadableMap) last(ReactTestSupport.viewEvents("topChange")).get(1)).getMap("region");
        assertEquals(31.2304, region.getDouble("latitude"), 1e-3);
        assertEquals(121.4737, region.getDouble("longitude"), 1e-3);
        // Only a lower bound is checked, because the reported span may be wider than the 0.2 that
        // was asked for.
        assertTrue(region.getDouble("latitudeDelta") >= 0.2 - 1e-3);

        // Converts court-1's coordinate to a pixel so that the tap lands on that marker.
        Point court = map.map.getProjection().toScreenLocation(new LatLng(31.2304, 121.4737));
        tap(map, court.x, court.y);
        List<Object> markerPress = last(ReactTestSupport.viewEvents("onMarkerPress"));
        assertEquals(MAP, markerPress.get(0));
        assertEquals("court-1", ((ReadableMap) markerPress.get(1)).getString("id"));
        // A marker tap also sends onPress, but from the marker itself, so it carries tag 101.
        assertEquals(101, last(ReactTestSupport.viewEvents("onPress")).get(0));

        // The top-left corner lies north of the region centre at 500,500, so the pressed latitude
        // is higher.
        tap(map, 5, 5);
        ReadableMap press = (ReadableMap) last(ReactTestSupport.viewEvents("onPress")).get(1);
        assertEquals("press", press.getString("action"));
        assertTrue(press.getMap("coordinate").getDouble("latitude") > 31.2304);

        // The bottom-right corner lies east of the centre, so the longitude of the long press is
        // higher.
        longPress(map, 995, 995);
        ReadableMap longPress = (ReadableMap) last(ReactTestSupport.viewEvents("onLongPress")).get(1);
        assertTrue(longPress.getMap("coordinate").getDouble("longitude") > 121.4737);
    }

    @Test
    public void nearbyMarkersClusterUnderTheMostCrowdedOne() {
        WritableNativeMap props = new WritableNativeMap();
        // Markers that sit closer together on screen than this distance fold into one cluster.
        props.putDouble("clusterDistance", 60);
        AirGaodeMapView map = createMap(props);
        // Markers a, b and c lie within 0.0003 degrees of each other, while far is about 0.13
        // degrees away and must stay on its own.
        addMarkers(marker(201, "a", 31.2300, 121.4700), marker(202, "b", 31.2302, 121.4702),
                marker(203, "c", 31.2301, 121.4699), marker(204, "far", 31.30, 121.60));

        uiManager.updateView(MAP, "AIRGaodeMap", regionProps(31.25, 121.52, 0.2));
        // Lets 600 ms of main-looper time pass so that delayed work posted by the region change
        // has run before clustering is checked.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));

        AirGaodeMapMarker head = null;
        int hidden = 0;
        for (int i = 0; i < map.getFeatureCount(); i++) {
            AirGaodeMapMarker marker = (AirGaodeMapMarker) map.getFeature(i);
            if (!((Marker) marker.getFeature()).isVisible()) {
                hidden++;
            } else if (!marker.clusteredMarkers.isEmpty()) {
                head = marker;
            }
        }
        // Two of the three close markers are hidden and the visible one lists both of them; the
        // test doesn't fix which marker leads.
        assertEquals(2, hidden);
        assertEquals(2, head.clusteredMarkers.size());
        // Index 3 is far, because features follow the order in which addMarkers set them as
        // children.
        assertTrue(((Marker) ((AirGaodeMapMarker) map.getFeature(3)).getFeature()).isVisible());

        Point point = map.map.getProjection().toScreenLocation(head.coordinate);
        tap(map, point.x, point.y);
        ReadableMap press = (ReadableMap) last(ReactTestSupport.viewEvents("onPress")).get(1);
        // Tapping the cluster head reports its two hidden markers as children.
        assertEquals(2, press.getArray("children").size());
    }

    @Test
    public void locationDotFollowsTheDeviceFixAndIgnoresAFailure() {
        Application app = RuntimeEnvironment.getApplication();
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);

        // No provider on: the fix fails and the map sends nothing.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        createMap(showsUserLocation());
        assertTrue(ReactTestSupport.viewEvents("onMyLocationChange").isEmpty());
        // Drops the first root and the map under it, so the next map can reuse tag MAP under a new
        // root.
        uiManager.removeRootView(rootTag);

        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(22.5431);
        fix.setLongitude(114.0579);
        fix.setTime(System.currentTimeMillis());
        shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        // A new screen supplies the new root tag that createMap attaches the map to.
        HelpActivity host = AppTestKit.open(HelpActivity.class, null);
        rootTag = ((ReactRootView) ((ViewGroup) host.findViewById(android.R.id.content)).getChildAt(0))
                .getRootViewTag();
        createMap(showsUserLocation());

        ReadableMap coord = ((ReadableMap) last(ReactTestSupport.viewEvents("onMyLocationChange")).get(1))
                .getMap("coord");
        assertEquals(22.5431, coord.getDouble("latitude"), 1e-6);
        assertEquals(114.0579, coord.getDouble("longitude"), 1e-6);
    }

    private AirGaodeMapView createMap(WritableNativeMap props) {
        uiManager.createView(MAP, "AIRGaodeMap", rootTag, props);
        WritableNativeArray children = new WritableNativeArray();
        children.pushInt(MAP);
        uiManager.setChildren(rootTag, children);
        final AirGaodeMapView[] map = new AirGaodeMapView[1];
        // A UI block runs on the UI thread after the queued view operations, so the created view
        // can be looked up there. The one-element array carries that view out of the anonymous
        // class.
        uiManager.addUIBlock(new UIBlock() {
            @Override
            public void execute(NativeViewHierarchyManager views) {
                map[0] = (AirGaodeMapView) views.resolveView(MAP);
            }
        });
        // Running the main looper flushes the create, the setChildren and the UI block before the
        // result is read.
        shadowOf(Looper.getMainLooper()).idle();
        // A fixed size of 1000 by 1000 gives the projection a known screen area, and the tap tests
        // rely on its corners and centre.
        map[0].layout(0, 0, 1000, 1000);
        return map[0];
    }

    private static WritableNativeMap showsUserLocation() {
        WritableNativeMap props = new WritableNativeMap();
        props.putBoolean("showsUserLocation", true);
        return props;
    }

    private static WritableMap marker(int tag, String id, double latitude, double longitude) {
        WritableNativeMap coordinate = new WritableNativeMap();
        coordinate.putDouble("latitude", latitude);
        coordinate.putDouble("longitude", longitude);
        WritableNativeMap props = new WritableNativeMap();
        props.putInt("tag", tag);
        // addMarkers reads the tag prop back as the view tag, and identifier returns as id in
        // onMarkerPress.
        props.putString("identifier", id);
        props.putMap("coordinate", coordinate);
        return props;
    }

    private void addMarkers(WritableMap... markers) {
        WritableNativeArray tags = new WritableNativeArray();
        for (WritableMap props : markers) {
            uiManager.createView(props.getInt("tag"), "AIRGaodeMapMarker", rootTag, props);
            tags.pushInt(props.getInt("tag"));
        }
        // Sets all markers as the map's children in argument order, which fixes their feature
        // indexes.
        uiManager.setChildren(MAP, tags);
    }

    private static WritableMap regionProps(double latitude, double longitude, double delta) {
        WritableNativeMap region = new WritableNativeMap();
        region.putDouble("latitude", latitude);
        region.putDouble("longitude", longitude);
        region.putDouble("latitudeDelta", delta);
        region.putDouble("longitudeDelta", delta);
        WritableNativeMap props = new WritableNativeMap();
        props.putMap("region", region);
        return props;
    }

    private static void tap(AirGaodeMapView map, int x, int y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event follows the down by 50 ms, well short of the long-press timeout, so the
        // touch counts as a tap.
        map.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
        // Idling delivers the resulting events before the caller reads them.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void longPress(AirGaodeMapView map, int x, int y) {
        long now = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // Holding for longer than the long-press timeout before the up lets the long press fire.
        // Unlike tap, this method doesn't idle after the up.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ViewConfiguration.getLongPressTimeout() + 100));
        long later = SystemClock.uptimeMillis();
        map.dispatchTouchEvent(MotionEvent.obtain(now, later, MotionEvent.ACTION_UP, x, y, 0));
    }

    private static <T> T last(List<T> list) {
        // Throws on an empty list, so each use also asserts that at least one event of that name
        // was sent.
        return list.get(list.size() - 1);
    }
}
