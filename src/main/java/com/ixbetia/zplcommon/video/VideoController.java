/*
 * Drives an on-screen playback control bar for any MediaController.MediaPlayerControl. The bar has
 * a play/pause button, a 0–1000 seek slider, a thin progress bar, elapsed and total time labels, a
 * message line and an optional view-control button. A style read from XML attributes decides which
 * parts show and whether the bar fades out by itself. A Handler loop, started by showFor and by
 * the end of a slider drag, refreshes progress while playback runs and also fires the delayed
 * fade-out. Touch, trackball, key and seek-bar events call showFor to keep the bar up, and
 * play/pause, seek and view-control actions go to an optional ControllerListener; setMediaPlayer
 * must run before anything that shows the bar.
 */
package com.ixbetia.zplcommon.video;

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

import com.ixbetia.zplcommon.R;

import java.lang.ref.WeakReference;
import java.util.Formatter;
import java.util.Locale;

public class VideoController extends LinearLayout {

  /**
   * Runs both timed actions. It holds the controller only weakly, so queued messages do not keep a
   * discarded view alive, and they are dropped once the view is collected.
   */
  static class ControllerHandler extends Handler {
    private final WeakReference<VideoController> controllerRef;

    ControllerHandler(VideoController controller) {
      this.controllerRef = new WeakReference<>(controller);
    }

    @Override
    public void handleMessage(Message msg) {
      VideoController controller = controllerRef.get();
      if (controller != null) {
        int pos;
        switch (msg.what) {
          case FADE_OUT:
            controller.hide();
            break;
          case SHOW_PROGRESS:
            pos = controller.updateProgress();
            // The refresh loop continues only while playing and not dragging. Pausing or starting
            // a drag ends it until showFor or onStopTrackingTouch posts SHOW_PROGRESS again.
            if (!controller.dragging && controller.mediaPlayer.isPlaying()) {
              msg = obtainMessage(SHOW_PROGRESS);
              // The delay lands the next tick on the next multiple of updateInterval in media
              // time. With interval 20 and position 1234 ms, 1234 % 20 = 14, so the next refresh
              // comes after 6 ms.
              sendMessageDelayed(msg, controller.updateInterval - (pos % controller.updateInterval));
            }
            break;
        }
      }
    }
  }

  /**
   * onVisibilityChanged fires only when the shown state actually flips. onPause and onPlay come
   * only through togglePlayPause, not from the dedicated media play, pause or stop keys.
   */
  public interface ControllerListener {
    void onVisibilityChanged(boolean shown);
    void onPause();
    void onPlay();
    void onViewControlClick();
    void onSeekFinished();
  }

  public VideoController(final Context context) {
    this(context, null);
  }

  public VideoController(final Context context, final AttributeSet attributeSet) {
    this(context, attributeSet, 0);
  }

  /**
   * Reads the style and update interval from the VideoController XML attributes. A missing style
   * attribute gives 0, STYLE_HIDE, which replaces the STYLE_CONTROLS_SMALL field default once
   * initView applies it; recycling in finally returns the TypedArray even if a read throws.
   */
  public VideoController(final Context context, final AttributeSet attributeSet, final int defStyle) {
    super(context, attributeSet, defStyle);

    int style = 0;
    TypedArray a = context.getTheme().obtainStyledAttributes(attributeSet, R.styleable.VideoController, 0, 0);
    try {
      style = a.getInteger(R.styleable.VideoController_style, 0);
      updateInterval = a.getInteger(R.styleable.VideoController_updateInterval, 20);
    } finally {
      a.recycle();
    }
    initView(style);
  }

  /**
   * Each case sets only the parts it names and leaves the others as they were. An unknown value
   * only records the style, and under STYLE_HIDE showFor never makes the bar visible.
   */
  public void setStyle(final int style) {
    this.style = style;
    switch (style) {
      case STYLE_HIDE:
        this.setVisibility(GONE);
        break;
      case STYLE_PROGRESS:
        messageView.setVisibility(GONE);
        controlsView.setVisibility(GONE);
        this.progressBar.setVisibility(VISIBLE);
        break;
      case STYLE_CONTROLS_SMALL:
        this.progressBar.setVisibility(GONE);
        break;
      case STYLE_CONTROLS_FULL:
        controlsView.setVisibility(VISIBLE);
        break;
    }
  }

  /**
   * The message line shows only when the text is non-empty and the controller is enabled;
   * setEnabled reapplies the same rule.
   */
  public void setMessage(final String message) {
    messageView.setText(message);
    messageView.setVisibility(message != null && !message.isEmpty() && isEnabled() ? VISIBLE : GONE);
  }

