/*
 * Runs the match video-capture screen. It shows a camera preview, records short highlight clips on
 * a tap in the manual modes or from sensor rally events in the automatic modes, and keeps a list
 * of saved clips, a score board and overlay fragments in step with the match session.
 * HighlightRecordPresenter captureController records, saves and loads clips, and calls back
 * through onVideosLoaded, onVideoSaved and onVideoRemoved, which rebuild videoList and its
 * adapter. The capture mode is held in two places: the captureMode field read from the intent, and
 * the mode held by MatchSessionManager, which many decisions read again. Event handlers feed
 * capture requests, rally events, sensor states and list changes into the same state, while the
 * manual modes run a looping film-strip animation that a tap freezes and flies toward the clip
 * thumbnail.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewPropertyAnimator;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.meg7.widget.CircleImageView;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.app.ZeppApplication;
import com.ixbetia.tennis.feature.match_recording.TennisScoreHelper;
import com.ixbetia.tennis.feature.match_recording.fragment.CaptureSettingFragment;
import com.ixbetia.tennis.feature.match_recording.fragment.ScorePanelFragment;
import com.ixbetia.tennis.feature.match_recording.fragment.VideoPlayFragment;
import com.ixbetia.tennis.feature.match_recording.fragment.VideoTagFragment;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.videorecorder.capture.CameraPreviewView;
import com.ixbetia.videorecorder.grafika.AspectFrameLayout;

import it.sephiroth.android.library.widget.HListView;

import java.util.List;

import unnamed.AnalyticsTracker;
import unnamed.CaptureRequestEvent;
import unnamed.DeviceState;
import unnamed.DisplayUtil;
import unnamed.AutoCaptureSwitchedEvent;
import unnamed.FragmentCloseEvent;
import unnamed.HighlightRecordPresenter;
import unnamed.VideoIndexChangedEvent;
import unnamed.LongHolder;
import unnamed.Logger;
import unnamed.MatchVideoContract;
import unnamed.PlayerState;
import unnamed.MatchSessionManager;
import unnamed.MatchSideInfo;
import unnamed.ScoreParser;
import unnamed.SaveVideoEvent;
import unnamed.SetScore;
import unnamed.SharedPrefs;
import unnamed.SmartRallyEvent;
import unnamed.TeamSplitter;
import unnamed.TimestampFlag;
import unnamed.VideoItem;
import unnamed.VideoCaptureAdapter;

/**
 * Acts as both the clip list's click listener and the presenter's view, so the adapter and
 * HighlightRecordPresenter call back into this activity.
 */
public class VideoCaptureActivity extends BaseMatchCommunicateActivity implements VideoCaptureAdapter.OnVideoClickListener, MatchVideoContract.MatchVideoView {

    private static final String              TAG                = VideoCaptureActivity.class.getSimpleName();
    /**
     * Created in onCreate with the intent's mode; every recorder start and stop, clip save and
     * list load in this class goes through it.
     */
    private             HighlightRecordPresenter        captureController;
    /**
     * Null until the first onVideosLoaded. The newest clip is the last element, which the
     * thumbnail, the list selection and the play button all use. Handlers that index into it
     * assume it has already been loaded.
     */
    private             List<VideoItem>        videoList;
    /**
     * Built on the first load and then reused; after each isPlaying or isFavorite change it is
     * handed the list again and notified.
     */
    private             VideoCaptureAdapter      videoListAdapter;
    /**
     * Non-null only while the play container is showing a clip; onVideoClick does nothing when it
     * is null.
     */
    private             VideoPlayFragment      videoPlayFragment;
    /**
     * Clip length in seconds from preferences, default 5. The film strip compares it with 5 only:
     * any other value gets the wide strip and the 10 s icons.
     */
    private             int                    captureLength;
    /**
     * This field and the next hold the latest animator for each strip, so cancelFilmAnimations can
     * stop the self-restarting rewind loop.
     */
    private             ViewPropertyAnimator   leftFilmAnimator;
    private             ViewPropertyAnimator   rightFilmAnimator;
    /**
     * Read once from the intent, default 1. Only the value 2 counts as automatic in
     * isAutoCaptureMode, while the session's own mode is read separately elsewhere.
     */
    private             int                    captureMode;      // 录像模式
    /**
     * Defaults to Integer.MIN_VALUE when the intent has no extra; it is passed to the controller
     * to look up a Location for each saved clip.
     */
    private             long                   locationId;       // 卫星定位信息的ID
    /**
     * Set when a film sequence starts; playGreenMaskAnimation measures elapsed time from it to
     * size the green mask.
     */
    private             long                   captureStartTime; // 开始录制的时间
    /**
     * Kept so the keyboard listener and player changes can reach the open panel; hideScorePanel
     * sets it back to null.
     */
    private             ScorePanelFragment     scorePanelFragment;
    /**
     * Non-null only between showVideoTagFragment and hideVideoTagFragment, so player changes reach
     * it only while it is shown.
     */
    private             VideoTagFragment       videoTagFragment; // 添加标签

