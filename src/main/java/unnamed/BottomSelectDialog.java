/*
 * Shows a full-width dialog pinned to the bottom of the screen, built from an inflated vertical
 * layout whose cancel button dismisses it. Callers attach actions to the other rows by child
 * position.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;

public class BottomSelectDialog extends Dialog {

  private final LinearLayout rootView;
  private final FontTextView cancelButton;

  public BottomSelectDialog(Context context) {
    super(context, R.style.bottom_select_dialog_style);
    LayoutInflater inflater = LayoutInflater.from(context);
    // Inflated with no parent, so layout parameters on the layout's root are not applied; the
    // window size set below controls the width instead.
    rootView = (LinearLayout) inflater.inflate(R.layout.layout_bottom_select_dialog, null);
    cancelButton = (FontTextView) rootView.findViewById(R.id.btn_cancel);
    cancelButton.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        dismiss();
      }
    });
    setContentView(rootView);
    setCancelable(true);
    // Back press and taps outside the dialog both close it, in addition to the cancel button.
    setCanceledOnTouchOutside(true);

    Window window = getWindow();
    if (window != null) {
      // Done after setContentView so the window stretches to the screen width and sits at the
      // bottom edge.
      window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      window.setGravity(Gravity.BOTTOM);
    }
  }

  public void setItemClickListener(int index, View.OnClickListener listener) {
    // The index counts every direct child of the inflated root, the cancel button included.
    // getChildAt returns null for a position outside the range, and this line would then throw.
    rootView.getChildAt(index).setOnClickListener(listener);
  }
}
