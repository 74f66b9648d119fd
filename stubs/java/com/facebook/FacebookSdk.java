package com.facebook;

import android.content.Context;

/**
 * Stand-in for the Facebook SDK's FacebookSdk: the app id and whether the SDK was initialized.
 * Sign-in and share go to the Facebook host (the Facebook app or the SDK's own screen), which the
 * stand-in reaches with startActivityForResult on the request codes below; the host answers with
 * an activity result (RESULT_OK with extra EXTRA_ACCESS_TOKEN or EXTRA_POST_ID, RESULT_CANCELED,
 * or extra EXTRA_ERROR).
 */
public final class FacebookSdk {

    public static final int LOGIN_REQUEST_CODE = 0xface;
    public static final int SHARE_REQUEST_CODE = 0xface + 1;
    public static final String ACTION_LOGIN = "com.facebook.platform.LOGIN";
    public static final String ACTION_SHARE = "com.facebook.platform.SHARE";
    public static final String EXTRA_ACCESS_TOKEN = "access_token";
    public static final String EXTRA_POST_ID = "post_id";
    public static final String EXTRA_ERROR = "error";

    private static volatile String sApplicationId;
    private static volatile Context sApplicationContext;

    private FacebookSdk() {
    }

    public static boolean isInitialized() {
        return sApplicationContext != null;
    }

    public static void setApplicationId(String applicationId) {
        sApplicationId = applicationId;
    }

    public static String getApplicationId() {
        return sApplicationId;
    }

    public static void sdkInitialize(Context context) {
        // Only the context is kept; the Facebook SDK also reads the app id from the manifest when
        // none was set.
        sApplicationContext = context.getApplicationContext();
    }
}
