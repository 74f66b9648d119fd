/*
 * Click handler that closes the given tip dialog. The callback it holds is not read in onClick.
 */
package unnamed;

import android.view.View;

class DismissClickListener implements View.OnClickListener {

  final CheckEmailExistCallback callback;
  final TipDialog tipDialog;

  DismissClickListener(CheckEmailExistCallback callback, TipDialog tipDialog) {
    this.callback = callback;
    this.tipDialog = tipDialog;
  }

  @Override public void onClick(View v) {
    tipDialog.dismiss();
  }
}