  /**
   * Any value other than the two CONTROL constants hides the button and clears its image.
   */
  public void setViewControl(final int control) {
    switch (control) {
      case CONTROL_FULLSCREEN:
        viewControlButton.setVisibility(VISIBLE);
        viewControlButton.setImageResource(R.drawable.videoplayer_fullscreen);
        break;
      case CONTROL_ROTATESCREEN:
        viewControlButton.setVisibility(VISIBLE);
        viewControlButton.setImageResource(R.drawable.videoplayer_rotatescreen);
        break;
      default:
        viewControlButton.setVisibility(GONE);
        viewControlButton.setImageResource(0);
        break;
    }
  }

  /**
   * Refreshes the play/pause icon at once, so the player must not be null here. showFor and the
   * key handlers also use it without a null check.
   */
  public void setMediaPlayer(final MediaController.MediaPlayerControl mediaPlayer) {
    this.mediaPlayer = mediaPlayer;
    updatePausePlay();
  }

  /**
   * Show the controller on screen. It will go away
   * automatically after 2 seconds of inactivity.
   */
  public void show() {
    showFor(2000);
  }

  /**
   * Show the controller on screen. It will go away
   * automatically after 'timeout' milliseconds of inactivity.
   * @param timeout The timeout in milliseconds. Use 0 to show
   * the controller until hide() is called.
   */
  public void showFor(final int timeout) {
    // The flag and listener change only on the hidden-to-shown transition, so repeated calls do
    // not fire onVisibilityChanged again.
    if (!showing && style != STYLE_HIDE) {
      setVisibility(View.VISIBLE);
      updateProgress();

      if (style == STYLE_CONTROLS_SMALL) {
        pauseButton.requestFocus();
      }

      showing = true;
      if (listener != null) {
        listener.onVisibilityChanged(true);
      }
    }
    updatePausePlay();

    // cause the progress bar to be updated even if _showing
    // was already true.  This happens, for example, if we're
    // paused with the progress bar showing the user hits play.
    handler.sendEmptyMessage(SHOW_PROGRESS);

    // Only the small style fades out. A timeout of 0, as on ACTION_DOWN, schedules nothing, and
    // removing earlier FADE_OUT messages first means only the latest timeout counts.
    if (timeout != 0 && style == STYLE_CONTROLS_SMALL) {
      handler.removeMessages(FADE_OUT);
      Message msg = handler.obtainMessage(FADE_OUT);
      handler.sendMessageDelayed(msg, timeout);
    }
  }

  public boolean isShowing() {
    return showing && style != STYLE_HIDE;
  }

  /**
   * Only a shown controller in STYLE_CONTROLS_SMALL can be hidden, so other styles stay on screen
   * once shown.
   */
  public void hide() {
    if (showing && style == STYLE_CONTROLS_SMALL) {
      try {
        setVisibility(View.GONE);
      } catch (IllegalArgumentException ex) {
        Log.w("VideoController", "already removed");
      }
      showing = false;
      if (listener != null) {
        listener.onVisibilityChanged(false);
      }
    }
  }

  /**
   * Consumes every touch. Pressing keeps the bar up with no timeout, lifting restarts the 2 s
   * fade, and a cancelled gesture hides it at once.
   */
  @Override
  public boolean onTouchEvent(final MotionEvent event) {
    switch (event.getAction()) {
      case MotionEvent.ACTION_DOWN:
        this.showFor(0);
        break;
      case MotionEvent.ACTION_UP:
        this.show();
        break;
      case MotionEvent.ACTION_CANCEL:
        hide();
        break;
    }
    return true;
  }

  @Override
  public boolean onTrackballEvent(final MotionEvent ev) {
    this.showFor(2000);
    return false;
  }

