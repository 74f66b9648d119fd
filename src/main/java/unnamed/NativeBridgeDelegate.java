/*
 * Declares the native actions that a React Native bridge hands to the host app. Parameters arrive
 * as bridge ReadableMaps or plain strings, with a Context or Activity on the calls that need one.
 * getItems returns data directly as a WritableArray, and request answers through a Promise; the
 * other methods return nothing. attachActivity, detachActivity and onActivityResult carry the host
 * Activity and its results to the implementation.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;

public interface NativeBridgeDelegate {
    void showDialog(ReadableMap params, Activity activity);

    void openLink(ReadableMap params);

    void updateProfile(ReadableMap params);

    void logEvent(ReadableMap params);

    void trackEvent(ReadableMap params);

    void saveSettings(ReadableMap params);

    void showToast(ReadableMap params);

    void sendFeedback(ReadableMap params);

    void openByType(Context context, String type);

    void closeByType(Context context, String type);

    WritableArray getItems();

    void refresh();

    void logout();

    void openPage(Context context, ReadableMap params);

    void showAlert(ReadableMap params);

    void setUserInfo(ReadableMap params);

    void applyConfigs(ReadableMap configs);

    void attachActivity(Activity activity);

    void detachActivity(Activity activity);

    void clearCache();

    void dismiss();

    void downloadVideo(ReadableMap params);

    void playVideo(ReadableMap params);

    /**
     * Receives the same arguments Android passes to an Activity's result callback.
     */
    void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data);

    void sendEvent(ReadableMap params);

    /**
     * The answer reaches JavaScript by resolving or rejecting the promise, so an implementation
     * may finish after this method returns.
     */
    void request(ReadableMap params, Promise promise);

    void openVideo(Context context, ReadableMap params);

    void openWebView(Context context, ReadableMap params);

    void share(Context context, ReadableMap params);

    void sendMessage(String message);

    void setTitle(String title);

    void setStatus(String status);

    void logMessage(String message);

    void shareContent(ReadableMap params, Activity activity);

    void startLogin(ReadableMap params, Activity activity);

    void saveData(ReadableMap params);

    void loadData(ReadableMap params);

    void updateData(ReadableMap params);

    void setOptions(ReadableMap params);

}
