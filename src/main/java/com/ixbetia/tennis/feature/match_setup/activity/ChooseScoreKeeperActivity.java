package com.ixbetia.tennis.feature.match_setup.activity;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

/**
 *  Android Activity for React Native Component.
 *  Allow users to choose scorekeepers
 */

public class ChooseScoreKeeperActivity extends ReactActivity {

    @Nullable
    @Override
    protected String getMainComponentName() {
        // This name must match the component registered on the React Native side, or the screen
        // cannot load it.
        return "ChooseScorekeeperComponent";
    }
}
