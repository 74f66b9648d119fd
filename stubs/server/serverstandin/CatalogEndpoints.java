/*
 * Answers the app's requests about venues, rackets, media, practice sessions, watch workout
 * summaries, daily reports, feedback and sensor logs, all from the shared in-memory store.
 * register() maps each path to a handler that reads the request's JSON body or query and returns a
 * JSON body. Handlers that need a caller call requireUser first, and per-user records are filtered
 * by their user_id field. Errors are thrown as Failure with an HTTP status and a code. The
 * constructor seeds the racket catalogue that the brand, racket and add-racket handlers read.
 * Place searches for Gaode and Google Places are answered from the stored venues, nearest first.
 */
package serverstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static serverstandin.BackendStandIn.Failure;
import static serverstandin.BackendStandIn.Req;
import static serverstandin.BackendStandIn.arr;
import static serverstandin.BackendStandIn.lng;
import static serverstandin.BackendStandIn.num;
import static serverstandin.BackendStandIn.numAt;
import static serverstandin.BackendStandIn.obj;
import static serverstandin.BackendStandIn.plain;
import static serverstandin.BackendStandIn.str;

/**
 * Venues (and the place searches of Gaode and Google Places, answered from them), rackets, media
 * records, practice sessions, the watch's workout summaries, daily reports, feedback and sensor logs.
 */
class CatalogEndpoints {

    private final BackendStandIn standIn;
    private final Store store;

    CatalogEndpoints(BackendStandIn standIn) {
        this.standIn = standIn;
        this.store = standIn.store;
        addRacket(1, 1, "HEAD", 11, "Speed", 111, "Speed MP", "100", "300", "G2");
        addRacket(2, 1, "HEAD", 12, "Radical", 121, "Radical Pro", "98", "315", "G3");
        addRacket(3, 2, "Wilson", 21, "Blade", 211, "Blade 98", "98", "305", "G3");
        // the app's default racket (RacketRepository.addDefaultRacket)
        addRacket(28, 0, "Generic", 0, "Generic", 0, "Generic", "", "", "");
    }

    /**
     * The racket catalogue the stand-in serves, keyed as the app's Racket entity: a maker's series
     * (cilo) holds its models.
     */
    void addRacket(long racketId, int makerId, String maker, int ciloId, String cilo, int modelId, String model,
                   String headSize, String weight, String gripSize) {
        JsonObject racket = new JsonObject();
        racket.addProperty("racket_id", racketId);
        racket.addProperty("qr_code", "R" + racketId);
        racket.addProperty("maker_id", makerId);
        racket.addProperty("maker_name", maker);
        racket.addProperty("model_id", modelId);
        racket.addProperty("model_name", model);
        racket.addProperty("cilo_id", ciloId);
        racket.addProperty("cilo_name", cilo);
        racket.addProperty("head_size", headSize);
        racket.addProperty("weight", weight);
        racket.addProperty("grip_size", gripSize);
        racket.addProperty("image_id", "racket-" + racketId);
        store.rackets.put(racketId, racket);
    }

