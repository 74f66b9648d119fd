/*
 * Adds a view at the top of an activity's content or of a given parent and plays the configured
 * enter animation. A main-thread handler removes the view after the configured duration. A static
 * list shared by all instances records which ones are on screen, so show does nothing while an
 * instance is already showing, and dismiss acts only on a listed instance. setConfig must be
 * called before show for its duration and animations to apply.
 */
package unnamed;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * A view shown over the top of an activity (or of a given parent) for a while, with the enter
 * and exit animations of its SnackbarConfig.
 */
public class AnimatedSnackbar {
    private static final List<AnimatedSnackbar> showing = new ArrayList<>();
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final Activity activity;
    private final View view;
    private final ViewGroup parent;
    /**
     * Holds whatever the config builder gives by default when setConfig is never called.
     */
    private SnackbarConfig config = new SnackbarConfig.Builder().build();
    private final Runnable dismissRunnable = new Runnable() {
        @Override
        public void run() {
            dismiss();
        }
    };

    private AnimatedSnackbar(Activity activity, View view, ViewGroup parent) {
        this.activity = activity;
        this.view = view;
        this.parent = parent;
    }

    /**
     * A null parent puts the view over the activity's content.
     */
    public static AnimatedSnackbar make(Activity activity, View view, ViewGroup parent) {
        return new AnimatedSnackbar(activity, view, parent);
    }

    public AnimatedSnackbar setConfig(SnackbarConfig config) {
        this.config = config;
        return this;
    }

    public void show() {
        if (isShowing()) {
            return;
        }
        // If neither the parent nor the content view is found, the snackbar is neither added nor
        // listed, so a later dismiss does nothing.
        ViewGroup target = parent != null ? parent : (ViewGroup) activity.findViewById(android.R.id.content);
        if (target == null) {
            return;
        }
        // Only a FrameLayout parent gets full width, wrapped height and top gravity. Other parents
        // use their default layout params.
        if (target instanceof FrameLayout) {
            target.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP));
        } else {
            target.addView(view);
        }
        if (config.enterAnimation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, config.enterAnimation));
        }
        showing.add(this);
        // A duration of Integer.MAX_VALUE keeps the view up until dismiss or dismissAll is called.
        if (config.duration != Integer.MAX_VALUE) {
            handler.postDelayed(dismissRunnable, config.duration);
        }
    }

    private boolean isShowing() {
        return showing.contains(this);
    }

    public void dismiss() {
        // The timer is cancelled in every case, even when this instance is no longer listed.
        handler.removeCallbacks(dismissRunnable);
        // remove returns false for an instance that is not listed, so repeated dismiss calls do
        // nothing.
        if (!showing.remove(this)) {
            return;
        }
        if (config.exitAnimation != 0) {
            view.startAnimation(AnimationUtils.loadAnimation(activity, config.exitAnimation));
        }
        // The view is taken off whichever parent holds it now, not necessarily the target chosen
        // in show.
        ViewGroup current = (ViewGroup) view.getParent();
        if (current != null) {
            current.removeView(view);
        }
    }

    public static void dismissAll() {
        // Iterates over a copy because each dismiss removes its own instance from the shared list.
        for (AnimatedSnackbar snackbar : new ArrayList<>(showing)) {
            snackbar.dismiss();
        }
    }
}
