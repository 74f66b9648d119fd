/*
 * Builds a dialog entirely in code: a frame holds a background view with a rounded, translucent
 * black fill and, over it, a vertical panel with an indeterminate spinner and a message line that
 * starts hidden. The window's own background is made transparent so only the rounded fill shows.
 * After construction, setMessage is the only step that changes the layout, switching the message
 * between gone and visible. The background view is exposed so callers can restyle it.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ixbetia.fonts.FontTextView;

/**
 * Spinner dialog with an optional message under it. Not cancelable until a caller says so.
 */
public class LoadingDialog extends Dialog {

  /**
   * Added first to the frame, so it is drawn beneath the panel.
   */
  private View contentView;
  private TextView messageView;

  public LoadingDialog(Context context) {
    super(context);
    // Must run before setContentView, since Android rejects window feature requests once content
    // is set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);

    // One padding value serves all four sides of the panel and, halved, the gap above the message.
    int padding = DisplayUtil.dpToPx(context, 20f);
    FrameLayout rootView = new FrameLayout(context);

    contentView = new View(context);
    GradientDrawable background = new GradientDrawable();
    // ARGB value: alpha 0xCC is 204 of 255, so the fill is about 80 percent opaque black.
    background.setColor(0xCC000000);
    background.setCornerRadius(DisplayUtil.dpToPx(context, 8f));
    contentView.setBackground(background);
    rootView.addView(contentView, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

    LinearLayout panel = new LinearLayout(context);
    panel.setOrientation(LinearLayout.VERTICAL);
    panel.setGravity(Gravity.CENTER);
    panel.setPadding(padding, padding, padding, padding);

    ProgressBar progressBar = new ProgressBar(context);
    progressBar.setIndeterminate(true);
    panel.addView(progressBar, new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    messageView = new FontTextView(context);
    messageView.setTextColor(Color.WHITE);
    messageView.setGravity(Gravity.CENTER);
    // Hidden until setMessage receives non-empty text, so a bare spinner takes no extra space.
    messageView.setVisibility(View.GONE);
    LinearLayout.LayoutParams messageParams = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    messageParams.topMargin = padding / 2;
    panel.addView(messageView, messageParams);
    rootView.addView(panel, new FrameLayout.LayoutParams(
        ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    setContentView(rootView);
    // A transparent window background keeps the theme's window frame from showing around the
    // rounded corners.
    if (getWindow() != null) {
      getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
    }
    // Neither a back press nor a touch outside closes it; the caller must dismiss it or turn
    // cancelling back on.
    setCancelable(false);
    setCanceledOnTouchOutside(false);
  }

  /**
   * The rounded dark panel behind the spinner and the message.
   */
  public View getContentView() {
    return contentView;
  }

  public TextView getMessageView() {
    return messageView;
  }

  /**
   * An empty message hides the text line.
   */
  public void setMessage(CharSequence message) {
    messageView.setText(message);
    // A null message hides the line as well; setText has already cleared any earlier text in both
    // cases.
    messageView.setVisibility(message == null || message.length() == 0 ? View.GONE : View.VISIBLE);
  }
}
