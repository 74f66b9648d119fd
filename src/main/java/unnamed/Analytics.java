/*
 * Static facade that forwards events, super properties and user-profile changes to one shared
 * Tracker created by init. Each forwarding call is gated by isReady, which needs both the
 * debugMode flag given to init and a non-null tracker. Calls made before init, or after init with
 * debugMode false, therefore do nothing, but the name checks that run before that gate still
 * throw. The single-property helpers wrap their value in a new JSONObject and send it through
 * trackEvent(String, JSONObject), which checks the event name, logs through Logger and calls
 * tracker.track.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class Analytics {

	private static Tracker tracker;
	
	/**
	 * With false, init still creates the tracker but isReady stays false, so nothing is tracked.
	 */
	private static boolean debugMode;
	
	private static String TAG = Analytics.class.getSimpleName();
	
	public static void init(Context context, boolean debugMode, String appKey) {
		// Only the first call while tracker is null takes effect. Later calls are ignored
		// entirely, including their debugMode and appKey, because the flag is assigned only inside
		// this branch.
		if(tracker == null) {
			Analytics.debugMode = debugMode;
			
			tracker = Tracker.getInstance(context, appKey);
		}
	
	}
	
	public static Tracker getTracker() {
		return tracker;
	}
	
	/**
	 * track event without properties
	 */
	public static void trackAndCountEvent(String eventName) {
		// Calls tracker.trackEvent directly rather than this class's trackEvent, so an empty name
		// is not rejected here and no debug line is logged.
		if(isReady()) {	
			tracker.trackEvent(eventName);
			//这里需要同时更新这个event的event count.
			tracker.getUserProfile().countEvent(eventName);
		}
	}
	
	public static void flush() {
		if (isReady()) {
			tracker.flush();
		}
	}
	
	/**
	 * track event with null properties
	 */
	public static void trackEvent(String eventName) {
		if(isReady()) {
			// Because the isReady check comes first, an empty name passed here does not throw
			// while tracking is off, unlike a direct call to the two-argument overload.
			trackEvent(eventName, null);
		}
	}

	public static void trackEvent(String eventName, JSONObject properties) {
		// The name check runs before isReady, so a null or empty name throws even when tracking is
		// disabled.
		if (TextUtils.isEmpty(eventName)) {
			throw new IllegalArgumentException("event name should not be null or empty!");
		}
		
		if(isReady()) {
			Logger.logDebug(TAG, "trackEvent(), eventName = " + eventName + ", content = " + properties);
			tracker.track(eventName, properties);
		}	
	}
	
	/**
	 * track event with boolean property
	 */
	public static void trackBooleanProperty(String eventName, String booleanPropertyName, boolean booleanPropertyValue) {
		// Only the property name is checked here. eventName is validated in trackEvent, and only
		// when tracking is ready.
		if (TextUtils.isEmpty(booleanPropertyName)) {
			throw new IllegalArgumentException("booleanPropertyName should not be null or empty!");
		}
		
		if(isReady()) {
			JSONObject properties = new JSONObject();
			// A failed put is only printed, and the event is still sent, with an empty property
			// object.
			try {
				properties.put(booleanPropertyName, booleanPropertyValue);
			} catch (Exception e) {
				e.printStackTrace();
			}
			trackEvent(eventName, properties);
		}	
	}

    public static void trackStringProperty(String eventName, String stringPropertyName, String stringPropertyValue) {
        if (TextUtils.isEmpty(stringPropertyName)) {
            throw new IllegalArgumentException("stringPropertyName should not be null or empty!");
        }

        if(isReady()) {
            JSONObject properties = new JSONObject();
            // Unlike the boolean variant, trackEvent runs inside the try. A failed put skips the
            // event, and the IllegalArgumentException trackEvent throws for an empty event name is
            // caught and printed instead of reaching the caller. A null value makes JSONObject.put
            // drop the key, so the event carries no properties.
            try {
                properties.put(stringPropertyName, stringPropertyValue);
                trackEvent(eventName, properties);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

	/**
	 * track event with properties
	 */
	public static void trackLongProperty(String eventName, String intPropertyName, long intPropertyValue) {
		if (TextUtils.isEmpty(intPropertyName)) {
			throw new IllegalArgumentException("intPropertyName should not be null or empty!");
		}
		
		if(isReady()) {
			JSONObject properties = new JSONObject();
			try {
				properties.put(intPropertyName, intPropertyValue);
				trackEvent(eventName, properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
			
		}		
	}
	
	/**
	 * track event with mixed properties
	 */
	public static void trackMixedProperty(String eventName, String stringPropertyName, String stringPropertyValue,
			String intPropertyName, int intPropertyValue) {

		if (TextUtils.isEmpty(stringPropertyName)) {
			throw new IllegalArgumentException("stringPropertyName should not be null or empty!");
		}

		if (TextUtils.isEmpty(intPropertyName)) {
			throw new IllegalArgumentException("intPropertyName should not be null or empty!");
		}

		if (isReady()) {
			JSONObject properties = new JSONObject();

			try {
				// If the two names are equal, the second put replaces the first: with both names
				// "k" the event carries only {"k": intPropertyValue}.
				properties.put(stringPropertyName, stringPropertyValue);
				properties.put(intPropertyName, intPropertyValue);
				trackEvent(eventName, properties);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
     * register super properties
     */
    public static void registerSuperProperty(String name, Object value) {
        // A JSONException from put, such as for a null name, is swallowed and nothing is
        // registered.
        if (isReady()) {
            Logger.logDebug(TAG, "registerSuperProperty(), name = " + name + ", value = " + value);
            JSONObject object = new JSONObject();
            try {
                object.put(name, value);
                tracker.registerSuperProperties(object);
            } catch (JSONException e) {
                // Do not propagate the original exception
            }
        }
    }
	
	/**
	 * set user profile
	 * @param name should not be null or empty
	 */
	public static void setUserProfile(String name, Object value) {
		if(isReady()) {
			Logger.logDebug(TAG, "setUserProfile(), name =" + name + ", value = " + value);
			tracker.getUserProfile().set(name, value);
		}	
	}

	/**
	 * Ties the profile and the events that follow to the given user id.
	 */
	public static void identify(String userId) {
		if (isReady()) {
			tracker.getUserProfile().identify(userId);
		}
	}

	public static void incrementUserProperty(String name) {
		if (isReady()) {
			tracker.getUserProfile().increment(name, 1.0);
		}
	}

	public static void setUserProperty(String name, String value) {
		if (isReady()) {
			tracker.getUserProfile().setProperty(name, value);
		}
	}

	public static void setUserPropertyLong(String name, long value) {
		if (isReady()) {
			tracker.getUserProfile().setProperty(name, value);
		}
	}

	public static boolean isReady() {
		// True only when init has run with debugMode true. For example, init(context, false, key)
		// leaves every gated call a no-op for the rest of the process, since init cannot run again
		// once tracker is set.
		return debugMode && tracker != null;
	}

	public static void resetSession() {
		if (isReady()) {
			tracker.reset();
		}
	}

	public static String formatTime(long time) {
		// Produces a local-time stamp shaped yyyy-MM-ddTHH:mm:ss in the default time zone, with a
		// literal T between the halves and no zone offset. Fresh formatters per call mean no
		// SimpleDateFormat is shared between threads.
		final Date date = new Date(time);
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss", Locale.getDefault());
		String result = dateFormat.format(date) + "T" + timeFormat.format(date);
		return result;
	}
}
