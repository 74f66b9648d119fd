/*
 * Static launch helpers. Each builds an explicit Intent for one screen or service, puts ids and
 * options in extras, and starts it from the given Context or Activity. Screens that live in React
 * Native go through CommonEventEmitter instead and are skipped when no emitter exists. Every
 * activity launch that takes a plain Context adds FLAG_ACTIVITY_NEW_TASK, either only when that
 * Context is not an Activity or unconditionally.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.WritableMap;
import com.facebook.react.bridge.WritableNativeMap;
import com.ixbetia.tennis.feature.FullScreenPlayActivity;
import com.ixbetia.tennis.feature.match_recording.activity.SaveMatchWithCourtActivity;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.tennis.feature.onboarding.view.ChooseDeviceActivity;
import com.ixbetia.tennis.feature.onboarding.view.SensorGuideActivity;
import com.ixbetia.tennis.feature.profile.view.ProfileMatchHistoryActivity;
import com.ixbetia.tennis.feature.racket.activity.AddRacketActivity;
import com.ixbetia.tennis.feature.racket.activity.RacketGuideActivity;
import com.ixbetia.tennis.feature.racket.activity.UserRacketActivity;
import com.ixbetia.tennis.feature.service.GPSService;
import com.ixbetia.tennis.feature.setting.view.CameraSettingActivity;
import com.ixbetia.tennis.feature.setting.view.FeedbackActivity;
import com.ixbetia.tennis.feature.setting.view.HelpActivity;
import com.ixbetia.tennis.feature.setting.view.MyAccountActivity;
import com.ixbetia.tennis.feature.setting.view.SettingActivity;
import com.ixbetia.tennis.feature.setting.view.StorageSyncActivity;
import com.ixbetia.tennis.feature.setting.view.UnitsActivity;
import com.ixbetia.zplcommon.CommonEventEmitter;

public class Navigator {
  public static void startNewMatch(Context context) {
    // This passes from_what 1, match id 0 and no sensor.
    startSaveMatchWithCourt(context, 1, 0L, false);
  }

  public static void resumeMatch(Context context, long matchId) {
    startSaveMatchWithCourt(context, 3, matchId, false);
  }

  public static void startSensorMatch(Context context, long matchId, boolean hasSensor) {
    startSaveMatchWithCourt(context, 2, matchId, hasSensor);
  }

  /**
   * The three wrappers above pass 1, 3 and 2 as from_what, and the value is stored under the
   * "from_where" key. The extra keys must match the strings the target screen reads, so they
   * cannot be renamed on one side only.
   */
  public static void startSaveMatchWithCourt(Context context, int from_what, long match_id,
      boolean isSensorAssigned) {
    Intent intent = new Intent(context, SaveMatchWithCourtActivity.class);
    intent.putExtra("from_where", from_what);
    intent.putExtra("match_id", match_id);
    intent.putExtra("PARAM_SENSOR_ASSINGED", isSensorAssigned);
    // Android refuses to start an activity from a non-Activity Context without
    // FLAG_ACTIVITY_NEW_TASK. The flag is therefore added only in that case, and a launch from an
    // Activity goes into the caller's task.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void openChooseDevice(Activity activity) {
    Intent intent = new Intent(activity, ChooseDeviceActivity.class);
    activity.startActivity(intent);
  }

  public static void openSensorGuide(Activity activity) {
    Intent intent = new Intent(activity, SensorGuideActivity.class);
    // Request code 100040 comes back to the calling activity's onActivityResult, where it tells
    // this result apart from others.
    activity.startActivityForResult(intent, 100040);
  }

  public static void openRacketGuide(Activity activity) {
    Intent intent = new Intent(activity, RacketGuideActivity.class);
    activity.startActivity(intent);
  }

  public static void openAddRacket(Activity activity, int from_where) {
    Intent intent = new Intent(activity, AddRacketActivity.class);
    intent.putExtra("from_where", from_where);
    // Request code 100020 identifies the add-racket result, and from_where is forwarded unchanged.
    activity.startActivityForResult(intent, 100020);
  }

  public static void openMyAccount(Activity activity) {
    Intent intent = new Intent(activity, MyAccountActivity.class);
    activity.startActivity(intent);
  }

  public static void openSettings(Context context) {
    Intent intent = new Intent(context, SettingActivity.class);
    // The flag is added unconditionally, so this works from an application or service Context as
    // well as from an Activity. openUserRackets and openMatchHistory do the same.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void openUserRackets(Context context, long userId) {
    Intent intent = new Intent(context, UserRacketActivity.class);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    intent.putExtra("user_id", userId);
    context.startActivity(intent);
  }

  public static void openUnits(Activity context) {
    Intent intent = new Intent(context, UnitsActivity.class);
    context.startActivity(intent);
  }

  public static void openCameraSettings(Activity activity) {
    Intent intent = new Intent(activity, CameraSettingActivity.class);
    activity.startActivity(intent);
  }

  public static void openStorageSync(Activity activity) {
    Intent intent = new Intent(activity, StorageSyncActivity.class);
    activity.startActivity(intent);
  }

  public static void openFeedback(Activity activity) {
    Intent intent = new Intent(activity, FeedbackActivity.class);
    activity.startActivity(intent);
  }

  public static void openHelp(Activity activity) {
    Intent intent = new Intent(activity, HelpActivity.class);
    activity.startActivity(intent);
  }

  public static void openUserPicker(Activity activity) {
    // When getInstance returns null, the scene request is dropped without any error or fallback.
    // openScorekeeperChooser and openCourt use the same guard.
    if(CommonEventEmitter.getInstance() != null) {
      CommonEventEmitter.getInstance().openScene("userPicker");
    }
  }

  public static void openScorekeeperChooser(Activity activity) {
    if(CommonEventEmitter.getInstance() != null) {
      CommonEventEmitter.getInstance().openScene("chooseScorekeeper");
    }
  }

  public static void openMatchHistory(Context context, long userId) {
    Intent intent = new Intent(context, ProfileMatchHistoryActivity.class);
    intent.putExtra("user_id", userId);
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void openMatchReport(Context context, long serverId) {
    // Delegates with needClear false.
    openMatchReportWithClear(context, serverId, false);
  }

  public static void openMatchReportWithClear(Context context, long serverId, boolean needClear) {
    Intent intent = new Intent(context, MatchReportActivity.class);
    intent.putExtra("match_id", serverId);
    intent.putExtra("param_need_clear", needClear);
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    // As in startSaveMatchWithCourt, the new-task flag is only added for a non-Activity Context.
    context.startActivity(intent);
  }

  public static void openCourt(long venueId) {
    WritableMap parameters = new WritableNativeMap();
    // The long id is narrowed to int for the bridge map. Ids above 2,147,483,647 wrap, so
    // 2,147,483,648 becomes -2,147,483,648.
    parameters.putInt("venueId", (int) venueId);
    if(CommonEventEmitter.getInstance() != null) {
      CommonEventEmitter.getInstance().openScene("court", parameters);
    }
  }

  public static void stubOpen(Context context) {
  }

  public static void playVideo(Activity activity, String url) {
    // Passes -1 as videoId when only a URL is known.
    playVideoById(activity, -1, url);
  }

  public static void playVideoById(Activity activity, long videoId, String url) {
    Intent intent = new Intent(activity, FullScreenPlayActivity.class);
    intent.putExtra("videoId", videoId);
    intent.putExtra("video_url", url);
    activity.startActivity(intent);
  }

  /**
   * Starts GPSService with no extras. Repeated calls reach the already running service instead of
   * creating a second instance.
   */
  public static void startGpsService(Context context) {
    Intent gpsService = new Intent(context, GPSService.class);
    context.startService(gpsService);
  }
}
