/*
 * A ReactActivityDelegate whose launch options are a Bundle supplied from outside rather than
 * built by the delegate.
 */
package unnamed;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.react.ReactActivityDelegate;

import javax.annotation.Nullable;

public class ReactBundleDelegate extends ReactActivityDelegate {
  private Bundle launchOptions;

  public ReactBundleDelegate(Activity activity, @Nullable String mainComponentName) {
    super(activity, mainComponentName);
  }

  @Nullable
  @Override
  protected Bundle getLaunchOptions() {
    // Null until setLaunchOptions is called.
    return launchOptions;
  }

  /**
   * The Bundle is used only if it is set before the delegate reads its launch options.
   */
  public void setLaunchOptions(Bundle launchOptions) {
    this.launchOptions = launchOptions;
  }
}
