/*
 * Keeps the screen at least dim while the fragment is resumed: onResume takes a fresh wake lock
 * capped at one hour, and onPause releases it.
 */
package unnamed;

import android.content.Context;
import android.os.PowerManager;

public class WakeLockFragment extends BaseFragment2 {
  private PowerManager.WakeLock wakeLock;

  @Override public void onResume() {
    acquireWakeLock();
    super.onResume();
  }

  @Override public void onPause() {
    super.onPause();
    releaseWakeLock();
  }

  private void acquireWakeLock() {
    // Dropping any earlier lock first means a repeated resume never leaves two held.
    releaseWakeLock();
    Context context = getActivity();
    PowerManager powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    wakeLock = powerManager.newWakeLock(PowerManager.SCREEN_DIM_WAKE_LOCK, className + System.currentTimeMillis());
    wakeLock.acquire(60 * 60 * 1000L /* one hour */);
  }

  private void releaseWakeLock() {
    if (wakeLock != null && wakeLock.isHeld()) {
      wakeLock.release();
    }
    wakeLock = null;
  }
}
