/*
 * Hosts the React Native component registered as UserPickerComponent, with no launch options.
 */
package com.ixbetia.tennis.feature.rnscreen;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

public class AddPlayerActivity extends ReactActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        return "UserPickerComponent";
    }
}
