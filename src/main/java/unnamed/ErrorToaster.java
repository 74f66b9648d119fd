package unnamed;

import android.text.TextUtils;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;

/**
 * @description: 网络错误弹框
 */
public class ErrorToaster {
  /**
   * Shows nothing when ZeppApplication.getCurrentActivity() returns null. A null throwable or an empty
   * message falls back to the generic network error string.
   */
  public static void showError(Throwable envelope) {
    if (ZeppApplication.getCurrentActivity() != null) {
      String message;
      boolean isEnvelopeAvailable = envelope != null && !TextUtils.isEmpty(envelope.getMessage());
      if (isEnvelopeAvailable) {
        message = envelope.getMessage();
      } else {
        message = ZPApplication.getAppContext().getString(R.string.s_network_error);
      }

      SnackbarUtil.showSnackbar(ZeppApplication.getCurrentActivity(), message, null);
    }
  }
}
