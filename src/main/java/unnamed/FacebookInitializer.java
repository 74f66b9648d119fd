/*
 * Initializes the Facebook SDK with the given app id and activates app event logging, skipping
 * both when the id is null or empty or the SDK is already initialized.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;

import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;

public class FacebookInitializer
{
    public static void initFacebookSdk(Context context, String appId)
    {
        if (!TextUtils.isEmpty(appId) && !FacebookSdk.isInitialized()) {
            FacebookSdk.setApplicationId(appId);
            FacebookSdk.sdkInitialize(context);
            AppEventsLogger.activateApp(context);
        }
    }
}
