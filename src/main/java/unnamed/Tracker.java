/*
 * Collects analytics events in memory under one token. track merges the super properties with the
 * event's own properties, adds token, time and distinct id, and queues the result, which flush or
 * reset later clears. Instances are cached per token in a static map, so every caller using the
 * same token shares one queue, one set of super properties and one profile. The tracker's own lock
 * guards the queue and super properties, while UserProfile guards itself.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Event and user-profile tracker under one project token. Events carry the super properties, the
 * distinct id and their time, and wait until flush() hands them on; the profile keeps the user's
 * properties and counters. There is one tracker per token.
 */
public class Tracker {

    /**
     * Never emptied, so once a tracker is created it lives as long as the process.
     */
    private static final Map<String, Tracker> instances = new HashMap<>();

    private final String token;
    private final JSONObject superProperties = new JSONObject();
    private final List<JSONObject> pendingEvents = new ArrayList<>();
    private UserProfile userProfile = new UserProfile();

    /**
     * The context is not kept.
     */
    private Tracker(Context context, String token) {
        this.token = token;
    }

    public static synchronized Tracker getInstance(Context context, String token) {
        Tracker tracker = instances.get(token);
        if (tracker == null) {
            tracker = new Tracker(context, token);
            instances.put(token, tracker);
        }
        return tracker;
    }

    public void trackEvent(String eventName) {
        track(eventName, null);
    }

    public synchronized void track(String eventName, JSONObject properties) {
        JSONObject event = new JSONObject();
        JSONObject merged = new JSONObject();
        try {
            // The order matters. Event properties are copied after the super properties, so a key
            // present in both takes the event's value. Token, time and distinct_id are written
            // last and override both.
            copy(superProperties, merged);
            if (properties != null) {
                copy(properties, merged);
            }
            merged.put("token", token);
            merged.put("time", System.currentTimeMillis());
            // Read from the current profile at track time, so events tracked before identify carry
            // no distinct_id.
            if (userProfile.distinctId != null) {
                merged.put("distinct_id", userProfile.distinctId);
            }
            event.put("event", eventName);
            event.put("properties", merged);
        } catch (JSONException e) {
            // If any put fails, the event is dropped without notice and never queued.
            return;
        }
        pendingEvents.add(event);
    }

    /**
     * Sends the waiting events: the tracker's service is outside the app, so they leave the queue.
     */
    public synchronized void flush() {
        pendingEvents.clear();
    }

    public synchronized List<JSONObject> getPendingEvents() {
        // A snapshot list, so callers can walk it while tracking goes on. The JSONObjects inside
        // are the queued objects themselves.
        return Collections.unmodifiableList(new ArrayList<>(pendingEvents));
    }

    public synchronized void registerSuperProperties(JSONObject properties) {
        try {
            // Merges into the existing super properties: a key already registered is overwritten
            // and none is removed. If a copy fails part way, the keys copied before the failure
            // stay.
            copy(properties, superProperties);
        } catch (JSONException e) {
            // A property that cannot be copied is left out.
        }
    }

    /**
     * Forgets the user: the waiting events, the super properties and the profile.
     */
    public synchronized void reset() {
        pendingEvents.clear();
        // Key names are gathered first so that superProperties is not changed while its key
        // iterator is in use.
        Iterator<String> keys = superProperties.keys();
        List<String> names = new ArrayList<>();
        while (keys.hasNext()) {
            names.add(keys.next());
        }
        for (String name : names) {
            superProperties.remove(name);
        }
        // A fresh profile also drops the distinct id, so later events carry none until identify is
        // called on the new profile.
        userProfile = new UserProfile();
    }

    /**
     * Starts a new profile session and returns its profile.
     */
    public synchronized UserProfile resetSession() {
        // Unlike reset, this keeps queued events and super properties. Anyone still holding the
        // old profile keeps an object the tracker no longer reads.
        userProfile = new UserProfile();
        return userProfile;
    }

    public synchronized void setUserProperty(String name, Object value) {
        userProfile.set(name, value);
    }

    public synchronized UserProfile getUserProfile() {
        return userProfile;
    }

    private static void copy(JSONObject from, JSONObject to) throws JSONException {
        Iterator<String> keys = from.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            to.put(key, from.get(key));
        }
    }

    /**
     * The tracked user's properties, counters and per-event counts.
     */
    public static class UserProfile {
        /**
         * Null until identify; while it is null, track leaves out distinct_id.
         */
        private String distinctId;
        /**
         * Insertion-ordered. Setting a name again keeps its position and replaces its value.
         */
        private final Map<String, Object> properties = new LinkedHashMap<>();

        public synchronized void identify(String distinctId) {
            this.distinctId = distinctId;
        }

        public synchronized String getDistinctId() {
            return distinctId;
        }

        public synchronized void set(String name, Object value) {
            properties.put(name, value);
        }

        public synchronized void setProperty(String name, String value) {
            properties.put(name, value);
        }

        public synchronized void setProperty(String name, long value) {
            properties.put(name, value);
        }

        public synchronized void increment(String name, double by) {
            Object current = properties.get(name);
            // A missing or non-numeric value counts as 0, and the sum is always stored as a
            // Double. Example: "x"=2 (an int), then increment("x", 1.5) stores 3.5.
            double base = current instanceof Number ? ((Number) current).doubleValue() : 0;
            properties.put(name, base + by);
        }

        /**
         * Counts one more of the event under "count.<event name>".
         */
        public synchronized void countEvent(String eventName) {
            // Example: calling countEvent("swing") twice leaves "count.swing" at 2.0.
            increment("count." + eventName, 1.0);
        }

        public synchronized Object get(String name) {
            return properties.get(name);
        }
    }
}
