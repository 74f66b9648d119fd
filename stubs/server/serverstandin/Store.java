package serverstandin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Everything the backend stand-in has been sent, in memory. One lock (the store itself) guards
 * all of it; the endpoints synchronize on it.
 */
public class Store {

    final AtomicLong ids = new AtomicLong(1000);

    final Map<Long, UserRec> users = new LinkedHashMap<>();
    /** session cookie value -> user id */
    final Map<String, Long> sessions = new LinkedHashMap<>();
    /** bearer access token -> user id */
    final Map<String, Long> accessTokens = new LinkedHashMap<>();
    final List<String> passwordResets = new ArrayList<>();

    final Map<Long, MatchRec> matches = new LinkedHashMap<>();
    final Map<Long, JsonObject> venues = new LinkedHashMap<>();
    final Map<Long, JsonObject> rackets = new LinkedHashMap<>();
    final Map<Long, JsonObject> userRackets = new LinkedHashMap<>();
    final Map<Long, JsonObject> media = new LinkedHashMap<>();
    final Map<Long, JsonObject> playSessions = new LinkedHashMap<>();
    /** user id -> the workouts the player's watch synced to its summary service */
    final Map<Long, List<JsonObject>> watchWorkouts = new LinkedHashMap<>();
    final List<JsonObject> swings = new ArrayList<>();
    /** user id -> date_int -> report */
    final Map<Long, Map<Integer, JsonElement>> dailyReports = new LinkedHashMap<>();
    final List<JsonObject> feedback = new ArrayList<>();
    final List<JsonObject> sensorLogs = new ArrayList<>();

    /** file key -> registered upload */
    final Map<String, FileRec> files = new LinkedHashMap<>();
    /** path served by GET (/uploads/..., /files/...) -> stored bytes */
    final Map<String, Blob> blobs = new LinkedHashMap<>();

    long nextId() {
        return ids.incrementAndGet();
    }

    static class UserRec {
        long id;
        String email;
        String password;
        /** "email", or the provider and its identity ("facebook:<token>") for an OAuth account */
        String identity;
        String authToken;
        /** profile and settings as the app sent them, snake_case keys */
        final JsonObject profile = new JsonObject();
    }

    static class PlayerRec {
        long userId;
        int position;
        /** 0 invited, 1 joined, 2 creator, 3 score rejected, 4 invitation declined */
        int relationship;
        long startedAt;
        long endedAt;
        String sensor;
        String sensorName;
        boolean uploadedReport;
    }

    static class MatchRec {
        long id;
        long creatorId;
        int matchType;
        /** 1 started live, 2 recorded afterwards */
        int context;
        /** 0 open, 1 score confirmed by every player */
        int status;
        boolean discarded;
        long startedAt;
        long updatedAt;
        long endedAt;
        String scores = "";
        long scoresUpdatedAt;
        long scoresUpdatedBy;
        double latitude;
        double longitude;
        long venueId;
        int noAdvantage;
        int tiebreak;
        int gamesInSet;
        long scorekeeperId;
        long pendingScorekeeperId;
        String coverImage;
        int eventSeq;
        final List<PlayerRec> players = new ArrayList<>();
        final List<JsonObject> confirmations = new ArrayList<>();
        final List<Integer> removed = new ArrayList<>();
        final List<JsonObject> events = new ArrayList<>();
        final Map<Long, JsonObject> playerReports = new LinkedHashMap<>();
        JsonObject matchReport;

        PlayerRec player(long userId) {
            for (PlayerRec p : players) {
                if (p.userId == userId) {
                    return p;
                }
            }
            return null;
        }
    }

    static class FileRec {
        String fileKey;
        long ownerId;
        String profile;
        String region;
        String storedRegion;
        JsonObject metadata;
        /** rendition key -> signature its presigned URL carries */
        final Map<String, String> signatures = new LinkedHashMap<>();
        /** rendition key -> public URL */
        final Map<String, String> urls = new LinkedHashMap<>();
    }

    static class Blob {
        final byte[] bytes;
        final String contentType;

        Blob(byte[] bytes, String contentType) {
            this.bytes = bytes;
            this.contentType = contentType;
        }
    }

    static JsonArray array(Iterable<? extends JsonElement> items) {
        JsonArray array = new JsonArray();
        for (JsonElement item : items) {
            array.add(item);
        }
        return array;
    }
}
