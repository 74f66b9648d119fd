/*
 * Centred notice dialog with a title, a message and one confirm button. setMessage fills the text
 * and attaches the click action, so it must be called before show for the button to do anything.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.loginsystem.R;

public class TipDialog extends Dialog {

  private FontTextView titleView;
  private FontTextView contentView;
  private FontButton confirmButton;
  private Context context;
  private RelativeLayout dialogView;

  public TipDialog(@NonNull Context context) {
    super(context, R.style.confirm_dialog_style);
    this.context = context;
    // Inflated with no parent, so the width set below on the inner view decides the dialog size.
    View rootView = LayoutInflater.from(context).inflate(R.layout.layout_tip_dialog, null);
    dialogView = (RelativeLayout)rootView.findViewById(R.id.dialog_view);
    titleView = (FontTextView) rootView.findViewById(R.id.tv_title);
    contentView = (FontTextView) rootView.findViewById(R.id.tv_content);
    // The confirm button is looked up by the id btn_cancel.
    confirmButton = (FontButton) rootView.findViewById(R.id.btn_cancel);

    dialogView.setGravity(Gravity.CENTER_HORIZONTAL|Gravity.CENTER_VERTICAL);
    // The width is 278 times the scaled density. At a scaled density of 2.0 that is 556 px, and
    // the height wraps the content.
    RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams((int)(278*DisplayUtil.getScaledDensity(this.context)), ViewGroup.LayoutParams.WRAP_CONTENT);
    dialogView.setLayoutParams(layoutParams);

    setContentView(rootView);
    setCancelable(true);
    // Back press closes the dialog, but a tap outside does not.
    setCanceledOnTouchOutside(false);
  }

  public void setMessage(String title, String content, View.OnClickListener listener) {
    titleView.setText(title);
    contentView.setText(content);
    // The button label is always the fixed "got it" string, whatever the caller passes.
    confirmButton.setText(R.string.str_common_got_it);
    confirmButton.setOnClickListener(listener);
  }
}
