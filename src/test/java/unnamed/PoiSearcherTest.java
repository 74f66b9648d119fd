package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.facebook.react.bridge.CatalystInstance;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/**
 * Court search around a point: AMap's place search (answered here through the JVM's HTTP proxy
 * setting, as a run does) pages by number in steps of 20; Google Places pages by token.
 */
@RunWith(RobolectricTestRunner.class)
public class PoiSearcherTest {

    private HttpServer gaode;
    private final List<String> queries = new ArrayList<>();

    @Before
    public void setUp() throws IOException {
        gaode = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        gaode.createContext("/v3/place/around", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String query = exchange.getRequestURI().getRawQuery();
                queries.add(query);
                int count = query.contains("page=1&") ? 20 : 3;
                StringBuilder pois = new StringBuilder();
                for (int i = 0; i < count; i++) {
                    pois.append(i == 0 ? "" : ",").append("{\"id\":\"B").append(i)
                            .append("\",\"name\":\"Court ").append(i)
                            .append("\",\"location\":\"121.47").append(i).append(",31.23\"")
                            .append(",\"cityname\":\"Shanghai\",\"adname\":\"Huangpu\",\"address\":\"Road ")
                            .append(i).append("\"}");
                }
                byte[] body = ("{\"status\":\"1\",\"pois\":[" + pois + "]}").getBytes("UTF-8");
                exchange.sendResponseHeaders(200, body.length);
                OutputStream out = exchange.getResponseBody();
                out.write(body);
                out.close();
            }
        });
        gaode.start();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(gaode.getAddress().getPort()));
    }

    @After
    public void tearDown() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        gaode.stop(0);
    }

    @Test
    public void amapSearchPagesNearestCourtsUntilAShortPage() throws Exception {
        ReadableMap first = search("1");
        ReadableArray pois = first.getArray("pois");
        assertEquals(20, pois.size());
        assertEquals("Court 0", pois.getMap(0).getString("name"));
        assertEquals(31.23, pois.getMap(0).getMap("coord").getDouble("latitude"), 1e-9);
        assertEquals(121.470, pois.getMap(0).getMap("coord").getDouble("longitude"), 1e-9);
        assertEquals("ShanghaiHuangpuRoad 0", pois.getMap(0).getString("address"));
        assertEquals("2", first.getString("nextPageToken"));
        assertTrue(queries.get(0).contains("location=121.4737%2C31.2304"));
        assertTrue(queries.get(0).contains("sortrule=distance"));
        assertTrue(queries.get(0).contains("types=080000%7C"));

        ReadableMap second = search(first.getString("nextPageToken"));
        assertEquals(3, second.getArray("pois").size());
        assertEquals("-1", second.getString("nextPageToken"));

        ReadableMap end = search("-1");
        assertEquals(0, end.getArray("pois").size());
        assertEquals(2, queries.size());
    }

    @Test
    public void googlePlacesNeedsAKeyAndParsesPagesByToken() {
        CatalystInstance.NativeCall call = new CatalystInstance.NativeCall();
        WritableNativeMap params = searchParams("1");
        params.putString("query", "tennis court");
        PoiSearcher.getInstance().searchGooglePlaces(RuntimeEnvironment.getApplication(), params, call);
        assertFalse(call.isResolved());
        assertEquals("com.google.android.geo.API_KEY is undefined.", call.getRejectMessage());

        ReadableMap page = PoiSearcher.getInstance().parsePlacesResponse("{\"next_page_token\":\"tok2\",\"results\":["
                + "{\"name\":\"Club\",\"vicinity\":\"1 Main St\",\"geometry\":{\"location\":{\"lat\":51.5,\"lng\":-0.12}}},"
                + "{\"name\":\"No place\"}]}");
        assertEquals("tok2", page.getString("nextPageToken"));
        assertEquals(1, page.getArray("pois").size());
        assertEquals("1 Main St", page.getArray("pois").getMap(0).getString("address"));
        assertEquals(-0.12, page.getArray("pois").getMap(0).getMap("coord").getDouble("longitude"), 1e-9);
        assertEquals("-1", PoiSearcher.getInstance().parsePlacesResponse("{\"results\":[]}").getString("nextPageToken"));
    }

    private static WritableNativeMap searchParams(String pageToken) {
        WritableNativeMap coordinate = new WritableNativeMap();
        coordinate.putDouble("latitude", 31.2304);
        coordinate.putDouble("longitude", 121.4737);
        WritableNativeMap params = new WritableNativeMap();
        params.putMap("coordinate", coordinate);
        params.putString("pageToken", pageToken);
        return params;
    }

    private static ReadableMap search(String pageToken) throws InterruptedException {
        CatalystInstance.NativeCall call = new CatalystInstance.NativeCall();
        PoiSearcher.getInstance().searchPois(RuntimeEnvironment.getApplication(), searchParams(pageToken), call);
        for (int i = 0; i < 200 && !call.isSettled(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(call.isResolved());
        return (ReadableMap) call.getValue();
    }
}
