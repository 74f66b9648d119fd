/*
 * Reports app activity to the Analytics class: user profile fields, counters for uses, swings,
 * matches, results and videos, and events for sensors, matches, reports, videos and play sessions.
 * initTracking hands the app context, server flag and channel to Analytics.init. setUserProfile is
 * the only method that checks Analytics.isReady and a non-null current user before sending. Most
 * event methods fill a JSONObject with z_-prefixed keys, send it with trackEvent, and may then
 * raise a per-user counter with incrementUserProperty. Private helpers turn the int codes for
 * login type, gender, match type and set option into the text labels that are sent.
 */
package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.R;
import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.User;

import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class AnalyticsTracker {

    private static String tag = AnalyticsTracker.class.getSimpleName();

    /**
     * Passes the application-wide context from ZPApplication, so callers need no context of their
     * own.
     */
    public static void initTracking(boolean isTestServer, String channelId) {
        Analytics.init(ZPApplication.getAppContext(), isTestServer, channelId);
    }

    /**
     * Sends the current session user's id as a string to Analytics.identify. It reads
     * getCurrentUser() without a null check, so callers other than setUserProfile need a logged-in
     * user.
     */
    public static void setUserId() {
        Analytics.identify(String.valueOf(UserSessionManager.getInstance().getCurrentUser().getSId()));
    }

    public static void setUserProfile() {
        // Both conditions are needed: if Analytics is not ready or no user is logged in, the
        // method returns without sending anything.
        if (Analytics.isReady() && UserSessionManager.getInstance().getCurrentUser() != null) {
            setUserId();
            User user = UserSessionManager.getInstance().getCurrentUser();

            Analytics.setUserProfile("z_user_name", user.getUserName());
            Analytics.setUserProfile("z_user_gender", getGenderName(user.getGender()));
            Analytics.setUserProfile("z_user_language", getLocaleName());
            // The stored age is turned into a birth year by DateUtils.getYearsAgo before sending.
            Analytics.setUserProfile("z_user_birth_year", DateUtils.getYearsAgo(user.getAge()));
            Analytics.setUserProfile("$first_name", user.getFirstName());
            Analytics.setUserProfile("$last_name", user.getLastName());
            Analytics.setUserProfile("$email", user.getEmail());

            Analytics.setUserProfile("z_user_handed", getHandedName(user.getHanded()));
            Analytics.setUserProfile("z_user_mount_type", getMountTypeName(user.getMountType()));
            Analytics.setUserProfile("z_user_id", user.getSId());
            Analytics.setUserProfile("z_user_role", "Player");
            // Only a yes/no flag is sent for the phone number: true when it is neither null nor
            // empty.
            Analytics.setUserProfile("z_user_has_phone_number", !TextUtils.isEmpty(user.getPhoneNumber()));

            // Channel and build are read once and used twice: as profile fields here and as super
            // properties below.
            String channelId = AppInfo.getChannel(ZPApplication.getAppContext());
            Analytics.setUserProfile("z_user_android_channel", channelId);
            String buildVersion = AppInfo.getBuildVersion(ZPApplication.getAppContext());
            Analytics.setUserProfile("z_user_android_build", buildVersion);
            Analytics.setUserProfile("z_user_login_type", getLoginTypeName(user.getLoginFromType()));

            // The first-use time is read from SharedPrefs and sent two ways, as text via
            // Analytics.formatTime and as raw milliseconds. Both go through setUserProperty rather
            // than setUserProfile.
            long firstUseAppTime = SharedPrefs.getInstance().getLong(R.string.pref_first_use_app_time);
            Analytics.setUserProperty("z_user_first_app_use_date", Analytics.formatTime(firstUseAppTime));
            Analytics.setUserPropertyLong("z_user_first_app_use_date_ms", firstUseAppTime);

            // Super Properties
            // z_user_android_channel, z_user_android_build
            Analytics.registerSuperProperty("z_user_android_channel", channelId);
            Analytics.registerSuperProperty("z_user_android_build", buildVersion);

        }
    }

    /**
     * Besides the counted event, each call adds one to the z_user_total_uses counter.
     */
    public static void trackAppOpened() {
        Analytics.trackAndCountEvent("event.app_opened");
        // increment user opened cnt
        Analytics.incrementUserProperty("z_user_total_uses");
    }

    /**
     * Calls identify with the given id before the increment, then setUserId identifies the current
     * session user again, so a current user must exist.
     */
    public static void trackSwingRecorded(long userId) {
        Analytics.identify(String.valueOf(userId));
        // increment user swing cnt
        Analytics.incrementUserProperty("z_user_total_swing_cnt");
        setUserId();
    }

    /**
     * Codes 2 to 5 get their own label; every other value, including 1 and unknown codes, falls
     * through to "Email".
     */
    private static String getLoginTypeName(int type) {
        switch (type) {
            case 2:
                return "Phone Number";
            case 3:
                return "Facebook";
            case 4:
                return "WeChat";
            case 5:
                return "Huami";
            default:
                return "Email";
        }
    }

    /**
     * Only 1 gives "Female"; any other value, including unset codes, gives "Male".
     */
    private static String getGenderName(int gender) {
        return gender == 1 ? "Female" : "Male";
    }

    /**
     * Only 1 gives "Left"; every other value gives "Right".
     */
    public static String getHandedName(int handID) {
        return handID == 1 ? "Left" : "Right";
    }

    /**
     * Codes 1 to 4 map to labels; any other value gives an empty string rather than a default
     * name.
     */
    public static String getMountTypeName(int mount) {
        switch (mount) {
            case 1:
                return "Flex";
            case 2:
                return "Pro";
            case 3:
                return "Insert";
            case 4:
                return "Head";
            default:
                return "";
        }
    }

    // get user app language
    private static String getLocaleName() {
        // Upper-cases the default locale's string form, e.g. en_US becomes "EN_US".
        return Locale.getDefault().toString() == null ? "" : Locale.getDefault().toString().toUpperCase();
    }

    /**
     * Anything not equal to the single-match value is labelled "Doubles", including codes that are
     * neither singles nor doubles.
     */
    private static String getMatchTypeName(int type) {
        if (type == GameMatchType.SINGLE_MATCH.getValue()) {
            return "Singles";
        } else {
            return "Doubles";
        }
    }

    /**
     * Options 1 and 2 have fixed names; any other option is reported as "Custom Set".
     */
    private static String getSetOptionName(int option) {
        if (option == 1) {
            return "Traditional Set";
        } else if (option == 2) {
            return "Pro Set";
        } else {
            return "Custom Set";
        }
    }

    /**
     * Stamps the current time as the first-connect date. It also sends the days elapsed since the
     * stored first-use time, converted with DateUtil.toDays.
     */
    public static void trackFirstSensorConnect() {
        Analytics.setUserProperty("z_user_first_sensor_connected_date", Analytics.formatTime(System.currentTimeMillis()));
        long firstUseAppTime = SharedPrefs.getInstance().getLong(R.string.pref_first_use_app_time);
        Analytics.setUserPropertyLong("z_user_days_to_first_sensor_connect",
                DateUtil.toDays(System.currentTimeMillis() - firstUseAppTime));
    }

    /**
     * trackEvent sits inside the try here, so if any put throws, the event is not sent at all. The
     * match methods below instead send after the catch.
     */
    public static void trackSensorConnected(String macAddress, int batteryLeft, String firmware, String sensorType) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_battery_level", batteryLeft);
            property.put("z_sensor_mac_address", macAddress);
            property.put("z_sensor_firmware_version", firmware);
            property.put("z_sensor_type", sensorType);

            // track the event
            Analytics.trackEvent("event.sensor_connected", property);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Same shape as trackSensorConnected: the event is sent only if all four puts succeed. The
     * result flag goes out as a JSON boolean.
     */
    public static void trackSensorFirmwareUpdate(String macAddress, String oldFirmware, String newFirmware, boolean isSuccess) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_sensor_mac_address", macAddress);
            property.put("z_current_sensor_firmware_version", oldFirmware);
            property.put("z_expected_firmware_version", newFirmware);
            property.put("z_firmware_update_result", isSuccess);

            // track the event
            Analytics.trackEvent("event.sensor_firmware_update", property);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * The event is sent after the catch, so a failing put still sends the properties added before
     * it. JSONObject.put throws JSONException for a NaN or infinite double, which can happen with
     * playerAdded or sensorQuantity. The two flags are sent as 1 or 0, while hasLocation stays a
     * boolean.
     */
    public static void trackMatchStarted(int matchType, int matchOption, double playerAdded,
                                         boolean isSmartCaptureOn, boolean scorekeeperChanged,
                                         double sensorQuantity, boolean hasLocation) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_match_type", getMatchTypeName(matchType));
            property.put("z_match_set_option", getSetOptionName(matchOption));
            property.put("z_player_added", playerAdded);
            property.put("z_smart_point_capture_status", isSmartCaptureOn ? 1 : 0);
            property.put("z_scorekeeper_changed", scorekeeperChanged ? 1 : 0);
            property.put("z_match_sensor_quantity", sensorQuantity);
            property.put("z_has_location", hasLocation);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.match_started", property);
    }

    /**
     * Match counters are raised only for the exact singles or doubles values. Any other code still
     * sends the event, labelled "Doubles" by getMatchTypeName, but raises no counter.
     */
    public static void trackMatchEnded(int matchType, boolean scoreEdited, boolean isAdvanced,
                                       int videoCaptured, long matchDuration, long strokeCount) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_match_type", getMatchTypeName(matchType));
            property.put("z_score_edited", scoreEdited);
            property.put("z_advanced_score_keeping", isAdvanced);
            property.put("z_video_captured", videoCaptured);
            property.put("z_match_duration", matchDuration);
            property.put("z_stroke_count", strokeCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.match_ended", property);

        // increment user matches cnt
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            // single match
            Analytics.incrementUserProperty("z_user_total_single_matches");
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            // double match
            Analytics.incrementUserProperty("z_user_total_double_matches");
        }
    }

    /**
     * Sends a click event with the match type label and edited flag; no counter is changed.
     */
    public static void trackMatchReportButtonClick(int matchType, boolean scoreEdited) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_match_type", getMatchTypeName(matchType));
            property.put("z_score_edited", scoreEdited);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track click view_match_report
        Analytics.trackEvent("click.match_view_match_report_button", property);
    }

    /**
     * Same counter rule as trackMatchEnded, applied to the results counters. playerAdded is an int
     * here, unlike the double in trackMatchStarted.
     */
    public static void trackResultSubmit(int matchType, int playerAdded, boolean hasLocation, boolean scoreEdited) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_match_type", getMatchTypeName(matchType));
            property.put("z_player_added", playerAdded);
            property.put("z_has_location", hasLocation);
            property.put("z_score_edited", scoreEdited);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("click.result_submit_button", property);

        // increment user manual score keeping cnt
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            // single match
            Analytics.incrementUserProperty("z_user_total_singles_results");
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            // double match
            Analytics.incrementUserProperty("z_user_total_doubles_results");
        }
    }

    public static void trackMatchReportViewed(int entrySource, int matchType, long viewDuration,
                                              boolean scoreModified, String scoreConfirmType,
                                              boolean statsSwitchedPlayer) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_match_type", getMatchTypeName(matchType));
            property.put("z_view_duration", viewDuration);
            property.put("z_score_modified", scoreModified);
            property.put("z_score_confirm_type", scoreConfirmType);

            // z_stats_switched_player is only sent for entry source 1
            if (entrySource == 1) {
                property.put("z_stats_switched_player", statsSwitchedPlayer);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // Entry sources 1 and 2 send the same event name and differ only in whether
        // z_stats_switched_player was added above. Any other source sends nothing.
        if (entrySource == 1) {
            // track the event
            Analytics.trackEvent("event.match_report_viewed", property);
        } else if (entrySource == 2) {
            // track the event
            Analytics.trackEvent("event.match_report_viewed", property);
        }
    }

    /**
     * All six values are sent as given in a single event, with no counter update.
     */
    public static void trackDailyReportViewed(long viewDuration, boolean switchedDaily, boolean switchedMonthly,
                                              boolean switchedYearly, boolean switchedDate, long strokeCount) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_view_duration", viewDuration);
            property.put("z_switched_to_daily", switchedDaily);
            property.put("z_switched_to_monthly", switchedMonthly);
            property.put("z_switched_to_yearly", switchedYearly);
            property.put("z_switched_date", switchedDate);
            property.put("z_stroke_count", strokeCount);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.daily_report_viewed", property);
    }

    /**
     * Each match type has its own counted click event; values matching neither constant send
     * nothing.
     */
    public static void trackMapMatchStart(int matchType) {
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            Analytics.trackAndCountEvent("click.map_single_match_start_button");
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            Analytics.trackAndCountEvent("click.map_doubles_match_start_button");
        }
    }

    /**
     * Same split as trackMapMatchStart, applied to the result buttons.
     */
    public static void trackMapResult(int matchType) {
        if (matchType == GameMatchType.SINGLE_MATCH.getValue()) {
            Analytics.trackAndCountEvent("click.map_single_result_button");
        } else if (matchType == GameMatchType.DOUBLE_MATCH.getValue()) {
            Analytics.trackAndCountEvent("click.map_doubles_result_button");
        }
    }

    /**
     * Every call raises the total video counter; the from-match counter is raised as well only
     * when fromMatch is true.
     */
    public static void trackVideoRecord(String captureMode, boolean fromMatch) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_capture_mode", captureMode);
            property.put("z_from_match", fromMatch);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.video_record", property);
        // total video count uses +1
        Analytics.incrementUserProperty("z_user_total_video_captured");

        // count video captured from match
        if (fromMatch) {
            Analytics.incrementUserProperty("z_user_total_video_captured_from_match");
        }
    }

    // 加TAG是1次，删除和修改不算TAG
    public static void trackVideoTagged(boolean isModification) {
        // The event goes out for both new tags and modifications, with the flag telling them
        // apart. Only the counter below depends on that flag.
        JSONObject property = new JSONObject();
        try {
            property.put("z_is_modification", isModification);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.video_tagged", property);

        if (!isModification) { // add tag
            Analytics.incrementUserProperty("z_user_total_video_tags");
        }
    }

    /**
     * Edited types are copied in list order into a JSONArray. A null or empty list is sent as an
     * empty string instead, so z_edited_type_list can arrive as either type.
     */
    public static void trackSfxVideoSaved(double videoLength, String themeSelected, List<String> editedTypes) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_video_length", videoLength);
            property.put("z_theme_selected", themeSelected);

            if (editedTypes != null && editedTypes.size() > 0) {
                JSONArray arr = new JSONArray();
                for (int i = 0; i < editedTypes.size(); i++) {
                    arr.put(i, editedTypes.get(i));
                }
                property.put("z_edited_type_list", arr);
            } else {
                property.put("z_edited_type_list", "");
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.sfx_video_saved", property);
    }

    /**
     * Sends the stroke count and duration unchanged as longs; no counter is touched.
     */
    public static void trackPlaySessionEnd(long strokeCnt, long sessionDuration) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_stroke_count", strokeCnt);
            property.put("z_duration", sessionDuration);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("event.play_session_end", property);
    }

    /**
     * Uses the view. prefix rather than event., and reuses the z_duration key for the time spent
     * on the report.
     */
    public static void trackPlaySessionReport(boolean fromHistory, long viewDuration, boolean sessionRenamed) {
        JSONObject property = new JSONObject();
        try {
            property.put("z_view_from_history", fromHistory);
            property.put("z_duration", viewDuration);
            property.put("z_session_renamed", sessionRenamed);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        // track the event
        Analytics.trackEvent("view.play_session_report", property);
    }
}
