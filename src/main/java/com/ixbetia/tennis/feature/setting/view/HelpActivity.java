/*
 * Opens a React Native screen whose registered JavaScript component is named "HelpComponent".
 */
package com.ixbetia.tennis.feature.setting.view;

import com.facebook.react.ReactActivity;

import javax.annotation.Nullable;

public class HelpActivity extends ReactActivity {
  @Nullable
  @Override
  protected String getMainComponentName() {
    return "HelpComponent";
  }
}
