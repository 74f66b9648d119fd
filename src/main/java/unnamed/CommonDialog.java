/*
 * Builds its whole layout in code: a vertical white panel holding the title, the content text and
 * two full-width buttons, each kept in a final field so the setters only change text, listeners,
 * visibility and background. The constructor builds everything before any setter can run, and no
 * setter or listener here dismisses the dialog, so click listeners have to close it themselves.
 */
package unnamed;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixbetia.fonts.FontButton;
import com.ixbetia.fonts.FontTextView;

/**
 * Centered dialog with a title, a text and two stacked buttons; the bottom one can be hidden.
 */
public class CommonDialog extends Dialog {

  private static final int TOP_BUTTON_COLOR = 0xFF212121;
  private static final int ALTERNATE_BUTTON_COLOR = 0xFFE53935;

  private final TextView titleView;
  private final TextView contentView;
  private final Button topButton;
  private final Button bottomButton;

  public CommonDialog(Context context) {
    super(context);
    // Dropping the window's own title has to happen before setContentView; setTitle is routed to
    // titleView instead.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    // Sizes are dp turned into pixels: 20dp is 40px at density 2, which gives 20px above the
    // content text and above the bottom button.
    int padding = DisplayUtil.dpToPx(context, 20f);
    int radius = DisplayUtil.dpToPx(context, 4f);

    LinearLayout root = new LinearLayout(context);
    root.setOrientation(LinearLayout.VERTICAL);
    root.setPadding(padding, padding, padding, padding);
    root.setBackgroundColor(Color.WHITE);

    titleView = new FontTextView(context);
    titleView.setGravity(Gravity.CENTER);
    titleView.setTextColor(TOP_BUTTON_COLOR);
    titleView.setTextSize(18f);
    root.addView(titleView, matchWidth(0));

    contentView = new FontTextView(context);
    contentView.setGravity(Gravity.CENTER);
    contentView.setTextColor(0xFF757575);
    root.addView(contentView, matchWidth(padding / 2));

    topButton = new FontButton(context);
    topButton.setTextColor(Color.WHITE);
    topButton.setBackground(DrawableUtils.createRoundedDrawable(TOP_BUTTON_COLOR, radius));
    root.addView(topButton, matchWidth(padding));

    bottomButton = new FontButton(context);
    bottomButton.setTextColor(TOP_BUTTON_COLOR);
    bottomButton.setBackground(DrawableUtils.createRoundedDrawable(Color.TRANSPARENT, radius));
    root.addView(bottomButton, matchWidth(padding / 2));

    setContentView(root);
    // Touches outside keep the dialog open; the back key still closes it, since cancelable is left
    // unchanged.
    setCanceledOnTouchOutside(false);
  }

  /**
   * Full-width, content-high params; each view gets its own instance because a LayoutParams
   * carries that view's top margin.
   */
  private static LinearLayout.LayoutParams matchWidth(int topMargin) {
    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    params.topMargin = topMargin;
    return params;
  }

  @Override
  public void setTitle(int titleId) {
    titleView.setText(titleId);
  }

  @Override
  public void setTitle(CharSequence title) {
    titleView.setText(title);
  }

  public void setContentText(String text) {
    contentView.setText(text);
  }

  public void setTopButtonText(int textId) {
    topButton.setText(textId);
  }

  /**
   * An empty text hides the bottom button.
   */
  public void setBottomButtonTextOrHide(String text) {
    bottomButton.setText(text);
    bottomButton.setVisibility(TextUtils.isEmpty(text) ? View.GONE : View.VISIBLE);
  }

  /**
   * Marks the top button as a warning (red) one.
   */
  public void useAlternateButtonBackground() {
    // Replaces the top button's drawable with a red one of the same 4dp radius the constructor
    // uses, so the two radii must be changed together.
    topButton.setBackground(DrawableUtils.createRoundedDrawable(ALTERNATE_BUTTON_COLOR,
        DisplayUtil.dpToPx(getContext(), 4f)));
  }

  public void setTopButtonListener(View.OnClickListener listener) {
    topButton.setOnClickListener(listener);
  }

  public void setBottomButtonListener(View.OnClickListener listener) {
    bottomButton.setOnClickListener(listener);
  }
}