  @Override
  public boolean dispatchKeyEvent(final KeyEvent event) {
    boolean handled = false;

    int keyCode = event.getKeyCode();
    // Acting only on the first ACTION_DOWN stops a held key or its ACTION_UP from acting again,
    // while the event is still reported as handled.
    final boolean uniqueDown = event.getRepeatCount() == 0 && event.getAction() == KeyEvent.ACTION_DOWN;
    if (keyCode == KeyEvent.KEYCODE_HEADSETHOOK
        || keyCode == KeyEvent.KEYCODE_MEDIA_PLAY_PAUSE
        || keyCode == KeyEvent.KEYCODE_SPACE) {
      if (uniqueDown) {
        this.togglePlayPause();
        this.showFor(2000);
        if (pauseButton != null) {
          pauseButton.requestFocus();
        }
      }
      handled = true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_PLAY) {
      if (uniqueDown && !this.mediaPlayer.isPlaying()) {
        this.mediaPlayer.start();
        this.updatePausePlay();
        this.showFor(2000);
      }
      handled = true;
    } else if (keyCode == KeyEvent.KEYCODE_MEDIA_STOP
        || keyCode == KeyEvent.KEYCODE_MEDIA_PAUSE) {
      if (uniqueDown && this.mediaPlayer.isPlaying()) {
        this.mediaPlayer.pause();
        this.updatePausePlay();
        this.showFor(2000);
      }
      handled = true;
    } else if (keyCode == KeyEvent.KEYCODE_VOLUME_DOWN
        || keyCode == KeyEvent.KEYCODE_VOLUME_UP
        || keyCode == KeyEvent.KEYCODE_VOLUME_MUTE
        || keyCode == KeyEvent.KEYCODE_CAMERA) {
      // don't show the controls for volume adjustment
      handled = super.dispatchKeyEvent(event);
    } else if (keyCode == KeyEvent.KEYCODE_BACK || keyCode == KeyEvent.KEYCODE_MENU) {
      // Back and Menu are always consumed here, so they do not reach parent handlers; hide still
      // affects only the small style.
      if (uniqueDown) {
        hide();
      }
      handled = true;
    } else {
      // Any other key counts as activity and keeps the bar up for another 2 s before normal
      // dispatch.
      this.showFor(2000);
      handled = super.dispatchKeyEvent(event);
    }
    return handled;
  }

  @Override
  public void setEnabled(final boolean enabled) {
    pauseButton.setEnabled(enabled);
    slider.setEnabled(enabled);
    progressBar.setEnabled(enabled);
    viewControlButton.setEnabled(enabled);
    messageView.setVisibility(messageView.getText() != null && messageView.getText().length() > 0 && enabled ? VISIBLE : GONE);
    super.setEnabled(enabled);
  }

  /**
   * The views are looked up before setStyle runs, because every style case changes their
   * visibility.
   */
  private void initView(final int style) {
    View v = inflate(getContext(), R.layout.video_control, this);
    messageView = (TextView) v.findViewById(R.id.message);
    controlsView = v.findViewById(R.id.controls);
    pauseButton = (ImageButton) v.findViewById(R.id.pause_button);
    viewControlButton = (ImageButton) v.findViewById(R.id.view_control_button);
    timePlayedView = (TextView) v.findViewById(R.id.time_played);
    durationView = (TextView) v.findViewById(R.id.duration);
    slider = (SeekBar) v.findViewById(R.id.slider);
    progressBar = (ProgressBar) v.findViewById(R.id.progress);

    setStyle(style);

    formatBuilder = new StringBuilder();
    // One shared Formatter appends into formatBuilder. formatTime clears the builder before each
    // use, so the returned string holds only the latest time.
    formatter = new Formatter(formatBuilder, Locale.getDefault());
    pauseButton.setOnClickListener(pauseClickListener);

    slider.setOnSeekBarChangeListener(seekBarListener);
    // Both bars use a 0–1000 scale. updateProgress maps position to that scale, and
    // onProgressChanged maps it back to milliseconds.
    slider.setMax(1000);
    progressBar.setMax(1000);

    setOrientation(VERTICAL);

    viewControlButton.setOnClickListener(new OnClickListener() {
      @Override
      public void onClick(final View view) {
        if (listener != null) {
          listener.onViewControlClick();
        }
      }
    });
  }

  /**
   * Rounds to whole seconds and leaves out the hour field under one hour. For example, 3725400 ms
   * rounds to 3725 s and gives 1:02:05, while 65000 ms gives 01:05.
   */
  private String formatTime(final int timeMs) {
    int totalSeconds = Math.round(0.001f * timeMs);

    int seconds = totalSeconds % 60;
    int minutes = (totalSeconds / 60) % 60;
    int hours = totalSeconds / 3600;

    formatBuilder.setLength(0);
    return hours > 0 
        ? formatter.format("%d:%02d:%02d", hours, minutes, seconds).toString()
        : formatter.format("%02d:%02d", minutes, seconds).toString();
  }

