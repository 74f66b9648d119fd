package serverstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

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
 * Matches: start and record, live scoring, players and invitations, the scorekeeper hand-over,
 * reports, covers, venues of a match, and match history.
 */
class MatchEndpoints {

    private static final String M = "/api/2/tennis/matches/";

    private final BackendStandIn standIn;
    private final Store store;

    MatchEndpoints(BackendStandIn standIn) {
        this.standIn = standIn;
        this.store = standIn.store;
    }

    void register() {
        standIn.route("POST", M + "start_match", this::startMatch);
        standIn.route("POST", M + "record_match", this::recordMatch);
        standIn.route("POST", M + "end_match", this::endMatch);
        standIn.route("POST", M + "update_scores", this::updateScores);
        standIn.route("POST", M + "confirm_score", this::confirmScore);
        standIn.route("POST", M + "log_timeline_event", this::logTimelineEvent);
        standIn.route("POST", M + "add_player", this::addPlayer);
        standIn.route("POST", M + "join_match", this::joinMatch);
        standIn.route("POST", M + "reject_match", this::rejectMatch);
        standIn.route("POST", M + "discard_match", this::discardMatch);
        standIn.route("POST", M + "quit_match", this::quitMatch);
        standIn.route("POST", M + "reject_report", this::rejectReport);
        standIn.route("POST", M + "assign_scorekeeper", this::assignScorekeeper);
        standIn.route("POST", M + "accept_scorekeeper", this::acceptScorekeeper);
        standIn.route("POST", M + "reject_scorekeeper", this::rejectScorekeeper);
        standIn.route("POST", M + "action_required_matches", this::actionRequired);
        standIn.route("POST", M + "upload_report", this::uploadReport);
        standIn.route("POST", M + "get_report", this::getReport);
        standIn.route("POST", M + "update_cover_image", this::updateCoverImage);
        standIn.route("POST", M + "update_venue", this::updateVenue);
        standIn.route("POST", M + "user_matches", this::userMatches);
        standIn.route("POST", "/api/2/user/tennis_matches", this::matchesOfUser);
    }

    private Store.MatchRec match(Req req) throws Failure {
        Store.MatchRec match = store.matches.get(lng(req.json, "match_id"));
        if (match == null || match.discarded) {
            throw new Failure(404, "match_not_found", "This match no longer exists.");
        }
        return match;
    }

    private Store.PlayerRec player(Store.MatchRec match, Store.UserRec user) throws Failure {
        Store.PlayerRec player = match.player(user.id);
        if (player == null) {
            throw new Failure(403, "not_in_match", "You are not a player of this match.");
        }
        return player;
    }

    private Store.MatchRec newMatch(Req req, Store.UserRec creator, int context) {
        Store.MatchRec match = new Store.MatchRec();
        match.id = store.nextId();
        match.creatorId = creator.id;
        match.context = context;
        match.matchType = (int) num(req.json, "match_type");
        match.latitude = num(req.json, "latitude");
        match.longitude = num(req.json, "longitude");
        match.venueId = lng(req.json, "venue_id");
        match.updatedAt = System.currentTimeMillis();
        for (JsonElement e : arr(req.json, "players")) {
            JsonObject p = e.getAsJsonObject();
            Store.PlayerRec player = new Store.PlayerRec();
            player.userId = lng(p, "user_id");
            player.position = (int) num(p, "position");
            player.sensor = str(p, "sensor");
            player.sensorName = str(p, "sensor_name");
            player.relationship = player.userId == creator.id ? 2 : 0;
            match.players.add(player);
        }
        if (match.player(creator.id) == null) {
            Store.PlayerRec player = new Store.PlayerRec();
            player.userId = creator.id;
            player.relationship = 2;
            match.players.add(player);
        }
        store.matches.put(match.id, match);
        return match;
    }

