/*
 * Registers one global-layout listener on the decor view at construction. On every layout pass it
 * measures how far the visible frame's bottom sits above the root view's bottom. The shown flag
 * holds the last state, and the listener is told only if it has been set by the time a change
 * happens.
 */
package unnamed;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches an activity's window for the soft keyboard: when the visible part of the content gets
 * smaller by more than a quarter of the screen, the keyboard counts as shown. The listener hears
 * only changes.
 */
public class KeyboardObserver {

    public interface KeyboardListener {
        void onKeyboardChanged(boolean isShow, int keyboardHeight);
    }

    private final View rootView;
    private KeyboardListener listener;
    private boolean shown = false;

    public KeyboardObserver(Activity activity) {
        rootView = activity.getWindow().getDecorView();
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect visible = new Rect();
                rootView.getWindowVisibleDisplayFrame(visible);
                int screenHeight = rootView.getRootView().getHeight();
                int keyboardHeight = screenHeight - visible.bottom;
                // Quarter-screen threshold: on a 2000 px tall root, a 600 px gap counts as the
                // keyboard and a 400 px gap does not.
                boolean isShow = keyboardHeight > screenHeight / 4;
                if (isShow != shown) {
                    shown = isShow;
                    if (listener != null) {
                        // The height is reported as 0 when the keyboard hides.
                        listener.onKeyboardChanged(isShow, isShow ? keyboardHeight : 0);
                    }
                }
            }
        });
    }

    public void setKeyboardListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
