/*
 * Static helpers that build explicit Intents for the app's screens and background services, put in
 * the extras each one reads, and start them. The methods differ mainly in how they launch. Some
 * call startActivityForResult with fixed request codes (20, 1, 100031), and some hand off to
 * AppSettingsNavigator.startForResult with 10001 or 10002. Others call startActivity directly,
 * adding FLAG_ACTIVITY_NEW_TASK where the caller may not be an Activity. The try* methods first
 * check a condition through UserSessionManager, navigate only when it holds, and return whether
 * they did. No state is kept between calls.
 */
package unnamed;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;

import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.bleui.activity.FirmwareUpdateActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.loginsystem.activity.LoginActivity;
import com.ixbetia.tennis.demo.DemoCloseActivity;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.tennis.feature.daily.DailyReportActivity;
import com.ixbetia.tennis.feature.game_history.view.VideoListActivity;
import com.ixbetia.tennis.feature.match_recording.activity.MatchRecordingSensorInfoActivity;
import com.ixbetia.tennis.feature.match_setup.activity.MatchSetupActivity;
import com.ixbetia.tennis.feature.onboarding.view.CompleteProfileActivity;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;
import com.ixbetia.tennis.feature.onboarding.view.SplashActivity;
import com.ixbetia.tennis.feature.practice.view.MetricInfoActivity;
import com.ixbetia.tennis.feature.practice.view.PlayActivity;
import com.ixbetia.tennis.feature.practice.view.PlayFocusActivity;
import com.ixbetia.tennis.feature.practice.view.PlayReportActivity;
import com.ixbetia.tennis.feature.practice.view.PlayTrackActivity;
import com.ixbetia.tennis.feature.rnscreen.ShareTransparentActivity;
import com.ixbetia.tennis.feature.service.ReconnectSensorService;
import com.ixbetia.tennis.feature.service.UploadVideoService;
import com.ixbetia.video_list.VideoItemDatas;

/**
 * @description:
 * 实际应用页面跳转辅助类
 */
public class AppNavigator {
  /**
   * With an Activity context the screen is opened for result under request code 20, so the outcome
   * reaches that Activity's onActivityResult. Any other Context, such as a service, has no result
   * channel, so the method falls back to a plain new-task launch.
   */
  public static void openSensorManager(Context context, long userId, String address, int fromWhere) {
    Intent intent = new Intent(context, SensorManagerActivity.class);
    // sensor_type is put only when SensorConnectionManager already knows this address. Otherwise the extra
    // is absent and the receiver falls back to its own default.
    if (SensorConnectionManager.getInstance().containsAddress(address)) {
      intent.putExtra("sensor_type", 1);
    }
    intent.putExtra("from_where", fromWhere);
    intent.putExtra("user_id", userId);
    intent.putExtra("device_address", address);
    if (context instanceof Activity) {
      ((Activity)context).startActivityForResult(intent, 20);
    } else {
      // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a non-Activity
      // context; without it the platform refuses the launch.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      context.startActivity(intent);
    }
  }

  public static void openFirmwareUpdate(Context context, String address) {
    Intent intent = new Intent(context, FirmwareUpdateActivity.class);
    intent.putExtra("device_address", address);
    // The new-task flag is added whatever the context type, so this works from any Context but
    // never returns a result.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    context.startActivity(intent);
  }

  public static void openDemoClose(Context context) {
    Intent intent = new Intent();
    intent.setClass(context, DemoCloseActivity.class);
    // Request code 10002 marks the demo-close result; AppSettingsNavigator.startForResult decides
    // how the launch is actually made.
    AppSettingsNavigator.startForResult(context, intent, 10002);
  }

  public static void openMatchSetup(Context context) {
    openMatchSetupWithFlags(context, false);
  }