    private JsonObject startMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = newMatch(req, user, 1);
        match.startedAt = lng(req.json, "started_at");
        match.gamesInSet = (int) num(req.json, "games_in_set");
        match.noAdvantage = (int) num(req.json, "no_advantage");
        match.tiebreak = (int) num(req.json, "tiebreak");
        long scorekeeper = lng(req.json, "scorekeeper_id");
        match.scorekeeperId = user.id;
        if (scorekeeper != 0 && scorekeeper != user.id) {
            match.pendingScorekeeperId = scorekeeper;
        }
        for (Store.PlayerRec player : match.players) {
            if (player.userId == user.id) {
                player.startedAt = match.startedAt;
            }
        }
        return withMatch(match, user);
    }

    private JsonObject recordMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = newMatch(req, user, 2);
        long now = System.currentTimeMillis();
        match.startedAt = now;
        match.endedAt = now;
        match.scorekeeperId = user.id;
        setScores(match, str(req.json, "scores"), user, now);
        return withMatch(match, user);
    }

    private void setScores(Store.MatchRec match, String scores, Store.UserRec by, long at) {
        if (scores == null || scores.equals(match.scores)) {
            return;
        }
        match.scores = scores;
        match.scoresUpdatedAt = at;
        match.scoresUpdatedBy = by.id;
        match.updatedAt = at;
        // a new score has to be confirmed again
        match.confirmations.clear();
        match.status = 0;
    }

    private JsonObject endMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user);
        long now = System.currentTimeMillis();
        match.endedAt = now;
        setScores(match, str(req.json, "scores"), user, now);
        for (Store.PlayerRec player : match.players) {
            if (player.endedAt == 0 && player.relationship != 4) {
                player.endedAt = now;
            }
        }
        return new JsonObject();
    }

    private JsonObject updateScores(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user);
        setScores(match, str(req.json, "scores"), user, System.currentTimeMillis());
        return new JsonObject();
    }

    /**
     * The caller confirms the current score; once every player other than the one who last set
     * it has confirmed, the match's score is confirmed (status 1).
     */
    private JsonObject confirmScore(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user);
        for (Iterator<JsonObject> it = match.confirmations.iterator(); it.hasNext(); ) {
            if (lng(it.next(), "user_id") == user.id) {
                it.remove();
            }
        }
        JsonObject confirmation = new JsonObject();
        confirmation.addProperty("user_id", user.id);
        confirmation.addProperty("action", 1);
        confirmation.addProperty("action_at", System.currentTimeMillis());
        match.confirmations.add(confirmation);
        boolean all = true;
        for (Store.PlayerRec player : match.players) {
            if (player.userId == match.scoresUpdatedBy || player.relationship >= 3) {
                continue;
            }
            boolean confirmed = false;
            for (JsonObject c : match.confirmations) {
                confirmed |= lng(c, "user_id") == player.userId;
            }
            all &= confirmed;
        }
        if (all) {
            match.status = 1;
        }
        return new JsonObject();
    }

    /**
     * Live scoring: the event is kept in sequence order (type 25 deletes the event of that seq),
     * the full score replaces the match's, and event_seq keeps the highest seq seen.
     */
    private JsonObject logTimelineEvent(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        if (match.scorekeeperId != user.id) {
            throw new Failure(403, "not_scorekeeper", "Only the scorekeeper can score this match.");
        }
        JsonObject event = obj(req.json, "event");
        if (event == null) {
            throw new Failure(422, "event_missing", "No event was sent.");
        }
        int seq = (int) num(event, "seq");
        for (Iterator<JsonObject> it = match.events.iterator(); it.hasNext(); ) {
            if ((int) num(it.next(), "seq") == seq) {
                it.remove();
            }
        }
        if ((int) num(event, "type") != 25) {
            match.events.add(event);
        }
        match.eventSeq = Math.max(match.eventSeq, seq);
        setScores(match, str(req.json, "full_scores"), user, System.currentTimeMillis());
        return new JsonObject();
    }

    private JsonObject addPlayer(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user);
        JsonObject p = obj(req.json, "player");
        long userId = lng(p, "user_id");
        if (p == null || !store.users.containsKey(userId)) {
            throw new Failure(404, "user_not_found", "This player has no account.");
        }
        int position = (int) num(p, "position");
        Store.PlayerRec player = match.player(userId);
        if (player == null) {
            for (Iterator<Store.PlayerRec> it = match.players.iterator(); it.hasNext(); ) {
                Store.PlayerRec other = it.next();
                if (other.position == position && other.userId != match.creatorId) {
                    it.remove();
                }
            }
            player = new Store.PlayerRec();
            player.userId = userId;
            match.players.add(player);
        }
        player.position = position;
        player.sensor = str(p, "sensor");
        match.updatedAt = System.currentTimeMillis();
        return new JsonObject();
    }

    private JsonObject joinMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        Store.PlayerRec player = player(match, user);
        if (player.relationship == 4) {
            throw new Failure(409, "invitation_declined", "You declined this match.");
        }
        if (player.relationship == 0) {
            player.relationship = 1;
        }
        player.startedAt = System.currentTimeMillis();
        String sensor = str(req.json, "sensor_address");
        if (sensor != null) {
            player.sensor = sensor;
        }
        return new JsonObject();
    }

    private JsonObject rejectMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        Store.PlayerRec player = player(match, user);
        player.relationship = 4;
        removeFromMatch(match, user);
        return new JsonObject();
    }

    private void removeFromMatch(Store.MatchRec match, Store.UserRec user) {
        if (!match.removed.contains((int) user.id)) {
            match.removed.add((int) user.id);
        }
        if (match.pendingScorekeeperId == user.id) {
            match.pendingScorekeeperId = 0;
        }
    }

    private JsonObject discardMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        if (match.creatorId != user.id) {
            throw new Failure(403, "not_creator", "Only the creator can discard this match.");
        }
        match.discarded = true;
        return new JsonObject();
    }

    private JsonObject quitMatch(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        Store.PlayerRec player = player(match, user);
        player.endedAt = System.currentTimeMillis();
        removeFromMatch(match, user);
        return new JsonObject();
    }

    private JsonObject rejectReport(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user).relationship = 3;
        match.status = 0;
        return new JsonObject();
    }

    private JsonObject assignScorekeeper(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        if (match.scorekeeperId != user.id && match.creatorId != user.id) {
            throw new Failure(403, "not_scorekeeper", "Only the scorekeeper can hand over scoring.");
        }
        long scorekeeper = lng(req.json, "scorekeeper_id");
        if (match.player(scorekeeper) == null) {
            throw new Failure(404, "user_not_found", "The new scorekeeper is not a player of this match.");
        }
        match.pendingScorekeeperId = scorekeeper;
        return new JsonObject();
    }

    private JsonObject acceptScorekeeper(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        if (match.pendingScorekeeperId != user.id) {
            throw new Failure(409, "not_pending_scorekeeper", "Scoring was not handed to you.");
        }
        match.scorekeeperId = user.id;
        match.pendingScorekeeperId = 0;
        JsonObject body = new JsonObject();
        body.addProperty("scores", match.scores);
        body.addProperty("event_seq", match.eventSeq);
        return body;
    }

    private JsonObject rejectScorekeeper(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        if (match.pendingScorekeeperId != user.id) {
            throw new Failure(409, "not_pending_scorekeeper", "Scoring was not handed to you.");
        }
        match.pendingScorekeeperId = 0;
        return new JsonObject();
    }

    /**
     * Matches waiting for the caller: invitations not answered yet and scoring handed to them.
     */
    private JsonObject actionRequired(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        JsonArray matches = new JsonArray();
        for (Store.MatchRec match : newestFirst(store.matches.values())) {
            Store.PlayerRec player = match.player(user.id);
            boolean invited = player != null && player.relationship == 0 && match.creatorId != user.id;
            if (!match.discarded && (invited || match.pendingScorekeeperId == user.id)) {
                matches.add(render(match, user));
            }
        }
        JsonObject body = new JsonObject();
        body.add("matches", matches);
        return body;
    }

    /**
     * Keeps the caller's report in the stored form: serve counts become *_cnt and average speeds
     * become totals (average times count).
     */
    private JsonObject uploadReport(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        Store.PlayerRec caller = player(match, user);
        JsonObject rally = obj(req.json, "match_report");
        if (rally != null) {
            match.matchReport = rally;
        }
        for (JsonElement e : arr(req.json, "player_reports")) {
            JsonObject in = e.getAsJsonObject();
            long userId = lng(in, "user_id");
            if (match.player(userId) == null) {
                continue;
            }
            JsonObject out = new JsonObject();
            out.addProperty("user_id", userId);
            for (String key : new String[]{"total_strokes", "sweet_spot_strokes", "active_time"}) {
                out.addProperty(key, lng(in, key));
            }
            out.addProperty("calories", num(in, "calories"));
            out.addProperty("max_serve_speed", num(in, "max_serve_speed"));
            long first = lng(in, "first_serves");
            long second = lng(in, "second_serves");
            out.addProperty("first_serve_cnt", first);
            out.addProperty("second_serve_cnt", second);
            out.addProperty("first_serve_total_speed", num(in, "avg_first_serve_speed") * first);
            out.addProperty("second_serve_total_speed", num(in, "avg_second_serve_speed") * second);
            JsonArray details = new JsonArray();
            for (JsonElement d : arr(in, "details")) {
                details.add(d);
            }
            out.add("details", details);
            match.playerReports.put(userId, out);
        }
        caller.uploadedReport = true;
        match.updatedAt = System.currentTimeMillis();
        return withReport(req, match, user);
    }

    private JsonObject getReport(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        return withReport(req, match(req), user);
    }

    private JsonObject withReport(Req req, Store.MatchRec match, Store.UserRec viewer) {
        JsonObject body = withMatch(match, viewer);
        JsonArray mediaFiles = new JsonArray();
        for (JsonObject media : store.media.values()) {
            if (lng(media, "game_id") == match.id) {
                mediaFiles.add(CatalogEndpoints.renderMedia(media));
            }
        }
        body.add("media_files", mediaFiles);
        return body;
    }

    /**
     * cover_key is the key of an uploaded photo (its photo rendition becomes the cover) or a URL.
     */
    private JsonObject updateCoverImage(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user);
        String key = str(req.json, "cover_key");
        if (key == null || key.isEmpty()) {
            throw new Failure(422, "cover_missing", "No cover image was sent.");
        }
        if (key.startsWith("http://") || key.startsWith("https://")) {
            match.coverImage = key;
        } else {
            Store.FileRec file = store.files.get(key);
            if (file == null || file.storedRegion == null) {
                throw new Failure(404, "file_not_found", "The cover image was not uploaded.");
            }
            match.coverImage = file.urls.containsKey("photo") ? file.urls.get("photo") : file.urls.values().iterator().next();
        }
        match.updatedAt = System.currentTimeMillis();
        return new JsonObject();
    }

    private JsonObject updateVenue(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        Store.MatchRec match = match(req);
        player(match, user);
        long venueId = lng(req.json, "venue_id");
        JsonObject venue = store.venues.get(venueId);
        if (venue == null) {
            throw new Failure(404, "venue_not_found", "This court does not exist.");
        }
        match.venueId = venueId;
        List<JsonElement> coordinates = arr(venue, "coordinates");
        match.latitude = numAt(coordinates, 0);
        match.longitude = numAt(coordinates, 1);
        return new JsonObject();
    }

    private JsonObject userMatches(Req req) throws Exception {
        Store.UserRec user = req.requireUser();
        return matchesOf(user, user, (int) num(req.json, "match_type"));
    }

    private JsonObject matchesOfUser(Req req) throws Exception {
        Store.UserRec viewer = req.requireUser();
        Store.UserRec user = store.users.get(lng(req.json, "user_id"));
        if (user == null) {
            throw new Failure(404, "user_not_found", "This user does not exist.");
        }
        return matchesOf(user, viewer, (int) num(req.json, "match_type"));
    }

    private JsonObject matchesOf(Store.UserRec user, Store.UserRec viewer, int matchType) {
        JsonArray matches = new JsonArray();
        for (Store.MatchRec match : newestFirst(store.matches.values())) {
            Store.PlayerRec player = match.player(user.id);
            if (match.discarded || player == null || match.removed.contains((int) user.id) || match.matchType != matchType) {
                continue;
            }
            matches.add(render(match, viewer));
        }
        JsonObject body = new JsonObject();
        body.add("matches", matches);
        return body;
    }

    private static List<Store.MatchRec> newestFirst(Iterable<Store.MatchRec> all) {
        List<Store.MatchRec> list = new ArrayList<>();
        for (Store.MatchRec match : all) {
            list.add(match);
        }
        Collections.sort(list, new Comparator<Store.MatchRec>() {
            @Override
            public int compare(Store.MatchRec a, Store.MatchRec b) {
                return Long.compare(b.startedAt, a.startedAt) != 0 ? Long.compare(b.startedAt, a.startedAt) : Long.compare(b.id, a.id);
            }
        });
        return list;
    }

    private JsonObject withMatch(Store.MatchRec match, Store.UserRec viewer) {
        JsonObject body = new JsonObject();
        body.addProperty("status", 200);
        body.add("match", render(match, viewer));
        return body;
    }

    /**
     * The match as the app's MatchBean reads it, for one viewer (user_id).
     */
    JsonObject render(Store.MatchRec match, Store.UserRec viewer) {
        JsonObject m = new JsonObject();
        m.addProperty("id", match.id);
        m.addProperty("cover_image", match.coverImage);
        m.addProperty("match_type", match.matchType);
        JsonObject venue = store.venues.get(match.venueId);
        if (venue != null) {
            JsonObject location = new JsonObject();
            location.addProperty("id", match.venueId);
            location.add("name", venue.get("name"));
            location.add("map_image", venue.get("map_image"));
            JsonArray coordinates = new JsonArray();
            List<JsonElement> c = arr(venue, "coordinates");
            coordinates.add(plain(numAt(c, 0)));
            coordinates.add(plain(numAt(c, 1)));
            location.add("coordinates", coordinates);
            m.add("location", location);
        }
        m.addProperty("context", match.context);
        m.addProperty("status", match.status);
        m.addProperty("started_at", match.startedAt);
        m.addProperty("updated_at", match.updatedAt);
        m.addProperty("ended_at", match.endedAt);
        m.addProperty("scores", match.scores);
        m.addProperty("scores_updated_at", match.scoresUpdatedAt);
        m.addProperty("scores_updated_by", match.scoresUpdatedBy);
        m.addProperty("latitude", plain(match.latitude));
        m.addProperty("longitude", plain(match.longitude));
        m.add("confirmation_info", Store.array(match.confirmations));
        m.add("player_reports", Store.array(match.playerReports.values()));
        JsonArray players = new JsonArray();
        for (Store.PlayerRec player : match.players) {
            players.add(renderPlayer(player));
        }
        m.add("players", players);
        JsonArray removed = new JsonArray();
        for (Integer id : match.removed) {
            removed.add(id);
        }
        m.add("user_id_list_removed_match", removed);
        m.addProperty("no_advantage", match.noAdvantage);
        m.addProperty("tiebreak", match.tiebreak);
        m.addProperty("games_in_set", match.gamesInSet);
        m.addProperty("scorekeeping_type", match.context);
        m.addProperty("user_id", viewer.id);
        m.add("head_to_head_report", JsonNull.INSTANCE);
        m.add("creator", userBean(match.creatorId));
        m.add("scorekeeper", userBean(match.scorekeeperId));
        m.add("pending_scorekeeper", userBean(match.pendingScorekeeperId));
        return m;
    }

    private JsonObject renderPlayer(Store.PlayerRec player) {
        Store.UserRec user = store.users.get(player.userId);
        JsonObject p = new JsonObject();
        p.addProperty("user_id", player.userId);
        if (user != null) {
            for (String key : new String[]{"first_name", "last_name", "username", "avatar_url"}) {
                p.add(key, user.profile.get(key));
            }
            p.addProperty("name", name(user));
        }
        p.addProperty("position", player.position);
        p.addProperty("relationship", player.relationship);
        p.addProperty("started_at", player.startedAt);
        p.addProperty("ended_at", player.endedAt);
        p.addProperty("sensor", player.sensor);
        p.addProperty("sensor_name", player.sensorName);
        p.addProperty("uploaded_player_report", player.uploadedReport);
        return p;
    }

    private JsonElement userBean(long id) {
        Store.UserRec user = store.users.get(id);
        if (user == null) {
            return JsonNull.INSTANCE;
        }
        JsonObject u = new JsonObject();
        u.addProperty("id", user.id);
        u.add("first_name", user.profile.get("first_name"));
        u.add("last_name", user.profile.get("last_name"));
        u.add("avatar_url", user.profile.get("avatar_url"));
        u.addProperty("name", name(user));
        return u;
    }

    static String name(Store.UserRec user) {
        String first = str(user.profile, "first_name");
        String last = str(user.profile, "last_name");
        String name = ((first == null ? "" : first) + " " + (last == null ? "" : last)).trim();
        return name.isEmpty() ? str(user.profile, "username") : name;
    }
}
