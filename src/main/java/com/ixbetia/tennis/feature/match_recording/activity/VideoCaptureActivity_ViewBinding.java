/*
 * Binds the video-capture screen. The constructor finds 38 views under a root by id, assigns them
 * to the activity's fields, and attaches debounced click handlers to five views that call back
 * into the activity. unbind() clears all 38 fields, removes the five listeners and drops the
 * activity reference, so it works once per binding. Lookups fail in the constructor as soon as the
 * layout lacks an id or holds a view of the wrong class.
 */
package com.ixbetia.tennis.feature.match_recording.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.meg7.widget.CircleImageView;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.videorecorder.capture.CameraPreviewView;
import com.ixbetia.videorecorder.grafika.AspectFrameLayout;

import it.sephiroth.android.library.widget.HListView;

public class VideoCaptureActivity_ViewBinding<T extends VideoCaptureActivity> implements Unbinder {
  /**
   * Null once unbind() has run; unbind() reads it to reject a repeat call.
   */
  protected T target;

  /**
   * These five fields hold the clickable views only so unbind() can detach their listeners;
   * viewIvClose is the only reference to iv_close, which has no activity field.
   */
  private View viewRlCapture;

  private View viewIvVideoList;

  private View viewIvSetting;

  private View viewLlScoreBoard;

  private View viewIvClose;

