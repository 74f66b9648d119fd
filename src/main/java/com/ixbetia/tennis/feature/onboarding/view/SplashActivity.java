/*
 * Splash activity that picks the next screen once the base class reports whether account setup is
 * done.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.content.Context;
import android.os.Bundle;

import unnamed.AppNavigator;
import unnamed.Navigator;

public class SplashActivity extends BaseSplashActivity {

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
  }

  @Override
  protected void onAccountSetup(boolean isSetupDone) {
    // A finished setup leads to the device chooser; otherwise the main activity opens with the
    // argument 2.
    if (isSetupDone) {
      Navigator.openChooseDevice(this);
    } else {
      AppNavigator.openMainActivity((Context) this, 2);
    }
  }
}