    @BindView(R.id.camera_preview_view)
    CameraPreviewView mCameraPreviewView;      //  摄像预览
    @BindView(R.id.capture_duration)
    ImageView         mCaptureDuration;        // 根据当下是 5、10秒录制显示不同的Icon
    @BindView(R.id.film_progress_left)
    LinearLayout      mFilmProgressLeft;       // 左边录像的动画布局
    @BindView(R.id.film_progress_right)
    LinearLayout      mFilmProgressRight;      // 右边录像的动画布局
    @BindView(R.id.film_progress)
    LinearLayout      mFilmProgress;
    @BindView(R.id.rl_flashing_auto_capture)
    RelativeLayout    mRlFlashingAutoCapture;  // 智能视频的背景闪烁动画区域
    @BindView(R.id.v_flashing)
    View              mVFlashing;              // 智能视频的背景闪烁动画
    @BindView(R.id.v_layer)
    View              mLayer;
    @BindView(R.id.container_video_capture)
    View              mRootView;
    @BindView(R.id.iv_capture_icon)
    ImageView         mIvCaptureIcon;              // 智能录像中的Icon
    @BindView(R.id.iv_setting)
    ImageView         mIvSetting;              // 设置按钮
    @BindView(R.id.tv_capture_time)
    FontTextView      mTvCaptureTime;          // 手动录像显示的时间
    @BindView(R.id.rl_capture)
    RelativeLayout    mRlCapture;              // 手动、自动两种方式的录制背景
    @BindView(R.id.rl_film_progress_layout)
    RelativeLayout    mFilmProgressLayout;
    @BindView(R.id.container)
    AspectFrameLayout mVideoContainer;         // 录像画面显示的宽高比例
    @BindView(R.id.film_mask)
    ImageView         mFilmMask;               // 动画效果
    @BindView(R.id.h_list_view)
    HListView         mHListView;              // 视频列表
    @BindView(R.id.tv_video_count)
    TextView          mTvVideoCount;           // 总共视频多少段
    @BindView(R.id.film_green_mask)
    View              mFilmGreenMask;          // 动画效果
    @BindView(R.id.iv_video_list)
    CircleImageView   mIvVideoList;
    @BindView(R.id.fl_play_container)
    FrameLayout       mFlPlayContainer;// 播放控件
    @BindView(R.id.fl_common_container)
    FrameLayout       mFlCommonContainer;// 显示 记分板、 视频标签、自动视频设置
    @BindView(R.id.tv_host_name)
    FontTextView      mTvHostName;             // 我们一侧球员的名字
    @BindView(R.id.tv_opponent_name)
    FontTextView      mTvOpponentName;         // 对方一侧球员的名字
    @BindView(R.id.ll_host_scores)
    LinearLayout      mLlHostScores;           // 我们一侧球员的总分
    @BindView(R.id.ll_opponent_scores)
    LinearLayout      mLlOpponentScores;       // 对方一侧球员总分
    @BindView(R.id.iv_host_serve)
    ImageView         mIvHostServe;            // 我们一侧球员是否正在发球
    @BindView(R.id.iv_opponent_serve)
    ImageView         mIvOpponentServe;        // 对方一侧球员是否正在发球
    @BindView(R.id.tv_point_host)
    FontTextView      mTvPointHost;            // 当前状态，我们一侧什么比分
    @BindView(R.id.tv_point_opponent)
    FontTextView      mTvPointOpponent;        // 当前状态，对方一侧什么比分
    @BindView(R.id.rl_layer)
    RelativeLayout    mRlLayer;                // 播放控件
    @BindView(R.id.ll_sensor_connecting)
    LinearLayout      mLlSensorConnecting;     // sensor 连接
    @BindView(R.id.tv_connecting_sensor_names)
    FontTextView      mTvConnectingSensorNames;// 未连接的传感器

    // 自动录像中的动画
    @BindView(R.id.rl_rally_capture_anim_bg)
    RelativeLayout       mRlRallyCaptureAnimBg;
    @BindView(R.id.iv_rally_capture_anim_rect)
    ImageView            mIvRallyCaptureAnimRect;
    @BindView(R.id.iv_rally_capture_anim_round)
    CircleImageView mIvRallyCaptureAnimRound;
    @BindView(R.id.ll_score_board)
    LinearLayout         mLinearLayoutScoreBoard;
    @BindView(R.id.ll_point_score)
    LinearLayout         mLlPointScore;