    void register() {
        standIn.route("POST", "/api/2/venues/list", this::listVenues);
        standIn.route("POST", "/api/2/venues/checkin", this::checkIn);
        standIn.route("POST", "/api/2/venues/request_map_image", this::requestMapImage);
        // Gaode's place/around requires a key and limits its results to a radius around the point.
        // This handler ignores both parameters and returns every venue whose name matches, however
        // far away it is.
        standIn.route("GET", "/v3/place/around", this::placesAround);
        // Google's nearby search requires an API key, and this handler ignores it. The only query
        // parameters it reads are location, keyword and pagetoken.
        standIn.route("GET", "/maps/api/place/nearbysearch/json", this::nearbySearch);

        standIn.route("POST", "/api/2/tennis/rackets/list_bands", this::listBrands);
        standIn.route("POST", "/api/2/tennis/rackets/list", this::listRackets);
        standIn.route("POST", "/api/2/tennis/rackets/user_rackets", req -> userRackets(req.requireUser().id));
        standIn.route("POST", "/api/2/user/tennis_rackets", this::racketsOfUser);
        standIn.route("POST", "/api/2/tennis/rackets/add", this::addUserRacket);
        standIn.route("POST", "/api/2/tennis/rackets/remove", this::removeUserRacket);
        standIn.route("POST", "/api/2/tennis/rackets/set_as_current", this::setCurrentRacket);
        standIn.route("POST", "/api/2/tennis/rackets/update", this::updateMountType);

        standIn.route("POST", "/api/2/media/upload_media", this::uploadMedia);
        standIn.route("POST", "/api/2/media/update_tags", this::updateTags);
        standIn.route("POST", "/api/2/media/remove_media", this::removeMedia);

        standIn.route("POST", "/api/2/tennis/engage/sessions", this::sessions);
        standIn.route("POST", "/api/2/tennis/engage/session_detail", this::sessionDetail);
        standIn.route("POST", "/api/2/tennis/engage/upload_play_session", this::uploadPlaySession);
        standIn.route("POST", "/api/2/tennis/engage/update_session_name", this::updateSessionName);
        standIn.route("POST", "/api/2/tennis/engage/remove_session", this::removeSession);
        standIn.route("POST", "/api/2/tennis/swings/log_engage_swings", this::logSwings);
        standIn.route("GET", "/users/-/sports", this::sportSummaries);

        standIn.route("POST", "/api/2/tennis/users/download_daily_reports", this::downloadDailyReports);
        standIn.route("POST", "/api/2/tennis/users/upload_daily_report", this::uploadDailyReport);
        standIn.route("POST", "/api/2/feedback/create", this::createFeedback);
        standIn.route("POST", "/api/2/log/tennis_sensor_info", req -> log(req, "info"));
        standIn.route("POST", "/api/2/log/tennis_sensor_error", req -> log(req, "error"));
    }

    // ---------------------------------------------------------------- venues

    private static double[] latLng(List<JsonElement> coordinates) throws Failure {
        if (coordinates.size() != 2) {
            throw new Failure(422, "invalid_coordinates", "The place has no valid coordinates.");
        }
        return new double[]{numAt(coordinates, 0), numAt(coordinates, 1)};
    }