  /**
   * Pass onBG true when calling from outside an Activity; with false the context has to be an
   * Activity for startActivity to succeed.
   */
  public static void openMatchSetupWithFlags(Context context, boolean onBG) {
    Intent intent = new Intent(context, MatchSetupActivity.class);
    if (onBG) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void openMatchRecordingSensorInfo(Context context, int fromWhere, long sMatchId) {
    Intent intent = new Intent(context, MatchRecordingSensorInfoActivity.class);
    intent.putExtra("from_where", fromWhere);
    intent.putExtra("match_id", sMatchId);
    // Unlike openSensorManager, this method checks the context type itself and never asks for a
    // result.
    if (!(context instanceof Activity)) {
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
    context.startActivity(intent);
  }

  public static void startReconnectService(Context context, boolean connectSensorOnly) {
    startReconnectServiceWithRetry(context, connectSensorOnly, null);
  }

  public static void startReconnectServiceWithRetry(
      Context context, boolean connectSensorOnly, Integer retryTimes) {
    Intent intent = new Intent(context, ReconnectSensorService.class);
    intent.putExtra("only_connect_sensor", connectSensorOnly);
    // retry_cnt is put only for a positive count. A null, zero or negative value leaves the extra
    // absent, and startReconnectService always passes null.
    if (retryTimes != null && retryTimes > 0) {
      intent.putExtra("retry_cnt", retryTimes);
    }
    context.startService(intent);
  }

  public static void stopReconnectService(Context context) {
    // stopService matches the running service by component, so a fresh Intent without extras is
    // enough to stop what startReconnectServiceWithRetry started.
    Intent intent = new Intent(context, ReconnectSensorService.class);
    context.stopService(intent);
  }

  public static void startUploadVideoService(Context context, long sMatchId) {
    Intent intent = new Intent(context, UploadVideoService.class);
    intent.putExtra("match_id", sMatchId);
    context.startService(intent);
  }

  public static void openMainActivity(Context context, int fromWhere) {
    Intent intent = new Intent(context, MainActivity.class);
    // The key here is key_from_where, not the from_where key that the sensor, match and mount
    // screens use.
    intent.putExtra("key_from_where", fromWhere);
    context.startActivity(intent);
  }

  public static void openDailyReport(Context context) {
    Intent intent = new Intent(context, DailyReportActivity.class);
    context.startActivity(intent);
  }

  public static void openVideoList(Context context, VideoItemDatas videoItemDatas) {
    Intent intent = new Intent(context, VideoListActivity.class);
    intent.putExtra("video_item_datas", videoItemDatas);
    context.startActivity(intent);
  }

  public static void openLoginForResult(
      Activity activity, int flag, boolean autoAuth) {
    // A null activity makes this a no-op. A flag of 0 keeps the intent's default flags; any other
    // value replaces them through setFlags rather than adding to them.
    if (activity == null) {
      return;
    }
    Intent intent = new Intent(activity, LoginActivity.class);
    intent.putExtra(WatchAuthManager.autoAuthParam, autoAuth);
    if (flag != 0) {
      intent.setFlags(flag);
    }
    // Request code 1 is also used by shareVideo, so an Activity calling both gets both results
    // under the same code.
    activity.startActivityForResult(intent, 1);
  }

  public static void openLogin(Activity activity, int flag) {
    openLoginForResult(activity, flag, false);
  }

  public static void openSplash(Activity activity, int flag) {
    if (activity == null) {
      return;
    }

    Intent intent = new Intent(activity, SplashActivity.class);
    // Same flag rule as openLoginForResult: 0 means no flags, and any other value replaces them.
    if (flag != 0) {
      intent.setFlags(flag);
    }

    activity.startActivity(intent);
  }

  public static void openSelectMount(Activity activity, long userId, long racketId,
      long userRacketId, int accessory, int primary) {
    // Both racket ids and the accessory go in unchanged; primary is stored under from_where, not
    // under a key of its own.
    Intent intent = new Intent(activity, SelectMountActivity.class);
    intent.putExtra("racket_id", racketId);
    intent.putExtra("user_racket_id", userRacketId);
    intent.putExtra("mount_type", accessory);
    intent.putExtra("from_where", primary);
    intent.putExtra("user_id", userId);
    activity.startActivityForResult(intent, 100031);
  }

  public static void openCompleteProfile(Activity activity, long userId, int primary) {
    Intent intent = new Intent(activity, CompleteProfileActivity.class);
    intent.putExtra("user_id", userId);
    // The primary argument travels as jump_type here, while openSelectMount stores it as
    // from_where.
    intent.putExtra("jump_type", primary);
    activity.startActivity(intent);
  }

  /**
   * Returns false for a null user. Otherwise it returns true exactly when
   * UserSessionManager.isProfileIncomplete(user) holds, and in that case the profile screen has
   * already been started with the user's getSId().
   */
  public static boolean tryOpenCompleteProfile(Activity activity, User user, int primary) {
    if (user == null) {
      return false;
    }
    boolean incomplete = false;
    if (UserSessionManager.isProfileIncomplete(user)) {
      incomplete = true;
      openCompleteProfile(activity, user.getSId(), primary);
    }
    return incomplete;
  }

  public static boolean tryOpenSelectMount(Activity activity, long userId, int type, String old
      , String newVal, int primary) {
    // When isValueChanged reports that the value of this type changed from old to newVal, mount
    // selection opens with racket ids and mount type all 0. The return value tells the caller
    // whether navigation happened.
    boolean needHandPair = UserSessionManager.isValueChanged(type, old, newVal);
    if (needHandPair) {
      openSelectMount(activity, userId, 0, 0, 0, primary);
    }
    return needHandPair;
  }

  /**
   * Accepts an Activity or a framework android.app.Fragment. Anything else, including null,
   * returns without doing anything. For a fragment, the intent is built on its host Activity but
   * started through the fragment, so the result goes back to the fragment. dbVideo must be
   * non-null.
   */
  public static void shareVideo(Object activityOrFragment, Video dbVideo) {
    Activity activity = null;
    Fragment fragment = null;
    if (activityOrFragment instanceof Activity) {
      activity = (Activity)activityOrFragment;
    } else if (activityOrFragment instanceof Fragment) {
      fragment = (Fragment)activityOrFragment;
    } else {
      return;
    }

    Intent intent = new Intent(activity == null ? fragment.getActivity() : activity,
                               ShareTransparentActivity.class);
    Location location = dbVideo.getLocation();
    // videoLocation is added only when the video has a location, so the share screen has to cope
    // with the extra being absent.
    if (location != null) {
      intent.putExtra("videoLocation", location);
    }
    intent.putExtra("video_entity", dbVideo);

    if (activity != null) {
      activity.startActivityForResult(intent, 1);
    } else {
      fragment.startActivityForResult(intent, 1);
    }
  }

  public static void openPlay(Context context) {
    Intent intent = new Intent(context, PlayActivity.class);
    // Only openPlay adds FLAG_ACTIVITY_NEW_TASK; openPlayTrack and openPlayReport share the same
    // request code 10001 but pass no flags.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    AppSettingsNavigator.startForResult(context, intent, 10001);
  }

  public static void openPlayTrack(Context context) {
    Intent intent = new Intent(context, PlayTrackActivity.class);

    AppSettingsNavigator.startForResult(context, intent, 10001);
  }

  public static void openPlayReport(Context context, long sessionId, boolean isTracking, boolean history) {
    Intent intent = new Intent(context, PlayReportActivity.class);
    // The session id, the tracking flag and the from-history flag are read back under these
    // param_* keys.
    intent.putExtra("param_session_id", sessionId);
    intent.putExtra("param_is_track", isTracking);
    intent.putExtra("param_from_history", history);

    AppSettingsNavigator.startForResult(context, intent, 10001);
  }

  public static void openPlayFocus(Context context, long sessionId, int focus) {
    Intent intent = new Intent(context, PlayFocusActivity.class);
    intent.putExtra("param_session_id", sessionId);
    // Opened without a result, unlike the other Play* screens that go through
    // AppSettingsNavigator.
    intent.putExtra("param_focus", focus);

    context.startActivity(intent);
  }

  public static void openMetricInfo(Context context, int focus) {
    Intent intent = new Intent(context, MetricInfoActivity.class);
    intent.putExtra("param_focus", focus);

    context.startActivity(intent);
  }


}
