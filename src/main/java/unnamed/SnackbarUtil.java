/*
 * Shows a snackbar that slides in from the top, built from the snackbar layout, and also shows
 * toasts. Each request dismisses existing snackbars, inflates a fresh view and sets its text.
 * Outside fullscreen it pads the view by the status bar height. The snackbar appears only when the
 * context is an Activity; otherwise the helper returns null and nothing is shown.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.toolbox.R;

public class SnackbarUtil {

  public static int SHORT_DURATION = 3000; //3s
  public static int LONG_DURATION = 6000; //6s

  public static void showSnackbar(Context context, String content, View view) {
    // Shows for 3000 ms below a spacer as tall as the status bar.
    showSnackbarInternal(false, context, content, 3000);
  }

  public static void showFullScreenSnackbar(Context context, String content) {
    // Spacer height stays 0, so the content starts at the very top.
    showSnackbarInternal(true, context, content, 3000);
  }

  private static void showSnackbarInternal(boolean isFullScreen, Context context, String content,
      int duration) {
    View snackBar = LayoutInflater.from(context).inflate(R.layout.snackbar, null);
    View statusBar = snackBar.findViewById(R.id.view_holder_statusbar);
    int statusBarHeight = 0;
    if (!isFullScreen) {
      statusBarHeight = DisplayUtil.getStatusBarHeight(context);
    }
    ViewGroup.LayoutParams statusBarParams = statusBar.getLayoutParams();
    // The layout params object is changed in place, so the new height applies when the view is
    // laid out.
    statusBarParams.height = statusBarHeight;

    FontTextView title = (FontTextView) snackBar.findViewById(R.id.ftv_content);
    title.setText(content);

    ImageView closeBtn = (ImageView) snackBar.findViewById(R.id.iv_close);
    final AnimatedSnackbar animSnack = showTopSnackbar(snackBar, context, duration);
    closeBtn.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        // Null when the context was not an Activity.
        if (animSnack != null) {
          animSnack.dismiss();
        }
      }
    });
  }

  public static void showSnackbarWithDuration(int duration, Context context, String content) {
    showSnackbarInternal(false, context, content, duration);
  }

  public static AnimatedSnackbar createSnackbar(Context context, String content) {
    View snackBar = LayoutInflater.from(context).inflate(R.layout.snackbar, null);

    TextView title = (TextView) snackBar.findViewById(R.id.ftv_content);
    title.setText(content);

    ImageView closeBtn = (ImageView) snackBar.findViewById(R.id.iv_close);
    // An Integer.MAX_VALUE duration keeps it up until dismissed. The caller gets the handle, which
    // is null for a non-Activity context.
    AnimatedSnackbar animSnack = showTopSnackbar(snackBar, context, Integer.MAX_VALUE);
    return animSnack;
  }

  private static AnimatedSnackbar showTopSnackbar(View contentView, Context ctx, int duration) {
    AnimatedSnackbar.dismissAll();
    AnimatedSnackbar.dismissAll();
    AnimatedSnackbar animSnack = null;
    if (ctx instanceof Activity) {
      animSnack = AnimatedSnackbar.make((Activity) ctx, contentView, null)
          .setConfig(
              new SnackbarConfig.Builder().setEnterAnimation(R.anim.abc_slide_in_top)
                  .setExitAnimation(R.anim.abc_slide_out_top)
                  .setDuration(duration).build());
      final AnimatedSnackbar finalAnim = animSnack;
      // Tapping anywhere on the content also dismisses it.
      contentView.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          finalAnim.dismiss();
        }
      });

      animSnack.show();
    }
    return animSnack;
  }

  public static void showToast(Context context, String text, int duration) {
    // duration is a Toast length constant such as Toast.LENGTH_SHORT, not milliseconds.
    Toast.makeText(context, text, duration).show();
  }
}