  /**
   * With no player, or during a drag, this returns 0 without touching any view, so the thumb under
   * the finger is not overwritten. Otherwise it returns the current position in ms, which the
   * handler uses to time its next tick.
   */
  private int updateProgress() {
    if (mediaPlayer == null || dragging) {
      return 0;
    }
    if (!showing) {
      mediaPlayer.getCurrentPosition();
    }
    updatePausePlay();
    int position = mediaPlayer.getCurrentPosition();
    int duration = mediaPlayer.getDuration();
    // With a zero or unknown duration the bars keep their last value, and no division by zero
    // happens. For 30000 ms of 120000 ms, both bars get 250.
    if (duration > 0) {
      // use long to avoid overflow
      long pos = 1000L * position / duration;
      slider.setProgress((int) pos);
      progressBar.setProgress((int) pos);
    }
    int percent = mediaPlayer.getBufferPercentage();
    // Scales the buffer percentage to the 0–1000 range, so 40% becomes 400.
    slider.setSecondaryProgress(percent * 10);

    if (durationView != null) {
      durationView.setText(formatTime(duration));
    }
    if (timePlayedView != null) {
      timePlayedView.setText(formatTime(position));
    }
    return position;
  }

  private void updatePausePlay() {
    if (mediaPlayer.isPlaying()) {
      pauseButton.setImageResource(R.drawable.videoplayer_pause);
    } else {
      pauseButton.setImageResource(R.drawable.videoplayer_play);
    }
  }

  public void togglePlayPause() {
    if (mediaPlayer.isPlaying()) {
      mediaPlayer.pause();
      if (listener != null) {
        listener.onPause();
      }
    } else {
      mediaPlayer.start();
      if (listener != null) {
        listener.onPlay();
      }
    }
    updatePausePlay();
  }

  public void setListener(final ControllerListener listener) {
    this.listener = listener;
  }

  /**
   * These style codes are the integer values read from the style XML attribute.
   */
  private static final int STYLE_HIDE = 0;
  private static final int STYLE_PROGRESS = 1;
  private static final int STYLE_CONTROLS_SMALL = 2;
  private static final int STYLE_CONTROLS_FULL = 3;

  public static final int CONTROL_FULLSCREEN = 1;
  public static final int CONTROL_ROTATESCREEN = 2;

  private static final int SHOW_PROGRESS = 2;
  private static final int FADE_OUT = 1;

  private MediaController.MediaPlayerControl mediaPlayer;
  /**
   * how much time until next update of current position
   */
  private int updateInterval = 20;

  private boolean showing;
  /**
   * Set for the length of a seek-bar drag; it pauses both updateProgress and the refresh loop.
   */
  private boolean dragging;
  private int style = STYLE_CONTROLS_SMALL;
  private ImageButton viewControlButton;
  private ImageButton pauseButton;
  private TextView messageView;
  private View controlsView;
  private TextView durationView;
  private TextView timePlayedView;
  private SeekBar slider;
  private ProgressBar progressBar;

  private StringBuilder formatBuilder;
  private Formatter formatter;

  private ControllerListener listener;
  private final ControllerHandler handler = new ControllerHandler(this);

  private final SeekBar.OnSeekBarChangeListener seekBarListener = new SeekBar.OnSeekBarChangeListener() {
    @Override
    public void onStartTrackingTouch(final SeekBar bar) {
      // One hour keeps the bar up for the whole drag. Setting dragging and removing pending ticks
      // stops the loop from moving the thumb during the drag.
      showFor(3600000);
      dragging = true;
      handler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void onProgressChanged(final SeekBar bar, final int progress, final boolean fromuser) {
      if (!fromuser) {
        // We're not interested in programmatically generated changes to the progress bar's position.
        return;
      }
      long duration = mediaPlayer.getDuration();
      // Seeks live while dragging, using long arithmetic to avoid int overflow. For example,
      // progress 250 on a 120000 ms video seeks to 30000 ms.
      long newposition = (duration * progress) / 1000L;
      mediaPlayer.seekTo((int) newposition);
      if (timePlayedView != null) {
        timePlayedView.setText(formatTime((int) newposition));
      }
    }

    @Override
    public void onStopTrackingTouch(final SeekBar bar) {
      // Clears dragging before refreshing so updateProgress does real work again, then restarts
      // the 2 s fade and the refresh loop.
      dragging = false;
      updateProgress();
      updatePausePlay();
      showFor(2000);

      // Ensure that progress is properly updated in the future
      handler.sendEmptyMessage(SHOW_PROGRESS);
      if (listener != null) {
        listener.onSeekFinished();
      }
    }
  };
  private final OnClickListener pauseClickListener = new OnClickListener() {
    @Override
    public void onClick(final View v) {
      togglePlayPause();
      showFor(2000);
    }
  };
}
