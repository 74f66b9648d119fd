package com.facebook.login;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;

import java.util.ArrayList;
import java.util.Collection;

/**
 * Stand-in for the Facebook SDK's LoginManager: asks the Facebook host to sign in (an activity
 * started for result with FacebookSdk.ACTION_LOGIN and the permissions) and turns its answer into
 * the registered callback's outcome; a token answered becomes the current AccessToken.
 */
public class LoginManager {

    private static final LoginManager INSTANCE = new LoginManager();

    public static LoginManager getInstance() {
        return INSTANCE;
    }

    public void registerCallback(CallbackManager callbackManager,
                                 final FacebookCallback<LoginResult> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(FacebookSdk.LOGIN_REQUEST_CODE,
                new CallbackManager.ResultHandler() {
                    @Override
                    public void onActivityResult(int resultCode, Intent data) {
                        String error = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_ERROR);
                        String token = data == null ? null : data.getStringExtra(FacebookSdk.EXTRA_ACCESS_TOKEN);
                        if (error != null) {
                            callback.onError(new FacebookException(error));
                        } else if (resultCode == Activity.RESULT_CANCELED) {
                            callback.onCancel();
                        } else if (TextUtils.isEmpty(token)) {
                            callback.onError(new FacebookException("Login returned no access token"));
                        } else {
                            AccessToken accessToken = new AccessToken(token);
                            AccessToken.setCurrentAccessToken(accessToken);
                            callback.onSuccess(new LoginResult(accessToken));
                        }
                    }
                });
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        Intent intent = new Intent(FacebookSdk.ACTION_LOGIN);
        // No check on the permissions here; the Facebook SDK throws a FacebookException when a
        // publish permission is passed.
        intent.putStringArrayListExtra("permissions", new ArrayList<>(permissions));
        activity.startActivityForResult(intent, FacebookSdk.LOGIN_REQUEST_CODE);
    }

    public void logOut() {
        // Clears only the token; the Facebook SDK's log out also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