  @UiThread
  public VideoCaptureActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The typed lookup both finds the view and checks its class, so a view at R.id.container that
    // is not an AspectFrameLayout fails here rather than at first use.
    target.mVideoContainer = Utils.findRequiredViewAsType(source, R.id.container, "field 'mVideoContainer'", AspectFrameLayout.class);
    target.mCameraPreviewView = Utils.findRequiredViewAsType(source, R.id.camera_preview_view, "field 'mCameraPreviewView'", CameraPreviewView.class);
    target.mTvHostName = Utils.findRequiredViewAsType(source, R.id.tv_host_name, "field 'mTvHostName'", FontTextView.class);
    target.mTvOpponentName = Utils.findRequiredViewAsType(source, R.id.tv_opponent_name, "field 'mTvOpponentName'", FontTextView.class);
    target.mLlHostScores = Utils.findRequiredViewAsType(source, R.id.ll_host_scores, "field 'mLlHostScores'", LinearLayout.class);
    target.mLlOpponentScores = Utils.findRequiredViewAsType(source, R.id.ll_opponent_scores, "field 'mLlOpponentScores'", LinearLayout.class);
    // rl_capture is looked up untyped once and then cast for mRlCapture, so the stored field and
    // the view carrying the capture listener are the same object.
    view = Utils.findRequiredView(source, R.id.rl_capture, "field 'mRlCapture' and method 'onClickCapture'");
    target.mRlCapture = Utils.castView(view, R.id.rl_capture, "field 'mRlCapture'", RelativeLayout.class);
    viewRlCapture = view;
    // The debounced listener drops clicks that arrive before its posted re-enable step runs, so
    // rapid taps on the capture area call onClickCapture once per main-loop pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickCapture();
      }
    });
    target.mTvCaptureTime = Utils.findRequiredViewAsType(source, R.id.tv_capture_time, "field 'mTvCaptureTime'", FontTextView.class);
    target.mIvCaptureIcon = Utils.findRequiredViewAsType(source, R.id.iv_capture_icon, "field 'mIvCaptureIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.iv_video_list, "field 'mIvVideoList' and method 'onClickVideoList'");
    // iv_video_list must be a CircleImageView; castView throws if it is any other class.
    target.mIvVideoList = Utils.castView(view, R.id.iv_video_list, "field 'mIvVideoList'", CircleImageView.class);
    viewIvVideoList = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickVideoList();
      }
    });
    target.mHListView = Utils.findRequiredViewAsType(source, R.id.h_list_view, "field 'mHListView'", HListView.class);
    target.mRlLayer = Utils.findRequiredViewAsType(source, R.id.rl_layer, "field 'mRlLayer'", RelativeLayout.class);
    target.mFlPlayContainer = Utils.findRequiredViewAsType(source, R.id.fl_play_container, "field 'mFlPlayContainer'", FrameLayout.class);
    target.mFlCommonContainer = Utils.findRequiredViewAsType(source, R.id.fl_common_container, "field 'mFlCommonContainer'", FrameLayout.class);
    target.mFilmProgressLayout = Utils.findRequiredViewAsType(source, R.id.rl_film_progress_layout, "field 'mFilmProgressLayout'", RelativeLayout.class);
    target.mFilmProgress = Utils.findRequiredViewAsType(source, R.id.film_progress, "field 'mFilmProgress'", LinearLayout.class);
    target.mFilmProgressLeft = Utils.findRequiredViewAsType(source, R.id.film_progress_left, "field 'mFilmProgressLeft'", LinearLayout.class);
    target.mFilmProgressRight = Utils.findRequiredViewAsType(source, R.id.film_progress_right, "field 'mFilmProgressRight'", LinearLayout.class);
    target.mFilmMask = Utils.findRequiredViewAsType(source, R.id.film_mask, "field 'mFilmMask'", ImageView.class);
    // mFilmGreenMask, like mLayer, mRootView and mVFlashing below, uses the untyped lookup, so any
    // View class is accepted for these ids.
    target.mFilmGreenMask = Utils.findRequiredView(source, R.id.film_green_mask, "field 'mFilmGreenMask'");
    target.mCaptureDuration = Utils.findRequiredViewAsType(source, R.id.capture_duration, "field 'mCaptureDuration'", ImageView.class);
    target.mIvHostServe = Utils.findRequiredViewAsType(source, R.id.iv_host_serve, "field 'mIvHostServe'", ImageView.class);
    target.mIvOpponentServe = Utils.findRequiredViewAsType(source, R.id.iv_opponent_serve, "field 'mIvOpponentServe'", ImageView.class);
    target.mLlPointScore = Utils.findRequiredViewAsType(source, R.id.ll_point_score, "field 'mLlPointScore'", LinearLayout.class);
    target.mTvPointHost = Utils.findRequiredViewAsType(source, R.id.tv_point_host, "field 'mTvPointHost'", FontTextView.class);
    target.mTvPointOpponent = Utils.findRequiredViewAsType(source, R.id.tv_point_opponent, "field 'mTvPointOpponent'", FontTextView.class);
    target.mLlSensorConnecting = Utils.findRequiredViewAsType(source, R.id.ll_sensor_connecting, "field 'mLlSensorConnecting'", LinearLayout.class);
    target.mTvConnectingSensorNames = Utils.findRequiredViewAsType(source, R.id.tv_connecting_sensor_names, "field 'mTvConnectingSensorNames'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_setting, "field 'mIvSetting' and method 'onClickSetting'");
    target.mIvSetting = Utils.castView(view, R.id.iv_setting, "field 'mIvSetting'", ImageView.class);
    viewIvSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSetting();
      }
    });
    // The quoted description names mLinearLayoutScoreBoard and onClickScoreBoard, so a failed
    // lookup of ll_score_board reports both the field and the handler it was meant for.
    view = Utils.findRequiredView(source, R.id.ll_score_board, "field 'mLinearLayoutScoreBoard' and method 'onClickScoreBoard'");
    target.mLinearLayoutScoreBoard = Utils.castView(view, R.id.ll_score_board, "field 'mLinearLayoutScoreBoard'", LinearLayout.class);
    viewLlScoreBoard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickScoreBoard();
      }
    });
    target.mLayer = Utils.findRequiredView(source, R.id.v_layer, "field 'mLayer'");
    target.mRootView = Utils.findRequiredView(source, R.id.container_video_capture, "field 'mRootView'");
    target.mRlRallyCaptureAnimBg = Utils.findRequiredViewAsType(source, R.id.rl_rally_capture_anim_bg, "field 'mRlRallyCaptureAnimBg'", RelativeLayout.class);
    target.mIvRallyCaptureAnimRect = Utils.findRequiredViewAsType(source, R.id.iv_rally_capture_anim_rect, "field 'mIvRallyCaptureAnimRect'", ImageView.class);
    target.mIvRallyCaptureAnimRound = Utils.findRequiredViewAsType(source, R.id.iv_rally_capture_anim_round, "field 'mIvRallyCaptureAnimRound'", CircleImageView.class);
    target.mRlFlashingAutoCapture = Utils.findRequiredViewAsType(source, R.id.rl_flashing_auto_capture, "field 'mRlFlashingAutoCapture'", RelativeLayout.class);
    target.mVFlashing = Utils.findRequiredView(source, R.id.v_flashing, "field 'mVFlashing'");
    target.mTvVideoCount = Utils.findRequiredViewAsType(source, R.id.tv_video_count, "field 'mTvVideoCount'", TextView.class);
    // iv_close binds only its handler; no activity field receives it.
    view = Utils.findRequiredView(source, R.id.iv_close, "method 'onClickClose'");
    viewIvClose = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickClose();
      }
    });
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // The first unbind() leaves this.target null, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Clearing the 38 view fields stops the activity from keeping the view hierarchy reachable
    // after unbinding.
    target.mVideoContainer = null;
    target.mCameraPreviewView = null;
    target.mTvHostName = null;
    target.mTvOpponentName = null;
    target.mLlHostScores = null;
    target.mLlOpponentScores = null;
    target.mRlCapture = null;
    target.mTvCaptureTime = null;
    target.mIvCaptureIcon = null;
    target.mIvVideoList = null;
    target.mHListView = null;
    target.mRlLayer = null;
    target.mFlPlayContainer = null;
    target.mFlCommonContainer = null;
    target.mFilmProgressLayout = null;
    target.mFilmProgress = null;
    target.mFilmProgressLeft = null;
    target.mFilmProgressRight = null;
    target.mFilmMask = null;
    target.mFilmGreenMask = null;
    target.mCaptureDuration = null;
    target.mIvHostServe = null;
    target.mIvOpponentServe = null;
    target.mLlPointScore = null;
    target.mTvPointHost = null;
    target.mTvPointOpponent = null;
    target.mLlSensorConnecting = null;
    target.mTvConnectingSensorNames = null;
    target.mIvSetting = null;
    target.mLinearLayoutScoreBoard = null;
    target.mLayer = null;
    target.mRootView = null;
    target.mRlRallyCaptureAnimBg = null;
    target.mIvRallyCaptureAnimRect = null;
    target.mIvRallyCaptureAnimRound = null;
    target.mRlFlashingAutoCapture = null;
    target.mVFlashing = null;
    target.mTvVideoCount = null;

    // Each listener captured the activity, so setting it to null removes that back-reference from
    // the view before the field is dropped.
    viewRlCapture.setOnClickListener(null);
    viewRlCapture = null;
    viewIvVideoList.setOnClickListener(null);
    viewIvVideoList = null;
    viewIvSetting.setOnClickListener(null);
    viewIvSetting = null;
    viewLlScoreBoard.setOnClickListener(null);
    viewLlScoreBoard = null;
    viewIvClose.setOnClickListener(null);
    viewIvClose = null;

    // Set last, so the guard above sees the binding as cleared only after every field and listener
    // has been released.
    this.target = null;
  }
}
