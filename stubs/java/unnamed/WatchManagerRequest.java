package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the watch-manager OAuth SDK's authorization request. authorize opens the
 * watch-manager app (the package set here) for a result; onActivityResult turns that app's
 * answer into a WatchResult for the callback. When the app is not installed the callback gets
 * error ERROR_APP_NOT_INSTALLED at once.
 */
public class WatchManagerRequest {

    public static final String ACTION_AUTHORIZE = "com.huami.watch.action.OAUTH_AUTHORIZE";
    public static final int REQUEST_CODE = 0x4f41;
    public static final int ERROR_APP_NOT_INSTALLED = 10014;
    public static final int ERROR_CANCELED = -1;

    private final Context context;
    private String deviceId;
    private boolean showDialog;
    private String packageName;
    private WatchCallback<WatchResult> callback;

    public WatchManagerRequest(Context context) {
        this.context = context;
    }

    public WatchManagerRequest setDeviceId(String deviceId) {
        this.deviceId = deviceId;
        return this;
    }

    public WatchManagerRequest setShowDialog(boolean showDialog) {
        this.showDialog = showDialog;
        return this;
    }

    public WatchManagerRequest setPackageName(String packageName) {
        this.packageName = packageName;
        return this;
    }

    public WatchManagerRequest setCallback(WatchCallback<WatchResult> callback) {
        this.callback = callback;
        return this;
    }

    public void authorize(Activity activity) {
        Intent intent = new Intent(ACTION_AUTHORIZE);
        intent.setPackage(packageName);
        intent.putExtra("device_id", deviceId);
        intent.putExtra("show_dialog", showDialog);
        intent.putExtra("client_package", context.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            deliver(WatchResult.error(ERROR_APP_NOT_INSTALLED, packageName + " is not installed"));
            return;
        }
        activity.startActivityForResult(intent, REQUEST_CODE);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        if (resultCode != Activity.RESULT_OK && (data == null || !data.hasExtra("error_code"))) {
            deliver(WatchResult.error(ERROR_CANCELED, "canceled"));
            return;
        }
        deliver(WatchResult.fromIntent(data, ERROR_CANCELED));
    }

    private void deliver(WatchResult result) {
        if (callback != null) {
            callback.onResult(result);
        }
    }
}