    /**
     * Screen density for dp-to-pixel sizes, read from the application context when the activity
     * object is built, so it is ready before onCreate.
     */
    private float density = ZeppApplication.getAppContext().getResources().getDisplayMetrics().density;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_capture);
        ButterKnife.bind(this);
        // Must be read before initCaptureMode, which sizes the film strip and writes the "5s"
        // label from it.
        captureLength = SharedPrefs.getInstance().getInt(R.string.pref_capture_length, 5);
        Intent intent = getIntent();
        captureMode = intent.getIntExtra("video_capture_mode", 1);
        // A launch mode of 2 is stored as the manual-capture preference and the session is set to
        // mode 1, so initCaptureMode below takes the manual branch, while the captureMode field
        // keeps 2 and isAutoCaptureMode stays true.
        if (captureMode == 2) {
            SharedPrefs.getInstance().putBoolean(R.string.pref_manual_capture, true);
            MatchSessionManager.getInstance().setCaptureMode(1);
        }
        locationId = intent.getLongExtra("video_capture_location_id", -2147483648L);
        // The controller needs the launch mode. Then initController loads the clip list and
        // initCaptureMode starts the recorder, both after the views are bound.
        captureController = new HighlightRecordPresenter(this, captureMode);
        initController();
        initCaptureMode();

        // Checks on every layout pass whether the soft keyboard is open: a visible frame whose
        // bottom is more than 150 px above the screen height counts as open. With a 1920 px screen
        // and a visible bottom of 1200, the gap of 720 counts as shown.
        mRootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                mRootView.getWindowVisibleDisplayFrame(r);
                boolean isShowKeyboard = (DisplayUtil.getScreenHeight(VideoCaptureActivity.this) - r.bottom) > 150;
                if (isShowKeyboard) {
                    Logger.logDebug(TAG, "keyboard show");
                } else {
                    Logger.logDebug(TAG, "keyboard hide");
                }

                // The panel exists only while shown, so the state is forwarded only then.
                if (scorePanelFragment != null) {
                    scorePanelFragment.updateKeyboardState(isShowKeyboard);
                }
            }
        });
    }

    // 1、3 为手动录像，2、4 为自动录像
    private void initCaptureMode() {
        // Reads the session's mode, not the captureMode field, so a launch mode of 2 arrives here
        // as 1.
        int captureMode = MatchSessionManager.getInstance().getCaptureMode();
        // The flag is true for the manual modes 1 and 3 and false otherwise; onRestart repeats the
        // same rule.
        captureController.startRecorder(captureMode == 1 || captureMode == 3);
        // Manual layout: shows the clip length as text, such as "5s", and passes true so the film
        // strip waits for the camera preview before it starts.
        if (captureMode == 1 || captureMode == 3) {
            mRlCapture.setBackgroundResource(R.drawable.selector_capture_manual);
            mTvCaptureTime.setVisibility(View.VISIBLE);
            mIvCaptureIcon.setVisibility(View.GONE);
            mTvCaptureTime.setText(String.valueOf(captureLength) + "s");
            setupFilmProgress(true);
            mRlFlashingAutoCapture.setVisibility(View.GONE);
        } else if (captureMode == 2) {
            mRlCapture.setBackgroundResource(R.drawable.sp_round_black);
            mTvCaptureTime.setVisibility(View.GONE);
            mIvCaptureIcon.setVisibility(View.VISIBLE);
            startCaptureIconAnimation(true);
            mRlFlashingAutoCapture.setVisibility(View.VISIBLE);
            startFlashingAnimation();
        } else if (captureMode == 4) {
            mRlCapture.setBackgroundResource(R.drawable.sp_round_black);
            mTvCaptureTime.setVisibility(View.GONE);
            mIvCaptureIcon.setVisibility(View.VISIBLE);
            mRlFlashingAutoCapture.setVisibility(View.VISIBLE);
            startCaptureIconAnimation(false);
            startFlashingAnimation();
        }
    }

    // 开始透明度是1，最后慢慢降低透明度为0
    private void startFlashingAnimation() {
        // 500 ms fades repeated forever in reverse, so the view pulses 1 to 0 to 1 once a second
        // until the manual branch of the switch event clears it.
        AlphaAnimation alphaAnimation = new AlphaAnimation(1f, 0f);
        alphaAnimation.setDuration(500);
        alphaAnimation.setInterpolator(new LinearInterpolator());
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        mVFlashing.startAnimation(alphaAnimation);
    }

    /**
     * Uses the field from the intent, not the session mode, so the answer is fixed for the
     * activity's life.
     */
    private boolean isAutoCaptureMode() {
        return captureMode == 2;
    }

    /**
     * When the flag is true, the sequence starts from the preview's onPreviewReady callback, which
     * replaces any earlier surface listener. When it is false, the sequence starts at once, as
     * when switching back to manual with the preview already running.
     */
    private void setupFilmProgress(boolean cameraAlreadyReady) {
        mFilmProgressLayout.setVisibility(View.VISIBLE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) mFilmProgress.getLayoutParams();
        // Strip width in dp: 210 for a 5 s clip and 337 otherwise, so with density 2 it is 420 or
        // 674 px.
        layoutParams.width = (int) ((captureLength == 5 ? 210 : 337) * density);
        mFilmProgress.setLayoutParams(layoutParams);

        // Pivot at the top-left corner, so the later scale step shrinks the mask toward that
        // corner.
        mFilmGreenMask.setPivotX(0);
        mFilmGreenMask.setPivotY(0);

        if (cameraAlreadyReady) {
            mCameraPreviewView.setmSurfaceListener(new CameraPreviewView.SimpleSurfaceListener() {
                @Override
                public void onCameraReady() {
                }

                @Override
                public void onPreviewReady() {
                    startFilmSequence();
                }

                @Override
                public void onPreviewSizeChanged(int width, int height) {
                }
            });
        } else {
            startFilmSequence();
        }
    }

    private void startFilmSequence() {
        // Records the start time, then runs the left strip once across its parent. When that pass
        // ends, the strips are refilled with both colours, the left strip starts its rewind loop,
        // and the right strip makes one pass before starting its own loop.
        captureStartTime = System.currentTimeMillis();
        mCaptureDuration.setImageResource(captureLength == 5 ? R.drawable.capture_5s_start : R.drawable.capture_10s_start);
        fillFilmProgressViews(false);
        startFilmAnimation(0, true,
                new Runnable() {
                    @Override
                    public void run() {
                        mCaptureDuration.setImageResource(captureLength == 5 ? R.drawable.capture_5s_end : R.drawable.capture_10s_end);
                        fillFilmProgressViews(true);
                        rewindFilmAnimation(true);
                        startFilmAnimation(0, false,
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        rewindFilmAnimation(false);
                                    }
                                });
                    }
                });
    }

    /**
     * Rebuilds both strips from scratch. The left strip gets getLeftFilmCount frames,
     * start-coloured before the first pass and blue after it, and the right strip gets its four
     * gray frames only when filmRight is true. Each frame is 20 by 15 dp.
     */
    private void fillFilmProgressViews(boolean filmRight) {
        mFilmProgressLeft.removeAllViews();
        mFilmProgressRight.removeAllViews();
        for (int i = 0; i < getLeftFilmCount(); i++) {
            ImageView imageView = new ImageView(this);
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setImageResource(filmRight ? R.drawable.film_blue : R.drawable.film_start);
            imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (20 * density), (int) (15 * density)));
            mFilmProgressLeft.addView(imageView);
        }
        if (filmRight) {
            for (int i = 0; i < getRightFilmCount(); i++) {
                ImageView imageView = new ImageView(this);
                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                imageView.setImageResource(R.drawable.film_gray);
                imageView.setLayoutParams(new LinearLayout.LayoutParams((int) (20 * density), (int) (15 * density)));
                mFilmProgressRight.addView(imageView);
            }
        }
    }

    /**
     * Slides a strip from just off its parent's left edge to the right edge at 300 dp per 10 s,
     * whatever the strip's own width. With density 2 and a 600 px parent, speedMsPerPx is 600 /
     * 10000 = 0.06 px per ms, so the duration is 600 / 0.06 = 10000 ms. Returns that duration.
     */
    private long startFilmAnimation(long delay, boolean left, Runnable runOnEnd) {
        Logger.logDebug(TAG, String.format("startFilmAnimation left=%b", left));
        float width = 300 * density;
        float speedMsPerPx = width / 10000;
        int filmCount = left ? getLeftFilmCount() : getRightFilmCount();
        // The strip's full width is its frame count times 20 dp, such as 9 frames at density 2
        // giving 360 px; starting at minus that width hides it fully on the left.
        float leftNegative = 20 * density * filmCount;
        View view = left ? mFilmProgressLeft : mFilmProgressRight;
        // Needs the parent to be laid out; with a width of 0 the strip does not move and the
        // duration is 0.
        int parentWidth = ((View) view.getParent()).getWidth();
        view.setTranslationX(-leftNegative);
        ViewPropertyAnimator viewPropertyAnimator = view.animate()
                .setStartDelay(delay)
                .translationX(parentWidth - leftNegative)
                .setInterpolator(new LinearInterpolator())
                .setDuration((long) (parentWidth / speedMsPerPx))
                .withEndAction(runOnEnd);
        viewPropertyAnimator.start();
        // Kept per side so cancelFilmAnimations can reach it.
        if (left) {
            leftFilmAnimator = viewPropertyAnimator;
        } else {
            rightFilmAnimator = viewPropertyAnimator;
        }
        return viewPropertyAnimator.getDuration();
    }

    private int getLeftFilmCount() {
        // Left strip frame count: for a 5 s clip, 5*15/10 is 7 by integer division, plus 2 gives
        // 9; for 10 s, 150/10 gives 15.
        return captureLength == 5 ? (captureLength * 15 / 10 + 2) : (captureLength * 15 / 10);
    }

    /**
     * The right strip has four frames in every mode.
     */
    private int getRightFilmCount() {
        return 4;
    }

    /**
     * Endless loop at the right edge: moves the strip one frame width (20 dp) further in 666 ms,
     * snaps it back and starts over, so the frames seem to keep flowing. A cancelled
     * ViewPropertyAnimator does not run its end action, which is how cancelFilmAnimations ends the
     * loop.
     */
    private void rewindFilmAnimation(boolean left) {
        Logger.logDebug(TAG, String.format("rewindAnimation left=%b", left));
        int filmCount = left ? getLeftFilmCount() : getRightFilmCount();
        float leftNegative = 20 * density * filmCount;
        final View view = left ? mFilmProgressLeft : mFilmProgressRight;
        // The resting position equals where the forward pass ended, parent width minus strip
        // width, so the snap back lines up with it.
        final float x = ((View) view.getParent()).getWidth() - leftNegative;
        ViewPropertyAnimator viewPropertyAnimator = view.animate()
                .translationX(x + 20 * density)
                .setInterpolator(new LinearInterpolator())
                .setDuration(666)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        view.setTranslationX(x);
                        rewindFilmAnimation(left);
                    }
                });
        // Replacing the stored animator on each loop keeps cancel aimed at the one that is
        // running.
        if (left) {
            leftFilmAnimator = viewPropertyAnimator;
        } else {
            rightFilmAnimator = viewPropertyAnimator;
        }
        viewPropertyAnimator.start();
    }

    /**
     * Called from onDestroy; each side is cancelled and emptied only if it has ever been animated.
     */
    private void cancelFilmAnimations() {
        if (leftFilmAnimator != null) {
            leftFilmAnimator.cancel();
            mFilmProgressLeft.removeAllViews();
        }
        if (rightFilmAnimator != null) {
            rightFilmAnimator.cancel();
            mFilmProgressRight.removeAllViews();
        }
    }

    /**
     * Resets the transforms left by the last run and sizes the mask to the share of the clip
     * already played. It then blinks the mask at alpha 0.8, 0 and 0.8 in 50 ms steps with 100 ms
     * gaps, and shrinks it toward the clip-list thumbnail while fading it out. The final end
     * action restores the live strip that onClickCapture hid behind a snapshot.
     */
    private void playGreenMaskAnimation() {
        mFilmGreenMask.setTranslationX(0);
        mFilmGreenMask.setTranslationY(0);
        mFilmGreenMask.setScaleX(1);
        mFilmGreenMask.setScaleY(1);
        mFilmGreenMask.setAlpha(0f);
        ViewGroup.LayoutParams layoutParams = mFilmGreenMask.getLayoutParams();
        // Elapsed seconds over clip length, capped at 1: a tap 2.5 s into a 5 s clip gives 0.5,
        // and a tap after 7 s gives 1.
        float drawnRatio = Math.min(0.001f * (System.currentTimeMillis() - captureStartTime) / captureLength, 1f);
        // With a 600 px parent and a ratio of 0.5, the mask is 300 px wide.
        final int greenMaskWidth = (int) (((View) mFilmProgressLeft.getParent()).getWidth() * drawnRatio);
        layoutParams.width = greenMaskWidth;
        mFilmGreenMask.setLayoutParams(layoutParams);
        mFilmGreenMask.animate()
                .alpha(0.8f)
                .setInterpolator(new AccelerateDecelerateInterpolator())
                .setDuration(50L)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        mFilmGreenMask.animate()
                                .alpha(0f)
                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                .setStartDelay(100L)
                                .setDuration(50L)
                                .withEndAction(new Runnable() {
                                    @Override
                                    public void run() {
                                        mFilmGreenMask.animate()
                                                .alpha(0.8f)
                                                .setInterpolator(new AccelerateDecelerateInterpolator())
                                                .setStartDelay(100L)
                                                .setDuration(50L)
                                                .withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        // Last step: scales the mask to the thumbnail's
                                                        // size, moves it to the thumbnail's left edge and 50
                                                        // dp up, and fades it out over 500 ms after a 290 ms
                                                        // pause.
                                                        mFilmGreenMask.animate()
                                                                .scaleX(mIvVideoList.getWidth() * 1f / greenMaskWidth)
                                                                .scaleY(mIvVideoList.getHeight() * 1f / mFilmGreenMask.getHeight())
                                                                .translationX(((View) mIvVideoList.getParent()).getLeft() + mIvVideoList.getLeft() - mFilmGreenMask.getLeft())
                                                                .translationY(-50 * density)
                                                                .alpha(0)
                                                                .setInterpolator(new LinearInterpolator())
                                                                .setStartDelay(290L)
                                                                .setDuration(500L)
                                                                .withEndAction(new Runnable() {
                                                                    @Override
                                                                    public void run() {
                                                                        // Drops the snapshot bitmap and shows the live strip
                                                                        // again.
                                                                        mFilmMask.setImageResource(0);
                                                                        mFilmMask.setVisibility(View.GONE);
                                                                        mFilmProgress.setVisibility(View.VISIBLE);
                                                                    }
                                                                })
                                                                .start();
                                                    }
                                                })
                                                .start();
                                    }
                                })
                                .start();
                    }
                })
                .start();
    }

    /**
     * Loads the clip list with the removal flag off; the result comes back through onVideosLoaded.
     * onVideoSaved calls this again so a new clip appears.
     */
    private void initController() {
        captureController.loadVideoItems(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // The camera preview is released on pause and opened again on resume, while the recorder
        // is stopped only in onStop.
        if (mCameraPreviewView != null) {
            mCameraPreviewView.release();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mCameraPreviewView != null) {
            mCameraPreviewView.resume();
        }
        // Restarts the rally icon loop for session modes 2 and 4.
        refreshCaptureIcon();
        // When launched in mode 2, each resume sets the session mode to 1 and hides the settings
        // button and score board; otherwise the board is rebuilt from the session's current score
        // string.
        if (isAutoCaptureMode()) {
            MatchSessionManager.getInstance().setCaptureMode(1);
            mIvSetting.setVisibility(View.GONE);
            mLinearLayoutScoreBoard.setVisibility(View.GONE);
        } else {
            updateScoreBoard(MatchSessionManager.getInstance().getScores());
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onRestart, which starts the recorder again; the start in onCreate covers the
        // first showing.
        captureController.stopRecorder();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Starts the recorder again after onStop, with the same rule initCaptureMode uses.
        int captureModeNow = MatchSessionManager.getInstance().getCaptureMode();
        captureController.startRecorder(captureModeNow == 1 || captureModeNow == 3);
    }

    /**
     * Same light or dim choice as initCaptureMode; the manual modes leave the icon alone.
     */
    private void refreshCaptureIcon() {
        if (MatchSessionManager.getInstance().getCaptureMode() == 2) {
            startCaptureIconAnimation(true);
        } else if (MatchSessionManager.getInstance().getCaptureMode() == 4) {
            startCaptureIconAnimation(false);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops the endless rewind loops so their end actions stop touching the strips.
        cancelFilmAnimations();
    }

    /**
     * Only requests of type 0 are handled: the payload is saved with the launch location looked up
     * by locationId, and the automatic flag comes from the launch mode.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final CaptureRequestEvent event) {
        if (event.type == 0) {
            Location location = captureController.getLocation(locationId);
            captureController.saveClip(event.payload, isAutoCaptureMode(), location);
            // Logged under "Manual"; the second argument is true unless the activity was launched
            // in mode 2.
            AnalyticsTracker.trackVideoRecord("Manual", !isAutoCaptureMode());
        }
    }

    /**
     * Refreshes the board's names, then any open score panel or tag fragment, each only if
     * present.
     */
    @Override
    public void onPlayersChanged() {
        updatePlayerNames();
        if (scorePanelFragment != null) {
            scorePanelFragment.refreshPlayers();
        }
        if (videoTagFragment != null) {
            videoTagFragment.refreshPlayers();
        }
    }

    @Override
    public void onScoreUpdated(String oldScore, long timestamp) {
        // The old score and timestamp are not used; the board is rebuilt from the session's
        // current score.
        updateScoreBoard(MatchSessionManager.getInstance().getScores());
    }

    /**
     * Any close event hides the shared common container, whichever fragment it holds, and clears
     * only the tag fragment reference.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final FragmentCloseEvent event) {
        hideVideoTagFragment();
    }

    @Override
    public void onHandoverAccepted() {
        // Handing over scorekeeping closes an open score panel and toggles the soft keyboard;
        // nothing happens when no panel is shown.
        if (scorePanelFragment != null) {
            hideScorePanel();

            InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            inputMethodManager.toggleSoftInput(InputMethodManager.SHOW_IMPLICIT, 0);
        }
    }

    @Override
    public void onHandoverRejected() {

    }

    @Override
    public void onBecomeScorekeeper() {

    }

    /**
     * A true flag switches to the automatic layout and false to the manual one; unlike
     * initCaptureMode, this also shows or hides the film strip and adds or removes the icon view.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final AutoCaptureSwitchedEvent event) {
        if (event.flag) { // 自动录像
            mRlCapture.setBackgroundResource(R.drawable.sp_round_black);
            mTvCaptureTime.setVisibility(View.GONE);
            mIvCaptureIcon.setVisibility(View.VISIBLE);
            mRlCapture.removeView(mIvCaptureIcon);
            // Removing and re-adding puts the icon last among the capture button's children; the
            // manual branch only removes it.
            mRlCapture.addView(mIvCaptureIcon);
            mFilmProgressLayout.setVisibility(View.GONE);
            mRlFlashingAutoCapture.setVisibility(View.VISIBLE);
            startFlashingAnimation();

            // Light icon for session mode 2 and dim for mode 4; any other mode leaves the icon
            // without animation.
            int captureModeNow = MatchSessionManager.getInstance().getCaptureMode();
            if (captureModeNow == 2) {
                startCaptureIconAnimation(true);
            } else if (captureModeNow == 4) {
                startCaptureIconAnimation(false);
            }
        } else { // 手动录像
            mRlCapture.setBackgroundResource(R.drawable.selector_capture_manual);
            mTvCaptureTime.setVisibility(View.VISIBLE);
            // Reads the preference again rather than captureLength, so the label shows the saved
            // length even if the field was read earlier.
            mTvCaptureTime.setText(String.valueOf(SharedPrefs.getInstance().getInt(R.string.pref_capture_length, 5)) + "s");
            mIvCaptureIcon.clearAnimation();
            mIvCaptureIcon.setAnimation(null);
            mIvCaptureIcon.setVisibility(View.GONE);
            mRlCapture.removeView(mIvCaptureIcon);
            // False starts the film sequence at once instead of waiting for a preview callback.
            setupFilmProgress(false);
            mRlFlashingAutoCapture.setVisibility(View.GONE);
            // Stops the flashing pulse started for the automatic layout.
            mVFlashing.clearAnimation();
        }
    }

    /**
     * 点击位置Video数据刷新
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(final VideoIndexChangedEvent event) {
        // Leaves only the clip at event.value marked as playing; the index must be valid for
        // videoList, which must already be loaded.
        for (int i = 0; i < videoList.size(); i++) {
            videoList.get(i).isPlaying = false;
        }
        videoList.get(event.value).isPlaying = true;
        videoListAdapter.setVideos(videoList);
        videoListAdapter.notifyDataSetChanged();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(final TimestampFlag event) {
        // Sets the favourite flag on every clip whose id equals the event timestamp, notifying the
        // adapter once per match.
        for (int i = 0; i < videoList.size(); i++) {
            if (videoList.get(i).videoId == event.timestamp) {
                videoList.get(i).isFavorite = event.flag;
                videoListAdapter.setVideos(videoList);
                videoListAdapter.notifyDataSetChanged();
            }
        }
    }

    // 录制的关键事件
    @SuppressWarnings("unused")
    public void onEvent(final LongHolder event) {
        // Passes rally events straight to the controller without touching any views.
        captureController.onMatchRally(event);
    }

    // Sensor Rally 的视频中间的状态
    @SuppressWarnings("unused")
    public void onEventMainThread(final SmartRallyEvent smartRallyEvent) {
        // A smart rally result reloads the list with the removal flag on, which comes back through
        // onVideosLoaded.
        captureController.loadVideoItems(true);
        AnalyticsTracker.trackVideoRecord("Smart Rally", !isAutoCaptureMode());
    }

    /**
     * Passes temporary-video writes to the controller without touching any views.
     */
    @SuppressWarnings("unused")
    public void onEvent(final SaveVideoEvent event) {
        captureController.onWriteTempVideo(event);
    }

    /**
     * With needRemove true, the clip whose id equals timestamp is removed (the last one if several
     * match), and playback moves to the new last clip, or the player closes when none are left.
     * With false, no clip is removed and only the playing marks are cleared.
     */
    public void onVideoRemoved(boolean needRemove, long timestamp) {
        if (needRemove) {
            VideoItem videoToRemove = null;
            for (VideoItem video : videoList) {
                if (video.videoId == timestamp) {
                    videoToRemove = video;
                }
            }
            if (videoToRemove != null) {
                videoList.remove(videoToRemove);
                refreshVideoListThumbnail();
            }
            // Runs even when no clip matched, so the newest clip plays either way.
            if (videoList.size() > 0) {
                onVideoClick(videoList.size() - 1);
            } else {
                hideVideoPlayFragment();
            }
        } else {
            for (int i = 0; i < videoList.size(); i++) {
                if (videoList.get(i).isPlaying) {
                    videoList.get(i).isPlaying = false;
                }
            }
            videoListAdapter.setVideos(videoList);
            videoListAdapter.notifyDataSetChanged();

        }
    }

    @Override
    public void onVideoSaved() {
        initController();
    }

    @Override
    public void onVideosLoaded(boolean needRemove, List<VideoItem> listItems) {
        // Replaces videoList with the loaded items; the needRemove flag is not used here.
        videoList = listItems;
        if (videoListAdapter == null) {
            videoListAdapter = new VideoCaptureAdapter(this, videoList, this);
            if (mHListView != null) {
                mHListView.setAdapter(videoListAdapter);
            }
        } else {
            videoListAdapter.setVideos(videoList);
            videoListAdapter.notifyDataSetChanged();
        }

        // Scrolls to the newest clip; an empty list gives -1, which becomes 0.
        int currentPosition = videoListAdapter.getCount() - 1;
        if (mHListView != null) {
            mHListView.setSelection(currentPosition > 0 ? currentPosition : 0);
        }
        refreshVideoListThumbnail();
    }

    /**
     * Shows the newest clip's thumbnail and the clip count, or a gray placeholder and 0 when the
     * list is null or empty.
     */
    private void refreshVideoListThumbnail() {
        if (videoList != null && videoList.size() > 0) {
            // The newest clip's thumbnail path is used as the thumbnail URI.
            mIvVideoList.setImageURI(Uri.parse(videoList.get(videoList.size() - 1).thumbnailPath));
            mTvVideoCount.setText(String.valueOf(videoList.size()));
        } else {
            mIvVideoList.setImageResource(R.color.gray);
            mTvVideoCount.setText(String.valueOf(0));
        }
    }

    @Override
    public void hideLoading() {
    }

    @Override
    public void showEmptyState() {
    }

    @Override
    public void onPlayerSelected(MatchUser user, int videoCount) {
    }

    @Override
    public void bindPresenter(MatchVideoContract.MatchVideoPresenter presenter) {
    }

    /**
     * Gives callers outside this class the shared controller.
     */
    public HighlightRecordPresenter getCaptureController() {
        return captureController;
    }

    /**
     * 自动录像中的动画效果
     */
    private void startCaptureIconAnimation(boolean isSmart) {
        // Ping-pongs two animations: each one's end listener clears the icon's animation and
        // starts the other, so the pair repeats. isSmart picks the light or the dim background.
        mIvCaptureIcon.setBackgroundResource(isSmart ? R.drawable.smartrallyicon_light : R.drawable.smartrallyicon_dim);
        final Animation smartCaptureIconAnim01 = AnimationUtils.loadAnimation(this, R.anim.smart_capture_icon_anim_01);
        final Animation smartCaptureIconAnim02 = AnimationUtils.loadAnimation(this, R.anim.smart_capture_icon_anim_02);

        mIvCaptureIcon.startAnimation(smartCaptureIconAnim01);

        smartCaptureIconAnim01.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation1) {
            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                mIvCaptureIcon.clearAnimation();
                mIvCaptureIcon.setAnimation(null);
                mIvCaptureIcon.startAnimation(smartCaptureIconAnim02);
            }

            @Override
            public void onAnimationRepeat(Animation animation1) {
            }
        });

        smartCaptureIconAnim02.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation1) {
            }

            @Override
            public void onAnimationEnd(Animation animation1) {
                mIvCaptureIcon.clearAnimation();
                mIvCaptureIcon.setAnimation(null);
                mIvCaptureIcon.startAnimation(smartCaptureIconAnim01);
            }

            @Override
            public void onAnimationRepeat(Animation animation1) {
            }
        });
    }

    /**
     * Splits the session's players into the two sides and shows each side's display name.
     */
    private void updatePlayerNames() {
        Pair<MatchSideInfo, MatchSideInfo> matchSideInfo = TeamSplitter.splitByTeam(MatchSessionManager.getInstance().getPlayerList(),
                MatchSessionManager.getInstance().getMatchType(),
                false);

        mTvHostName.setText(matchSideInfo.first.getDisplayName());
        mTvOpponentName.setText(matchSideInfo.second.getDisplayName());
    }

    /**
     * Rebuilds the board from a score string: one cell per set for each side, with the set
     * winner's score bold and the last set bold as the current one, then the serve markers and the
     * point score. Needs parseGames to return at least one set, since the point score reads the
     * last one.
     */
    private void updateScoreBoard(String scores) {
        List<SetScore> gameScores = ScoreParser.parseGames(scores);
        mLlHostScores.removeAllViews();
        mLlOpponentScores.removeAllViews();
        //更新名字
        updatePlayerNames();

        for (int i = 0; i < gameScores.size(); i++) {
            SetScore gameScore = gameScores.get(i);
            boolean isCurrentSet = (i == gameScores.size() - 1);
            // Winner gets true and loser false; a tied set passes null to both, so neither is bold
            // unless it is the current set.
            if (gameScore.getHostScore() > gameScore.getOpponentScore()) {
                mLlHostScores.addView(createScoreTextView(gameScore.getHostScore(), true, isCurrentSet));
                mLlOpponentScores.addView(createScoreTextView(gameScore.getOpponentScore(), false, isCurrentSet));
            } else if (gameScore.getHostScore() < gameScore.getOpponentScore()) {
                mLlHostScores.addView(createScoreTextView(gameScore.getHostScore(), false, isCurrentSet));
                mLlOpponentScores.addView(createScoreTextView(gameScore.getOpponentScore(), true, isCurrentSet));
            } else {
                mLlHostScores.addView(createScoreTextView(gameScore.getHostScore(), null, isCurrentSet));
                mLlOpponentScores.addView(createScoreTextView(gameScore.getOpponentScore(), null, isCurrentSet));
            }
        }

        mLlPointScore.setVisibility(View.VISIBLE);

        // getServeFirst has three states: null hides both markers, true marks the host side and
        // false the opponent.
        if (MatchSessionManager.getInstance().getServeFirst() == null) {
            mIvHostServe.setVisibility(View.INVISIBLE);
            mIvOpponentServe.setVisibility(View.INVISIBLE);
        } else if (MatchSessionManager.getInstance().getServeFirst()) {
            mIvHostServe.setVisibility(View.VISIBLE);
            mIvOpponentServe.setVisibility(View.INVISIBLE);
        } else {
            mIvHostServe.setVisibility(View.INVISIBLE);
            mIvOpponentServe.setVisibility(View.VISIBLE);
        }

        //更新point score
        SetScore lastGameScore = gameScores.get(gameScores.size() - 1);

        // Whether the last set is in a tie-break decides how the points are shown.
        boolean isTieBreak = TennisScoreHelper.getInstance().isTieBreak(lastGameScore.getHostScore(), lastGameScore.getOpponentScore());

        Pair<Integer, Integer> scoreSplit = ScoreParser.parseScore(scores);

        Pair<String, String> pointScoreFormatted;
        // Tie-break points show as plain counts, such as 5 and 3; otherwise getDisplayPoints turns
        // the counts into display strings.
        if (isTieBreak) {
            pointScoreFormatted = new Pair<>(String.valueOf(scoreSplit.first), String.valueOf(scoreSplit.second));
        } else {
            pointScoreFormatted = TennisScoreHelper.getInstance().getDisplayPoints(scoreSplit.first, scoreSplit.second);
        }

        mTvPointHost.setText(pointScoreFormatted.first);
        mTvPointOpponent.setText(pointScoreFormatted.second);
    }

    /**
     * Inflates a 20 dp wide white score cell that is bold when isBold is TRUE or isUndetermined is
     * true; a null isBold counts as not bold.
     */
    private TextView createScoreTextView(int text, Boolean isBold, boolean isUndetermined) {
        TextView textView = (TextView) View.inflate(this, R.layout.item_score_textview, null);
        textView.setLayoutParams(new LinearLayout.LayoutParams(DisplayUtil.dpToPx(this, 20), LinearLayout.LayoutParams.WRAP_CONTENT));
        textView.setText(String.valueOf(text));
        if (isBold != null && isBold) {
            textView.getPaint().setFakeBoldText(true);
        }
        if (isUndetermined) {
            textView.getPaint().setFakeBoldText(true);
        }
        textView.setTextColor(getResources().getColor(R.color.white));

        return textView;
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.btn_close)
    public void onClickClose() {
        // scoreKeeperFlag comes from the base class; while it is set, neither the close button nor
        // back, which routes here, finishes the activity.
        if (!scoreKeeperFlag) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        onClickClose();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.ll_score_board)
    public void onClickScoreBoard() {
        // Only the session's scorekeeper can open the score panel.
        if (MatchSessionManager.getInstance().isScoreKeeper()) {
            showScorePanel();
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_setting)
    public void onClickSetting() {
        showCaptureSetting();
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.rl_capture)
    public void onClickCapture() { //录像按钮点击事件
        // Manual modes: freezes the current strip into a bitmap shown in mFilmMask, hides the live
        // strip, plays the green mask and asks the controller to save a highlight. The live strip
        // comes back at the end of playGreenMaskAnimation.
        if (MatchSessionManager.getInstance().getCaptureMode() == 1 ||
                MatchSessionManager.getInstance().getCaptureMode() == 3) {
            mFilmProgress.setDrawingCacheEnabled(true);
            // Taken before the drawing cache is turned off, then shown in place of the live strip.
            Bitmap drawingCache = Bitmap.createBitmap(mFilmProgress.getDrawingCache());
            mFilmProgress.setDrawingCacheEnabled(false);
            mFilmProgress.setVisibility(View.INVISIBLE);
            mFilmMask.setVisibility(View.VISIBLE);
            mFilmMask.setImageBitmap(drawingCache);
            playGreenMaskAnimation();
            // The clip type follows the launch mode: QUICK_HIGHLIGHT when launched in mode 2 and
            // HIGHLIGHT otherwise.
            if (isAutoCaptureMode()) {
                captureController.saveHighlight(VideoType.QUICK_HIGHLIGHT.getValue());
            } else {
                captureController.saveHighlight(VideoType.HIGHLIGHT.getValue());
            }
        }

        // Automatic modes: a tap toggles the sensor-connecting panel, but only while some sensor
        // names are still unconnected.
        if ((MatchSessionManager.getInstance().getCaptureMode() == 2 ||
                MatchSessionManager.getInstance().getCaptureMode() == 4)) {
            if (!TextUtils.isEmpty(MatchSessionManager.getInstance().getUnconnectedNames())) {
                if (mLlSensorConnecting.getVisibility() == View.VISIBLE) {
                    mLlSensorConnecting.setVisibility(View.GONE);
                } else {
                    mLlSensorConnecting.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    @SuppressWarnings("unused")
    @OnClick(R.id.iv_video_list)
    public void onClickVideoList() { //视频列表点击事件
        // Does nothing without clips. Otherwise it opens the list and player on the newest clip,
        // marks that clip as playing and hides the film strip under the overlay.
        if (videoList != null && videoList.size() > 0) {
            mHListView.setVisibility(View.VISIBLE);
            mRlLayer.setVisibility(View.VISIBLE);
            VideoItem currentVideo = videoList.get(videoList.size() - 1);
            showVideoPlayFragment(currentVideo.videoId);
            currentVideo.isPlaying = true;
            videoListAdapter.setVideos(videoList);
            videoListAdapter.notifyDataSetChanged();
            mFilmProgressLayout.setVisibility(View.INVISIBLE);
        }
    }

    @Override
    public void onVideoClick(int position) { //视频列表条目点击事件
        // Ignored when no player is open; otherwise moves the single playing mark to position and
        // plays that clip.
        if (videoPlayFragment != null) {
            for (int i = 0; i < videoList.size(); i++) {
                videoList.get(i).isPlaying = false;
            }
            videoPlayFragment.playVideo(videoList.get(position).videoId);
            videoList.get(position).isPlaying = true;
            videoListAdapter.setVideos(videoList);
            videoListAdapter.notifyDataSetChanged();
        }
    }

    /*Fragment显示隐藏管理*/

    private void showVideoPlayFragment(long timestamp) {
        // A new fragment each time; the second argument is true unless the activity was launched
        // in mode 2.
        videoPlayFragment = VideoPlayFragment.newInstance(timestamp, !isAutoCaptureMode());
        replaceFragment(R.id.fl_play_container, videoPlayFragment);
        mFlPlayContainer.setVisibility(View.VISIBLE);
        mFlPlayContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_enter));
    }

    /**
     * The fragment's onStop and onDestroy are called directly and the reference is dropped; the
     * film strip comes back only in session modes 1 and 3.
     */
    public void hideVideoPlayFragment() {
        mFlPlayContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_exit));
        mFlPlayContainer.setVisibility(View.GONE);
        if (videoPlayFragment != null) {
            videoPlayFragment.onStop();
            videoPlayFragment.onDestroy();
            videoPlayFragment = null;
        }
        mRlLayer.setVisibility(View.GONE);
        mHListView.setVisibility(View.GONE);
        if (MatchSessionManager.getInstance().getCaptureMode() == 1
                || MatchSessionManager.getInstance().getCaptureMode() == 3) {
            mFilmProgressLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The tag fragment, the settings fragment and the score panel share one container, so showing
     * one replaces whichever was there.
     */
    public void showVideoTagFragment(long timestamp) {
        videoTagFragment = VideoTagFragment.newInstance(timestamp, captureMode);
        replaceFragment(R.id.fl_common_container, videoTagFragment);
        mFlCommonContainer.setVisibility(View.VISIBLE);
        mFlCommonContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_enter));
    }

    public void hideVideoTagFragment() {
        mFlCommonContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_exit));
        mFlCommonContainer.setVisibility(View.GONE);
        // Only the tag reference is cleared, so the FragmentCloseEvent path can close whatever the
        // shared container shows.
        videoTagFragment = null;
    }

    public void showCaptureSetting() {
        replaceFragment(R.id.fl_common_container, CaptureSettingFragment.newInstance());
        mFlCommonContainer.setVisibility(View.VISIBLE);
        mFlCommonContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_enter));
    }

    /**
     * Hides the shared container without clearing scorePanelFragment or videoTagFragment.
     */
    public void hideCaptureSetting() {
        mFlCommonContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_exit));
        mFlCommonContainer.setVisibility(View.GONE);
    }

    public void showScorePanel() {
        scorePanelFragment = ScorePanelFragment.newInstance();
        replaceFragment(R.id.fl_common_container, scorePanelFragment);
        mFlCommonContainer.setVisibility(View.VISIBLE);
        mFlCommonContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_enter));
    }

    public void hideScorePanel() {
        mFlCommonContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_exit));
        mFlCommonContainer.setVisibility(View.GONE);
        // Clears the score cells and rebuilds the board, so changes made in the panel show at
        // once.
        mLlHostScores.removeAllViews();
        mLlOpponentScores.removeAllViews();
        scorePanelFragment = null;
        updateScoreBoard(MatchSessionManager.getInstance().getScores());
    }

    @Override
    public void replaceFragment(int containerViewId, Fragment fragment) {
        FragmentTransaction transaction = getFragmentManager().beginTransaction();
        transaction.replace(containerViewId, fragment);
        // commitAllowingStateLoss lets the replace go ahead even after the activity state has been
        // saved, at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DeviceState event) {
        // Sensor states are handled only when not launched in mode 2. A disconnect, error or
        // connect for a sensor that belongs to a match player is passed on to the session.
        if (!isAutoCaptureMode()) {
            PlayerState matchPlayer = MatchSessionManager.getInstance().findPlayerBySensorAddress(event.address);
            if ((event.state == ConnState.DISCONNECTED || event.state == ConnState.ERROR)
                    && matchPlayer != null) {
                MatchSessionManager.getInstance().onSensorStateChanged(event);
            }

            if (event.state == ConnState.CONNECTED && matchPlayer != null) {
                MatchSessionManager.getInstance().onSensorStateChanged(event);
            }

            // Every handled state event turns manual capture off in the session and restarts the
            // rally icon for modes 2 and 4.
            MatchSessionManager.getInstance().setManualCaptureEnabled(false);
            if (MatchSessionManager.getInstance().getCaptureMode() == 2) {
                startCaptureIconAnimation(true);
            } else if (MatchSessionManager.getInstance().getCaptureMode() == 4) {
                startCaptureIconAnimation(false);
            }

            // Shows the names of sensors still unconnected, or hides the panel once none are left.
            String names = MatchSessionManager.getInstance().getUnconnectedNames();
            if (!TextUtils.isEmpty(names)) {
                showSensorConnecting(names);
            } else {
                mLlSensorConnecting.setVisibility(View.GONE);
            }
        }
    }

    private void showSensorConnecting(String names) {
        // The text is set only when the panel goes from hidden to visible; a panel that is already
        // visible keeps its earlier names.
        if (mLlSensorConnecting.getVisibility() != View.VISIBLE) {
            mLlSensorConnecting.setVisibility(View.VISIBLE);
            mTvConnectingSensorNames.setText(names);
        }
    }
}
