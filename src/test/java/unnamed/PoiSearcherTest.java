/*
 * Seeds the backend with 21 court check-ins and runs PoiSearcher's two searches from a fixed
 * point. Each result is read off a CatalystInstance.NativeCall once the call settles. searchPois
 * takes a page number as its token, while searchGooglePlaces takes the token the previous page
 * returned. Both must give the nearest 20 courts first, then the last court with "-1" as the next
 * token. parsePlacesResponse is checked separately: a result without geometry must be dropped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.bleui.SensorTestSupport;
import com.ixbetia.tennis.AppTestKit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Court search around a point finds the courts the backend stand-in holds, nearest first: AMap's
 * place search pages by number in steps of 20; Google Places pages by token.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearcherTest {

    @Before
    public void setUp() throws Exception {
        AppTestKit.signedInUser("courts@example.com");
        // 21 courts eastwards of the search point, sent farthest first.
        for (int i = 20; i >= 0; i--) {
            // Court i lies i * 0.001 degrees of longitude east at the same latitude, so distance
            // grows with i. Nearest first is therefore Court 0 to 20, the reverse of the order
            // posted.
            SensorTestSupport.post("venues/checkin", "{\"venue_id\":0,\"venue_name\":\"Court " + i
                    + "\",\"venue_address\":\"Road " + i + "\",\"coordinates\":[31.2304," + (121.4737 + i * 0.001) + "]}",
                    LoginSession.getInstance().getAccessToken()).getInputStream().close();
        }
    }

    @After
    public void tearDown() {
        AppTestKit.closeAll();
    }

    @Test
    public void amapSearchPagesNearestCourtsUntilAShortPage() throws Exception {
        ReadableMap first = search("1");
        ReadableArray pois = first.getArray("pois");
        // With 21 courts at 20 per page, page one holds Court 0 to Court 19 and offers page "2"
        // next.
        assertEquals(20, pois.size());
        assertEquals("Court 0", pois.getMap(0).getString("name"));
        assertEquals("Court 19", pois.getMap(19).getString("name"));
        assertEquals(31.2304, pois.getMap(0).getMap("coord").getDouble("latitude"), 1e-9);
        assertEquals(121.4737, pois.getMap(0).getMap("coord").getDouble("longitude"), 1e-9);
        assertEquals("Road 0", pois.getMap(0).getString("address"));
        assertEquals("2", first.getString("nextPageToken"));

        ReadableMap second = search(first.getString("nextPageToken"));
        // Page two holds only Court 20; this short page ends the search with "-1".
        assertEquals(1, second.getArray("pois").size());
        assertEquals("Court 20", second.getArray("pois").getMap(0).getString("name"));
        assertEquals("-1", second.getString("nextPageToken"));

        // Passing the end token back still resolves, with an empty list rather than an error.
        ReadableMap end = search("-1");
        assertEquals(0, end.getArray("pois").size());
    }

    @Test
    public void googlePlacesFindsTheSameCourtsPagedByToken() throws Exception {
        // A null token asks for the first page.
        ReadableMap first = searchGoogle(null);
        assertEquals(20, first.getArray("pois").size());
        assertEquals("Court 0", first.getArray("pois").getMap(0).getString("name"));
        assertEquals("Road 0", first.getArray("pois").getMap(0).getString("address"));
        ReadableMap second = searchGoogle(first.getString("nextPageToken"));
        assertEquals("Court 20", second.getArray("pois").getMap(0).getString("name"));
        assertEquals("-1", second.getString("nextPageToken"));

        ReadableMap page = PoiSearcher.getInstance().parsePlacesResponse("{\"results\":["
                + "{\"name\":\"Club\",\"vicinity\":\"1 Main St\",\"geometry\":{\"location\":{\"lat\":51.5,\"lng\":-0.12}}},"
                + "{\"name\":\"No place\"}]}");
        // Only one poi is left, because the second result has no geometry; the first one's
        // longitude comes from geometry.location.lng.
        assertEquals(1, page.getArray("pois").size());
        assertEquals(-0.12, page.getArray("pois").getMap(0).getMap("coord").getDouble("longitude"), 1e-9);
    }

    /**
     * Both searches send the same point, nested under coordinate, together with the page token,
     * which may be null.
     */
    private static WritableNativeMap searchParams(String pageToken) {
        WritableNativeMap coordinate = new WritableNativeMap();
        coordinate.putDouble("latitude", 31.2304);
        coordinate.putDouble("longitude", 121.4737);
        WritableNativeMap params = new WritableNativeMap();
        params.putMap("coordinate", coordinate);
        params.putString("pageToken", pageToken);
        return params;
    }

    private static ReadableMap searchGoogle(String pageToken) throws Exception {
        CatalystInstance.NativeCall call = new CatalystInstance.NativeCall();
        WritableNativeMap params = searchParams(pageToken);
        // Only the Google search sends a query text.
        params.putString("query", "court");
        PoiSearcher.getInstance().searchGooglePlaces(RuntimeEnvironment.getApplication(), params, call);
        return settled(call);
    }

    private static ReadableMap search(String pageToken) throws Exception {
        CatalystInstance.NativeCall call = new CatalystInstance.NativeCall();
        PoiSearcher.getInstance().searchPois(RuntimeEnvironment.getApplication(), searchParams(pageToken), call);
        return settled(call);
    }

    private static ReadableMap settled(CatalystInstance.NativeCall call) throws Exception {
        // Waits until the call settles, then requires it to have resolved, so a rejected search
        // fails here rather than at the cast.
        AppTestKit.await("the search", call::isSettled);
        assertTrue(call.isResolved());
        return (ReadableMap) call.getValue();
    }
}
