/*
 * Static builders that create, show and return dialogs in one call, so callers keep the returned
 * object to dismiss it later.
 */
package unnamed;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * Shows the app's common dialogs.
 */
public class DialogUtils {

  /**
   * Receives the outcome of showConfirmDialogSwapped; neither method is called when the dialog is
   * closed another way, such as with the back key.
   */
  public interface ConfirmCallback {
    void onConfirm();

    void onCancel();
  }

  public static LoadingDialog showLoadingDialog(Context context) {
    return showLoadingDialog(context, null);
  }

  /**
   * A null or empty message shows the spinner alone.
   */
  public static LoadingDialog showLoadingDialog(Context context, String message) {
    LoadingDialog dialog = new LoadingDialog(context);
    dialog.setMessage(message);
    // Showing needs a context that can hold a window, such as an Activity, and has to happen on
    // the main thread.
    dialog.show();
    return dialog;
  }

  /**
   * Two-button dialog whose callbacks are swapped against the usual sides: the first label's
   * button (left) calls onConfirm, the second label's button (right) calls onCancel.
   */
  public static Dialog showConfirmDialogSwapped(Context context, String title, String message,
      String leftLabel, String rightLabel, final ConfirmCallback callback) {
    AlertDialog dialog = new AlertDialog.Builder(context)
        .setTitle(title)
        .setMessage(message)
        .setNegativeButton(leftLabel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            // Each button dismisses first and then calls back; a null callback only dismisses.
            dialogInterface.dismiss();
            if (callback != null) {
              callback.onConfirm();
            }
          }
        })
        .setPositiveButton(rightLabel, new DialogInterface.OnClickListener() {
          @Override
          public void onClick(DialogInterface dialogInterface, int which) {
            dialogInterface.dismiss();
            if (callback != null) {
              callback.onCancel();
            }
          }
        })
        .create();
    dialog.show();
    return dialog;
  }
}
