/*
 * Launches the React Native ShareScreen component with the JSON string in the static shareData as
 * its data launch option, and forwards activity results to the social share callback manager.
 */
package com.ixbetia.tennis.feature.rnscreen;

import android.content.Intent;
import android.os.Bundle;

import com.facebook.react.ReactActivity;
import com.facebook.react.ReactActivityDelegate;

import javax.annotation.Nullable;

import unnamed.ReactBundleDelegate;
import unnamed.SocialShareManager;

public class ShareToFeedActivity extends ReactActivity {

    /**
     * Set by the caller, such as ShareTransparentActivity, before this activity starts; it is read
     * when the delegate is created.
     */
    public static String shareData;

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "ShareScreen";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected ReactActivityDelegate createReactActivityDelegate() {
        Bundle bundle = new Bundle();
        bundle.putString("data", shareData);

        ReactBundleDelegate reactBundleDelegate = new ReactBundleDelegate(this, getMainComponentName());
        reactBundleDelegate.setLaunchOptions(bundle);
        return reactBundleDelegate;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Passes every result on to the shared callback manager so that share dialogs opened from
        // this screen receive their outcome.
        SocialShareManager.getInstance().getCallbackManager().onActivityResult(requestCode, resultCode, data);
    }
}
