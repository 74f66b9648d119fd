/*
 * Singleton that holds the device id set during LoginSession.init. It builds the authorisation
 * request sent to the watch manager app with that id.
 */
package unnamed;

import android.content.Context;

public class WatchAuthManager {

  /**
   * Public and not final, so any code can reassign this shared value.
   */
  public static String autoAuthParam = "param_huami_auto_auth";

  private static WatchAuthManager instance;

  private String deviceId;

  private WatchAuthManager() {
  }

  public static WatchAuthManager getInstance() {
    if (instance == null) {
      synchronized (WatchAuthManager.class) {
        if (instance == null) {
          instance = new WatchAuthManager();
        }
      }
    }
    return instance;
  }

  /** 设置关联设备Id */
  public void setDeviceId(String deviceId) {
    this.deviceId = deviceId;
  }

  /** 构建向WatchManager发起授权的请求 */
  public WatchManagerRequest openWatchManager(Context context, WatchCallback<WatchResult> callback) {
    // Uses whatever id was last set. If setDeviceId never ran, the request carries null. The
    // request is built with no dialog and a fixed target package.
    return new WatchManagerRequest(context).setDeviceId(deviceId)
        .setShowDialog(false)
        .setPackageName("com.huami.watch.hmwatchmanager")
        .setCallback(callback);
  }
}
