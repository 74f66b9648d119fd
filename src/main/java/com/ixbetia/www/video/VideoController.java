/*
 * A custom media control bar that wraps an Android MediaPlayerControl and shows play/pause, seek,
 * buffered amount, elapsed time and duration. show() makes the bar visible and starts a
 * SHOW_PROGRESS loop on the inner handler, which refreshes progress until playback stops or the
 * user drags the seek bar. In automatic style it also queues a FADE_OUT that calls hide().
 * Touches, key presses and button clicks all go through togglePlayback(), show() and hide(), which
 * share the shown and dragging flags. setMediaPlayer() must be called before anything that shows
 * the bar or refreshes the play button, since those call the player directly.
 */
package com.ixbetia.www.video;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.MediaController;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ixbetia.www.kantaivideo.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoController extends LinearLayout {

    private MediaController.MediaPlayerControl mediaPlayer;

    private View controlsView;
    private ImageButton pauseButton;
    private TextView timePlayedView;
    private TextView durationView;
    private SeekBar seekBar;
    private ProgressBar progressBar;
    private ImageButton fullscreenButton;
    private ImageButton viewControlButton;
    private VideoControlListener listener;
    private ScreenClickListener clickScreenListener;
    private TextView messageView;

    private StringBuilder formatBuilder;
    private Formatter formatter;
    /**
     * True while the user drags the seek bar; updateProgress() returns early and the refresh loop
     * stops while it is set.
     */
    private boolean dragging;
    private boolean shown;
    /**
     * Set on the first toggleControls() call so later calls show without queuing a fade.
     */
    private boolean autoShown;
    /**
     * use "0" to hide the video controller, "1" only show progress bar
     */
    private int style = 2;
    /**
     * Milliseconds between progress refreshes; the handler uses it to align refreshes to multiples
     * of this value.
     */
    private int updateInterval = 20;
    private boolean locked = false;
    /**
     * Chooses the dark or light play/pause icons; only the two PAUSE_BUTTON_TYPE values are
     * accepted.
     */
    private int pauseButtonType = 2;

    public VideoController(Context context) {
        this(context, null);
    }

    public VideoController(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Reads style and updateInterval from XML attributes. If no style is given it becomes 0, so
     * setStyle() hides the whole view. The TypedArray is recycled in finally even if reading
     * fails.
     */
    public VideoController(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        int s = 0;
        TypedArray array = context.getTheme().obtainStyledAttributes(attrs, R.styleable.VideoController, 0, 0);
        try {
            s = array.getInteger(R.styleable.VideoController_style, 0);
            updateInterval = array.getInteger(R.styleable.VideoController_updateInterval, 20);
        } finally {
            array.recycle();
        }
        initViews(s);
    }

    /**
     * Inflates the layout into this view and wires the listeners. Both bars get a maximum of 1000,
     * which matches the per-mille scaling in updateProgress() and the seek listener.
     */
    private void initViews(int style) {
        View root = inflate(getContext(), R.layout.video_control_play, this);
        messageView = (TextView) root.findViewById(R.id.message);
        controlsView = root.findViewById(R.id.controls);
        pauseButton = (ImageButton) root.findViewById(R.id.pause_button);
        viewControlButton = (ImageButton) root.findViewById(R.id.view_control_button);
        timePlayedView = (TextView) root.findViewById(R.id.time_played);
        durationView = (TextView) root.findViewById(R.id.duration);
        seekBar = (SeekBar) root.findViewById(R.id.slider);
        progressBar = (ProgressBar) root.findViewById(R.id.progress);
        fullscreenButton = (ImageButton) root.findViewById(R.id.image_fullscreen);
        fullscreenButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (clickScreenListener != null)
                    clickScreenListener.onScreenClick();
            }
        });

        setStyle(style);

        formatBuilder = new StringBuilder();
        formatter = new Formatter(formatBuilder, Locale.getDefault());
        pauseButton.setOnClickListener(pauseClickListener);
        seekBar.setOnSeekBarChangeListener(seekBarListener);
        seekBar.setMax(1000);
        progressBar.setMax(1000);
        this.setOrientation(VERTICAL);
        viewControlButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null)
                    listener.onViewControlClick();
            }
        });
    }

    public void setProgressColor(int drawable) {
        seekBar.setProgressDrawable(getResources().getDrawable(drawable));
    }

    public void setProgress(int p) {
        seekBar.setProgress(p);
    }

    /**
     * Only changes the visibility of the parts each style names. Switching styles later does not
     * undo visibility set by an earlier style, and unknown values just store the number.
     */
    public void setStyle(int style) {
        this.style = style;
        switch (style) {
            case STYLE_HIDE:
                this.setVisibility(View.GONE);
                break;
            case STYLE_PROGRESS:
                messageView.setVisibility(View.GONE);
                controlsView.setVisibility(View.GONE);
                progressBar.setVisibility(View.VISIBLE);
                break;
            case STYLE_AUTOMATIC:
                progressBar.setVisibility(View.GONE);
                break;
            case STYLE_ALWAYS_SHOW:
                controlsView.setVisibility(View.VISIBLE);
                break;
        }
    }

    /**
     * Any exception from setting the image is caught and printed, and the button stays visible.
     */
    public void setFullscreenImage(int resId) {
        try {
            fullscreenButton.setVisibility(VISIBLE);
            fullscreenButton.setImageResource(resId);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The message shows only when it is non-empty and the controller is enabled; setEnabled()
     * applies the same rule later.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(message != null && !message.isEmpty() && isEnabled() ? VISIBLE : GONE);
    }

    /**
     * Any value other than SCALE or ROTATE hides the button and clears its image.
     */
    public void setViewControl(int viewControl) {
        switch (viewControl) {
            case VIEW_CONTROL_SCALE:
                viewControlButton.setVisibility(VISIBLE);
                viewControlButton.setImageResource(R.drawable.videoplayer_fullscreen);
                break;
            case VIEW_CONTROL_ROTATE:
                viewControlButton.setVisibility(VISIBLE);
                viewControlButton.setImageResource(R.drawable.videoplayer_rotatescreen);
                break;
            case VIEW_CONTROL_NONE:
            default:
                viewControlButton.setVisibility(GONE);
                viewControlButton.setImageResource(0);
                break;
        }
    }

    public void setMediaPlayer(MediaController.MediaPlayerControl player) {
        mediaPlayer = player;
        updatePauseButton();
    }

    /**
     * The first call shows the bar with a 3-second fade. Later calls pass timeout 0, so no new
     * fade is queued.
     */
    public void toggleControls() {
        if (!autoShown) {
            show(DEFAULT_TIMEOUT, 0);
            autoShown = true;
        } else
            show(0, 0);
    }

    /**
     * A nonzero gravity stops the refresh loop and a zero gravity starts it at once. The timeout
     * queues a fade only in automatic style, and a new timeout replaces any pending fade.
     */
    public void show(int timeout, int gravity) {

        // Becomes visible only once per shown cycle, so visibility listeners are not notified
        // twice.
        if (!shown && style != STYLE_HIDE) {
            setVisibility(View.VISIBLE);
            updateProgress();
            if (style == STYLE_AUTOMATIC)
                pauseButton.requestFocus();
            shown = true;
            if (listener != null) {
                listener.onVisibilityChanged(true);
            }
        }
        updatePauseButton();
        if (gravity != 0) {
            handler.removeMessages(SHOW_PROGRESS);
        } else {
            handler.sendEmptyMessage(SHOW_PROGRESS);
        }

        if (timeout != 0 && style == STYLE_AUTOMATIC) {
            handler.removeMessages(FADE_OUT);
            Message msg = handler.obtainMessage(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    public boolean isShowing() {
        return shown && style != STYLE_HIDE;
    }

    /**
     * Only automatic style ever hides, and a set locked flag blocks hiding entirely.
     */
    public void hide() {

        if (locked)
            return;
        if (shown && style == STYLE_AUTOMATIC) {
            try {
                setVisibility(View.GONE);
            } catch (IllegalArgumentException ex) {
                Log.w("VideoController", "already removed");
            }
            shown = false;
            if (listener != null) {
                listener.onVisibilityChanged(false);
            }
        }
    }

    public void setPauseButtonType(int type) {
        if (type == PAUSE_BUTTON_TYPE_LIGHT || type == PAUSE_BUTTON_TYPE_DARK)
            pauseButtonType = type;
    }

    private static final int STYLE_AUTOMATIC = 2;
    private static final int STYLE_ALWAYS_SHOW = 3;
    private static final int STYLE_HIDE = 0;
    private static final int STYLE_PROGRESS = 1;

    private static final int VIEW_CONTROL_NONE = 0;
    private static final int VIEW_CONTROL_SCALE = 1;
    private static final int VIEW_CONTROL_ROTATE = 2;

    private static final int DEFAULT_TIMEOUT = 3000;
    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    private static final int PAUSE_BUTTON_TYPE_DARK = 1;
    private static final int PAUSE_BUTTON_TYPE_LIGHT = 2;

    /**
     * Holds the controller weakly so queued messages do not keep a detached view in memory;
     * messages that arrive after it is collected are dropped.
     */
    static class ControllerHandler extends Handler {

        private final WeakReference<VideoController> controllerRef;

        ControllerHandler(VideoController view) {
            controllerRef = new WeakReference<>(view);
        }

        @Override
        public void handleMessage(Message msg) {
            int pos;
            VideoController controller = controllerRef.get();
            if (controller == null)
                return;
            switch (msg.what) {
                case FADE_OUT:
                    controller.hide();
                    break;
                case SHOW_PROGRESS:
                    pos = controller.updateProgress();

                    if (!controller.dragging && controller.mediaPlayer.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // Schedules the next refresh on the next multiple of updateInterval. For
                        // example, with interval 20 and position 1234 ms the delay is 20 - 14 = 6
                        // ms. The loop ends once playback stops or dragging begins.
                        sendMessageDelayed(msg, controller.updateInterval - (pos % controller.updateInterval));
                    }
                    break;
            }
        }
    }

    private final ControllerHandler handler = new ControllerHandler(this);

    /**
     * Consumes every touch: down shows the bar, up toggles it, and cancel hides it.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                show(0, 0);
                break;
            case MotionEvent.ACTION_UP:
                toggleControls();
                break;
            case MotionEvent.ACTION_CANCEL:
                hide();
                break;
            default:
                break;
        }
        return true;
    }

    @Override
    public boolean onTrackballEvent(MotionEvent event) {
        show(DEFAULT_TIMEOUT, 0);
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {

        // Only the first down event counts, so held keys and key-up events do not toggle playback
        // again.
        boolean uniqueDown = event.getRepeatCount() == 0
                && event.getAction() == KeyEvent.ACTION_DOWN;
        int keyCode = event.getKeyCode();
        if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
                || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
                || keyCode == KeyEvent.KEYCODE_SPACE) {
            if (uniqueDown) {
                togglePlayback();
                show(DEFAULT_TIMEOUT, 0);
                if (pauseButton != null)
                    pauseButton.requestFocus();
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
            if (uniqueDown && !mediaPlayer.isPlaying()) {
                mediaPlayer.start();
                updatePauseButton();
                show(DEFAULT_TIMEOUT, 0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
                || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
            if (uniqueDown && mediaPlayer.isPlaying()) {
                mediaPlayer.pause();
                updatePauseButton();
                show(DEFAULT_TIMEOUT, 0);
            }
            return true;
        } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
                || keyCode == KeyEvent.KEYCODE_VOLUME_UP
                || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
                || keyCode == KeyEvent.KEYCODE_CAMERA) {
            // Volume and camera keys go to the default handling without showing the bar.
            return super.dispatchKeyEvent(event);
        } else if (keyCode == KeyEvent.KEYCODE_BACK
                || keyCode == KeyEvent.KEYCODE_MENU) {
            if (uniqueDown) {
                hide();
            }
            return true;
        }
        // Any other key shows the bar with the default timeout before normal dispatch.
        show(DEFAULT_TIMEOUT, 0);
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void setEnabled(boolean enabled) {
        pauseButton.setEnabled(enabled);
        seekBar.setEnabled(enabled);
        progressBar.setEnabled(enabled);
        viewControlButton.setEnabled(enabled);
        messageView.setVisibility(messageView.getText() != null && messageView.getText().length() > 0 && enabled ? VISIBLE : GONE);
        super.setEnabled(enabled);
    }


    /**
     * Calls isPlaying() on the player, so it needs a player to be set.
     */
    private void updatePauseButton() {
        if (pauseButtonType == PAUSE_BUTTON_TYPE_DARK) {
            if (mediaPlayer.isPlaying())
                pauseButton.setImageResource(R.drawable.videoplayer_pause_dark);
            else
                pauseButton.setImageResource(R.drawable.videoplayer_play_dark);
        } else {
            if (mediaPlayer.isPlaying())
                pauseButton.setImageResource(R.drawable.videoplayer_pause);
            else
                pauseButton.setImageResource(R.drawable.videoplayer_play);
        }
    }

    public void togglePlayback() {
        if (mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            if (listener != null)
                listener.onPaused();
        } else {
            mediaPlayer.start();
            if (listener != null)
                listener.onPlaying();
        }
        updatePauseButton();
    }

    private final View.OnClickListener pauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            togglePlayback();
            show(DEFAULT_TIMEOUT, 0);
        }
    };

    /**
     * Adds 0.2 s before rounding to whole seconds. For example, 1300 ms becomes 1.5 s, rounds to 2
     * and prints "00:02", while 3,725,000 ms prints "1:02:05". The shared builder is cleared first
     * so the formatter output contains only this time.
     */
    private String formatTime(int timeMs) {
        int totalSeconds = Math.round(timeMs * 0.001f + 0.2f);
        int seconds = totalSeconds % 60;
        int minutes = (totalSeconds / 60) % 60;
        int hours = totalSeconds / 3600;
        formatBuilder.setLength(0);
        return hours > 0 ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString() : formatter.format("%02d:%02d", minutes, seconds).toString();
    }


    /**
     * Returns 0 without touching any view when there is no player or the user is dragging.
     * Otherwise it returns the current position in ms for the handler's timing.
     */
    private int updateProgress() {
        if (mediaPlayer == null || dragging) {
            return 0;
        }
        if (!shown)
            mediaPlayer.getCurrentPosition();

        updatePauseButton();
        int position = mediaPlayer.getCurrentPosition();
        int duration = mediaPlayer.getDuration();

        if (duration > 0) {
            // Scales the position to 0..1000 using long math. For example, 45000 of 90000 ms gives
            // 500. A duration of 0 or less leaves both bars unchanged.
            long pos = 1000L * position / duration;
            seekBar.setProgress((int) pos);
            progressBar.setProgress((int) pos);
        }
        int percent = mediaPlayer.getBufferPercentage();
        // The buffer percentage of 0..100 times 10 fits the 0..1000 range of the bar.
        seekBar.setSecondaryProgress(percent * 10);

        if (durationView != null)
            durationView.setText(formatTime(duration));
        if (timePlayedView != null)
            timePlayedView.setText(formatTime(position));

        return position;
    }

    private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStartTrackingTouch(SeekBar bar) {
            // Uses an hour-long timeout so the bar does not fade while the user drags. The refresh
            // loop is stopped so it does not move the thumb under the user's finger.
            show(3600000, 0);
            dragging = true;
            handler.removeMessages(SHOW_PROGRESS);
        }

        @Override
        public void onProgressChanged(SeekBar bar, int progress, boolean fromuser) {
            // Changes made by code, such as updateProgress(), must not seek the player.
            if (!fromuser)
                return;

            // Converts per-mille back to ms in long math, because duration times 1000 can exceed
            // the int range. For example, progress 250 of a 200000 ms video seeks to 50000.
            long newposition = (long) mediaPlayer.getDuration() * progress / 1000L;
            mediaPlayer.seekTo((int) newposition);
            if (timePlayedView != null)
                timePlayedView.setText(formatTime((int) newposition));
        }

        @Override
        public void onStopTrackingTouch(SeekBar bar) {
            // Clears dragging before refreshing so updateProgress() runs again, then restarts the
            // refresh loop and the normal fade.
            dragging = false;
            updateProgress();
            updatePauseButton();
            show(DEFAULT_TIMEOUT, 0);
            handler.sendEmptyMessage(SHOW_PROGRESS);
            if (listener != null)
                listener.onSeekFinished();
        }
    };

    public void setListener(VideoControlListener listener) {
        this.listener = listener;
    }

    public void setClickScreenListener(ScreenClickListener clickScreenListener) {
        this.clickScreenListener = clickScreenListener;
    }

    public interface VideoControlListener {
        void onPlaying();

        void onPaused();

        void onSeekFinished();

        void onViewControlClick();

        void onVisibilityChanged(boolean shown);
    }

    public interface ScreenClickListener {
        void onScreenClick();
    }

    public void setTimeFontColor(int color) {
        timePlayedView.setTextColor(color);
        durationView.setTextColor(color);
    }
}