    /**
     * Meters between two latitude/longitude points.
     */
    static double distance(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1))
                * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    private static String mapImage(Req req, double lat, double lng) {
        return req.origin() + "/maps/static?center=" + plain(lat) + "," + plain(lng);
    }

    private JsonObject listVenues(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        double[] center = latLng(arr(req.json, "center"));
        double radius = num(req.json, "radius");
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : store.venues.values()) {
            double[] at = latLng(arr(venue, "coordinates"));
            double d = distance(center[0], center[1], at[0], at[1]);
            if (radius <= 0 || d <= radius) {
                JsonObject v = venueFor(venue, user);
                v.addProperty("distance", d);
                found.add(v);
            }
        }
        nearestFirst(found);
        JsonObject body = new JsonObject();
        body.add("venues", Store.array(found));
        return body;
    }

    private static void nearestFirst(List<JsonObject> venues) {
        Collections.sort(venues, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Double.compare(num(a, "distance"), num(b, "distance"));
            }
        });
    }

    /**
     * The venues whose name holds the keyword (case and spaces ignored), nearest to the point
     * first: what the place searches below find.
     */
    private List<JsonObject> venuesNear(double lat, double lng, String keyword) throws Failure {
        String key = keyword == null ? "" : keyword.replace(" ", "").toLowerCase(Locale.ROOT);
        List<JsonObject> found = new ArrayList<>();
        for (JsonObject venue : store.venues.values()) {
            if (str(venue, "name").replace(" ", "").toLowerCase(Locale.ROOT).contains(key)) {
                double[] at = latLng(arr(venue, "coordinates"));
                JsonObject v = venue.deepCopy();
                v.addProperty("distance", distance(lat, lng, at[0], at[1]));
                found.add(v);
            }
        }
        nearestFirst(found);
        return found;
    }

    /**
     * Gaode's place search around a point ("location" is "lng,lat"), which AMap's PoiSearch asks:
     * the venues nearest first, "offset" a page, "page" counted from 1.
     */
    private JsonObject placesAround(Req req) throws Exception {
        String[] at = req.query.get("location").split(",");
        List<JsonObject> found = venuesNear(Double.parseDouble(at[1]), Double.parseDouble(at[0]), req.query.get("keywords"));
        // When offset or page is missing, Integer.parseInt(null) throws here, whereas Gaode falls
        // back to 20 a page and page 1. A page past the end is clamped to an empty subList. For
        // example, 5 venues with offset 20 and page 2 give from = min(5, 20) = 5, so no pois.
        int size = Integer.parseInt(req.query.get("offset"));
        int from = Math.min(found.size(), (Integer.parseInt(req.query.get("page")) - 1) * size);
        JsonArray pois = new JsonArray();
        for (JsonObject venue : found.subList(from, Math.min(found.size(), from + size))) {
            List<JsonElement> c = arr(venue, "coordinates");
            JsonObject poi = new JsonObject();
            poi.addProperty("id", String.valueOf(lng(venue, "id")));
            poi.add("name", venue.get("name"));
            poi.addProperty("location", plain(numAt(c, 1)) + "," + plain(numAt(c, 0)));
            poi.add("address", venue.get("address"));
            pois.add(poi);
        }
        JsonObject body = new JsonObject();
        // The status is always "1", even when pois is empty. The body has no count, info or
        // infocode fields, all of which Gaode's answer carries.
        body.addProperty("status", "1");
        body.add("pois", pois);
        return body;
    }

    /**
     * Google Places' nearby search ranked by distance ("location" is "lat,lng"): the venues
     * nearest first, 20 a page, and while more remain a next_page_token naming where the next
     * page starts.
     */
    private JsonObject nearbySearch(Req req) throws Exception {
        String[] at = req.query.get("location").split(",");
        List<JsonObject> found = venuesNear(Double.parseDouble(at[0]), Double.parseDouble(at[1]), req.query.get("keyword"));
        String token = req.query.get("pagetoken");
        // The token is the start index written as a decimal string, whereas Google's page tokens
        // are opaque. Google also stops after 60 results, while this handler pages through every
        // venue. For example, with 45 matches the first page is 0 to 19 with token "20", the
        // second is 20 to 39 with token "40", and the third is 40 to 44 with no token.
        int from = token == null ? 0 : Math.min(found.size(), Integer.parseInt(token));
        JsonArray results = new JsonArray();
        for (JsonObject venue : found.subList(from, Math.min(found.size(), from + 20))) {
            List<JsonElement> c = arr(venue, "coordinates");
            JsonObject location = new JsonObject();
            location.add("lat", c.get(0));
            location.add("lng", c.get(1));
            JsonObject geometry = new JsonObject();
            geometry.add("location", location);
            JsonObject place = new JsonObject();
            place.add("name", venue.get("name"));
            place.add("vicinity", venue.get("address"));
            // Each result carries only name, vicinity and geometry.location. Google's results also
            // carry place_id and other fields, which are absent here.
            place.add("geometry", geometry);
            results.add(place);
        }
        JsonObject body = new JsonObject();
        // The status is "OK" even when results is empty, whereas Google answers ZERO_RESULTS for
        // an empty search.
        body.addProperty("status", "OK");
        body.add("results", results);
        if (from + 20 < found.size()) {
            body.addProperty("next_page_token", String.valueOf(from + 20));
        }
        return body;
    }

    private JsonObject venueFor(JsonObject venue, Store.UserRec user) {
        JsonObject v = venue.deepCopy();
        JsonObject mine = obj(v, "checkins_by_user");
        v.remove("checkins_by_user");
        v.addProperty("my_checkins", mine == null ? 0 : lng(mine, String.valueOf(user.id)));
        return v;
    }

    /**
     * venue_id 0 creates the venue from the name, address and coordinates; either way the
     * caller's check-in is counted.
     */
    private JsonObject checkIn(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        long venueId = lng(req.json, "venue_id");
        JsonObject venue;
        if (venueId == 0) {
            String name = str(req.json, "venue_name");
            if (name == null || name.trim().isEmpty()) {
                throw new Failure(422, "invalid_name", "The court needs a name.");
            }
            double[] at = latLng(arr(req.json, "coordinates"));
            venue = new JsonObject();
            venue.addProperty("id", store.nextId());
            venue.addProperty("name", name.trim());
            venue.addProperty("address", str(req.json, "venue_address"));
            JsonArray coordinates = new JsonArray();
            coordinates.add(at[0]);
            coordinates.add(at[1]);
            venue.add("coordinates", coordinates);
            venue.addProperty("map_image", mapImage(req, at[0], at[1]));
            venue.addProperty("cover_image", mapImage(req, at[0], at[1]));
            venue.addProperty("checkins", 0);
            venue.add("checkins_by_user", new JsonObject());
            store.venues.put(lng(venue, "id"), venue);
        } else {
            venue = store.venues.get(venueId);
            if (venue == null) {
                throw new Failure(404, "venue_not_found", "This court does not exist.");
            }
        }
        venue.addProperty("checkins", lng(venue, "checkins") + 1);
        JsonObject mine = obj(venue, "checkins_by_user");
        mine.addProperty(String.valueOf(user.id), lng(mine, String.valueOf(user.id)) + 1);
        JsonObject body = new JsonObject();
        body.add("venue", venueFor(venue, user));
        return body;
    }

    private JsonObject requestMapImage(Req req) throws Exception {
        req.requireUser();
        double[] at = latLng(arr(req.json, "coordinates"));
        JsonObject body = new JsonObject();
        body.addProperty("url", mapImage(req, at[0], at[1]));
        return body;
    }

    // ---------------------------------------------------------------- rackets

    /**
     * Every maker's series, one row each with its maker.
     */
    private JsonObject listBrands(Req req) throws Exception {
        req.requireUser();
        Map<Long, JsonObject> series = new LinkedHashMap<>();
        for (JsonObject racket : store.rackets.values()) {
            JsonObject row = new JsonObject();
            for (String key : new String[]{"maker_id", "maker_name", "cilo_id", "cilo_name"}) {
                row.add(key, racket.get(key));
            }
            series.put(lng(racket, "cilo_id"), row);
        }
        JsonObject body = new JsonObject();
        body.add("bands", Store.array(series.values()));
        return body;
    }

    private JsonObject listRackets(Req req) throws Exception {
        req.requireUser();
        long makerId = lng(req.json, "maker_id");
        List<JsonObject> rackets = new ArrayList<>();
        for (JsonObject racket : store.rackets.values()) {
            if (lng(racket, "maker_id") == makerId) {
                rackets.add(racket);
            }
        }
        JsonObject body = new JsonObject();
        body.add("rackets", Store.array(rackets));
        return body;
    }

    private JsonObject userRackets(long userId) {
        List<JsonObject> rackets = new ArrayList<>();
        for (JsonObject racket : store.userRackets.values()) {
            if (lng(racket, "user_id") == userId) {
                rackets.add(racket);
            }
        }
        JsonObject body = new JsonObject();
        body.add("user_rackets", Store.array(rackets));
        return body;
    }

    private JsonObject racketsOfUser(Req req) throws Exception {
        req.requireUser();
        long userId = lng(req.json, "user_id");
        if (!store.users.containsKey(userId)) {
            throw new Failure(404, "user_not_found", "This user does not exist.");
        }
        return userRackets(userId);
    }

    private JsonObject addUserRacket(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject racket = store.rackets.get(lng(req.json, "racket_id"));
        if (racket == null) {
            throw new Failure(404, "racket_not_found", "This racket is not in the catalogue.");
        }
        String now = String.valueOf(System.currentTimeMillis() / 1000);
        JsonObject userRacket = new JsonObject();
        long id = store.nextId();
        userRacket.addProperty("user_racket_id", id);
        userRacket.addProperty("user_id", user.id);
        userRacket.add("racket_id", racket.get("racket_id"));
        userRacket.add("racket_data_id", racket.get("racket_id"));
        for (String key : new String[]{"qr_code", "maker_name", "model_name", "maker_id", "model_id", "image_id", "thumbnail_url"}) {
            if (racket.has(key)) {
                userRacket.add(key, racket.get(key));
            }
        }
        userRacket.addProperty("created_at", now);
        userRacket.addProperty("updated_at", now);
        userRacket.addProperty("mount_type", (int) num(req.json, "mount_type"));
        userRacket.addProperty("current", userRackets(user.id).getAsJsonArray("user_rackets").size() == 0);
        store.userRackets.put(id, userRacket);
        JsonObject body = new JsonObject();
        body.add("user_racket", userRacket);
        return body;
    }

    private JsonObject ownRacket(Req req, Store.UserRec user) throws Failure {
        JsonObject racket = store.userRackets.get(lng(req.json, "user_racket_id"));
        if (racket == null || lng(racket, "user_id") != user.id) {
            throw new Failure(404, "user_racket_not_found", "This racket is not yours.");
        }
        return racket;
    }

    private JsonObject removeUserRacket(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        store.userRackets.remove(lng(ownRacket(req, user), "user_racket_id"));
        return new JsonObject();
    }

    private JsonObject setCurrentRacket(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject current = ownRacket(req, user);
        for (JsonObject racket : store.userRackets.values()) {
            if (lng(racket, "user_id") == user.id) {
                racket.addProperty("current", racket == current);
            }
        }
        user.profile.add("current_racket", current.get("user_racket_id"));
        return new JsonObject();
    }

    private JsonObject updateMountType(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject racket = ownRacket(req, user);
        racket.addProperty("mount_type", (int) num(req.json, "mount_type"));
        racket.addProperty("updated_at", String.valueOf(System.currentTimeMillis() / 1000));
        return new JsonObject();
    }

    // ---------------------------------------------------------------- media

    /**
     * A media record from an uploaded (committed) file key; its video and thumbnail are the
     * uploaded renditions.
     */
    private JsonObject uploadMedia(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject in = obj(req.json, "media");
        Store.FileRec file = store.files.get(str(in, "file_key"));
        if (file == null || file.storedRegion == null) {
            throw new Failure(404, "file_not_found", "The file was not uploaded.");
        }
        JsonObject media = in.deepCopy();
        long id = store.nextId();
        media.addProperty("id", id);
        media.addProperty("creator_id", user.id);
        String video = file.urls.get("video");
        String thumbnail = file.urls.containsKey("thumbnail") ? file.urls.get("thumbnail") : file.urls.get("photo");
        media.addProperty("video", video);
        media.addProperty("thumbnail", thumbnail);
        store.media.put(id, media);
        JsonObject out = new JsonObject();
        out.addProperty("id", id);
        out.addProperty("video", video);
        out.addProperty("thumbnail", thumbnail);
        JsonObject body = new JsonObject();
        body.add("media", out);
        return body;
    }

    private JsonObject ownMedia(Req req, Store.UserRec user) throws Failure {
        JsonObject media = store.media.get(lng(req.json, "media_id"));
        if (media == null) {
            throw new Failure(404, "media_not_found", "This video no longer exists.");
        }
        if (lng(media, "creator_id") != user.id) {
            throw new Failure(403, "not_creator", "Only its creator can change this video.");
        }
        return media;
    }

    private JsonObject updateTags(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject media = ownMedia(req, user);
        JsonObject tags = obj(req.json, "tags");
        media.add("tags", tags == null ? new JsonObject() : tags);
        return new JsonObject();
    }

    private JsonObject removeMedia(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        store.media.remove(lng(ownMedia(req, user), "id"));
        return new JsonObject();
    }

    /**
     * As the report's media_files read it: coordinates as strings, flags as 0/1, tags never null.
     */
    static JsonObject renderMedia(JsonObject media) {
        JsonObject m = new JsonObject();
        for (String key : new String[]{"id", "media_type", "creator_id", "shot_at", "duration", "width", "height", "fps"}) {
            m.addProperty(key, lng(media, key));
        }
        m.addProperty("latitude", plain(num(media, "latitude")));
        m.addProperty("longitude", plain(num(media, "longitude")));
        m.add("video", media.get("video"));
        m.add("thumbnail", media.get("thumbnail"));
        JsonObject tags = obj(media, "tags");
        m.add("tags", tags == null ? new JsonObject() : tags);
        m.addProperty("is_collection", (int) num(media, "is_collection"));
        m.addProperty("is_edited", (int) num(media, "is_edited"));
        return m;
    }

    // ---------------------------------------------------------------- practice

    private List<JsonObject> sessionsOf(long userId) {
        List<JsonObject> sessions = new ArrayList<>();
        for (JsonObject session : store.playSessions.values()) {
            if (lng(session, "user_id") == userId) {
                sessions.add(session);
            }
        }
        Collections.sort(sessions, new Comparator<JsonObject>() {
            @Override
            public int compare(JsonObject a, JsonObject b) {
                return Long.compare(lng(b, "id"), lng(a, "id"));
            }
        });
        return sessions;
    }

    /**
     * The caller's sessions, newest first, older than the "before" session id when it is given.
     */
    private JsonObject sessions(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        long before = lng(req.json, "before");
        JsonArray sessions = new JsonArray();
        for (JsonObject session : sessionsOf(user.id)) {
            if (before > 0 && lng(session, "id") >= before) {
                continue;
            }
            JsonObject s = new JsonObject();
            for (String key : new String[]{"id", "name", "started_at", "ended_at", "strokes", "flags"}) {
                s.add(key, session.get(key));
            }
            sessions.add(s);
            if (sessions.size() == 20) {
                break;
            }
        }
        JsonObject body = new JsonObject();
        body.add("sessions", sessions);
        return body;
    }

    private JsonObject ownSession(Store.UserRec user, long id) throws Failure {
        JsonObject session = store.playSessions.get(id);
        if (session == null || lng(session, "user_id") != user.id) {
            throw new Failure(404, "session_not_found", "This practice session no longer exists.");
        }
        return session;
    }

    private JsonObject sessionDetail(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject session = ownSession(user, lng(req.json, "session_id"));
        JsonObject s = new JsonObject();
        s.add("flags", session.get("flags"));
        JsonObject report = obj(session, "report");
        s.add("report", report == null ? new JsonObject() : report);
        JsonObject body = new JsonObject();
        body.add("session", s);
        return body;
    }

    private JsonObject uploadPlaySession(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonObject in = obj(req.json, "session");
        if (in == null) {
            throw new Failure(422, "session_missing", "No session was sent.");
        }
        JsonObject session = in.deepCopy();
        long id = store.nextId();
        session.addProperty("id", id);
        session.addProperty("user_id", user.id);
        store.playSessions.put(id, session);
        JsonObject body = new JsonObject();
        body.addProperty("session_id", id);
        return body;
    }

    private JsonObject updateSessionName(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        ownSession(user, lng(req.json, "session_id")).addProperty("name", str(req.json, "name"));
        return new JsonObject();
    }

    private JsonObject removeSession(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        store.playSessions.remove(lng(ownSession(user, lng(req.json, "id")), "id"));
        return new JsonObject();
    }

    private JsonObject logSwings(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        List<JsonElement> swings = arr(req.json, "swings");
        for (JsonElement swing : swings) {
            JsonObject s = swing.getAsJsonObject().deepCopy();
            s.addProperty("user_id", user.id);
            store.swings.add(s);
        }
        JsonObject body = new JsonObject();
        body.addProperty("message", swings.size() + " swings logged.");
        return body;
    }

    /**
     * The caller's watch workouts (the summary service's items, camelCase keys, times in seconds)
     * that started within the dates (yyyy-MM-dd, both included, this machine's time zone).
     */
    private JsonObject sportSummaries(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.US);
        long from;
        long to;
        try {
            from = format.parse(req.query.get("startDate")).getTime() / 1000;
            to = format.parse(req.query.get("endDate")).getTime() / 1000 + 24L * 3600;
        } catch (ParseException | NullPointerException e) {
            throw new Failure(422, "invalid_date", "startDate and endDate must be yyyy-MM-dd.");
        }
        String category = req.query.get("sportCategory");
        JsonArray items = new JsonArray();
        List<JsonObject> workouts = store.watchWorkouts.get(user.id);
        for (JsonObject item : workouts == null ? new ArrayList<JsonObject>() : workouts) {
            long started = lng(item, "startTime");
            if (started >= from && started < to && (category == null || category.equals(str(item, "type")))) {
                items.add(item);
            }
        }
        JsonObject body = new JsonObject();
        body.add("items", items);
        return body;
    }

    // ---------------------------------------------------------------- daily reports, feedback, logs

    private JsonObject downloadDailyReports(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        long start = lng(req.json, "start_date");
        long end = lng(req.json, "end_date");
        JsonArray reports = new JsonArray();
        Map<Integer, JsonElement> days = store.dailyReports.get(user.id);
        if (days != null) {
            for (Map.Entry<Integer, JsonElement> day : days.entrySet()) {
                if (day.getKey() >= start && day.getKey() <= end) {
                    JsonObject r = new JsonObject();
                    r.addProperty("date_int", day.getKey());
                    r.add("report", day.getValue());
                    reports.add(r);
                }
            }
        }
        JsonObject body = new JsonObject();
        body.add("reports", reports);
        return body;
    }

    private JsonObject uploadDailyReport(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        int date = (int) num(req.json, "date_int");
        JsonElement report = req.json.get("report");
        if (date <= 0 || report == null) {
            throw new Failure(422, "report_missing", "date_int and report are required.");
        }
        Map<Integer, JsonElement> days = store.dailyReports.get(user.id);
        if (days == null) {
            days = new java.util.TreeMap<>();
            store.dailyReports.put(user.id, days);
        }
        days.put(date, report);
        return new JsonObject();
    }

    private JsonObject createFeedback(Req req) throws Exception {
        String text = str(req.json, "feedback");
        if (text == null || text.trim().isEmpty()) {
            throw new Failure(422, "feedback_empty", "Please write your feedback.");
        }
        JsonObject feedback = req.json.deepCopy();
        Store.UserRec user = req.user();
        if (user != null) {
            feedback.addProperty("user_id", user.id);
        }
        store.feedback.add(feedback);
        JsonObject body = new JsonObject();
        body.addProperty("message", "Thank you for your feedback.");
        return body;
    }

    private JsonObject log(Req req, String kind) {
        JsonObject item = obj(req.json, "log_item");
        JsonObject entry = new JsonObject();
        entry.addProperty("kind", kind);
        entry.add("log_item", item == null ? new JsonObject() : item);
        store.sensorLogs.add(entry);
        return new JsonObject();
    }
}
