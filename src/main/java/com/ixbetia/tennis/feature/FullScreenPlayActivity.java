/*
 * Plays one video full screen in immersive mode, either from a raw URL extra or from a stored
 * video looked up by id, and offers delete, download, tag, effect and share actions for stored
 * videos. onCreate resolves the source and calls playVideo, which wires the controller and a
 * prepared listener that resumes from the position and play state kept in VolumeSettings. A screen
 * tap writes the current position and state back to VolumeSettings before finishing. The tag panel
 * opens on a click and closes through a FragmentCloseEvent received over EventBus, registered in
 * onCreate and unregistered in onDestroy.
 */
package com.ixbetia.tennis.feature;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.template.base.activity.TemplateActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_recording.fragment.VideoTagFragment;
import com.ixbetia.toolbox.video.VideoType;
import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

import unnamed.AppNavigator;
import unnamed.FileUtils;
import unnamed.FragmentCloseEvent;
import unnamed.PermissionRequester;
import unnamed.SnackbarUtil;
import unnamed.StateListener;
import unnamed.UserSessionManager;
import unnamed.VideoManager;
import unnamed.VideoRepository;
import unnamed.VolumeSettings;

public class FullScreenPlayActivity extends TemplateActivity implements VideoController.ScreenClickListener {

	@BindView(R.id.video_view)
	KTVideoView	        mKTVideoView;
	@BindView(R.id.video_controller)
	VideoController     mVideoController;
	@BindView(R.id.tv_title)
	FontTextView        mTvTitle;
	@BindView(R.id.ll_top_menu)
	LinearLayout        mLlTopMenu;
	@BindView(R.id.rl_top_bar)
	RelativeLayout      mRlTopBar;
	@BindView(R.id.tag_container)
	FrameLayout         mTagContainer;

	/**
	 * Sticky immersive flags that hide the navigation bar while laying content out behind it; they
	 * are reapplied in onResume and whenever the bars reappear.
	 */
	private int immersiveFlags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION |
			View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

	private Video video;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		final View decorView = getWindow().getDecorView();
		decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
			@Override public void onSystemUiVisibilityChange(int visibility) {
				// When the fullscreen bit is cleared, for instance after the user swipes the bars
				// in, immersive mode is restored at once.
				if ((visibility & View.SYSTEM_UI_FLAG_FULLSCREEN) == 0) {
					decorView.setSystemUiVisibility(immersiveFlags);
				}
			}
		});

		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_full_screen_play);
		ButterKnife.bind(this);

		String videoUrl = getIntent().getStringExtra("video_url");
		// -1 means no id was supplied; then only video_url is played, the title and action menu
		// are hidden, and the video field stays null.
		long videoId = getIntent().getLongExtra("videoId", -1);

		if (videoId != -1) {
			mTvTitle.setVisibility(View.VISIBLE);
			// A local copy is preferred; if that file is missing, the remote URL is used instead.
			video = new VideoRepository().getVideo(videoId);
			videoUrl = video.getLocalPath();
			if (!FileUtils.fileExists(videoUrl)) {
				videoUrl = video.getVideoUrl();
			}
			mLlTopMenu.setVisibility(View.VISIBLE);
			// Quick highlights get no title; other videos show a title built from their set and
			// game sequence numbers.
			if (video.getVideoType() != VideoType.QUICK_HIGHLIGHT.getValue()) {
				mTvTitle.setVisibility(View.VISIBLE);
				mTvTitle.setText(String.format(getString(R.string.zt_all_video_title), String.valueOf(video.getSetSeq()), String.valueOf(video.getGameSeq())));
			} else {
				mTvTitle.setVisibility(View.GONE);
			}
		} else {
			mTvTitle.setVisibility(View.GONE);
			mLlTopMenu.setVisibility(View.GONE);
		}
		playVideo(videoUrl);
		EventBus.getDefault().register(this);
	}

	/**
	 * Returns true only when the video's creator id equals the current user's id, showing a
	 * snackbar otherwise; it dereferences video, which is set only when a videoId was passed.
	 */
	private boolean isVideoOwner() {
		boolean is_owner = true;
		if (video.getCreatorId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
			SnackbarUtil.showFullScreenSnackbar(this, getString(R.string.s_only_video_author_can_operate));
			is_owner = false;
		}
		return is_owner;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		EventBus.getDefault().unregister(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		getWindow().getDecorView().setSystemUiVisibility(immersiveFlags);
	}

	public void playVideo(String videoUrl) {
		mVideoController.setProgressColor(R.drawable.video_green_light_progress);
		mVideoController.setTimeFontColor(getResources().getColor(R.color.white));
		mVideoController.setPauseButtonType(2);
		mVideoController.setFullscreenImage(R.drawable.videoplayer_exitfullscreen);
		mVideoController.setClickScreenListener(this);
		mVideoController.setListener(new VideoController.VideoControlListener() {
			@Override
			public void onVisibilityChanged(boolean isShown) {
				if (isShown) {
					mRlTopBar.setVisibility(View.VISIBLE);
				} else {
					mRlTopBar.setVisibility(View.GONE);
				}
			}

			@Override public void onViewControlClick() {

			}

			@Override
			public void onSeekFinished() {

			}

			@Override
			public void onPaused() {

			}

			@Override
			public void onPlaying() {

			}
		});

		mKTVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
			@Override
			public void onPrepared(final MediaPlayer mp) {
				// getMode is read as a playback position in milliseconds and getVolume as a play
				// state, matching what onScreenClick stores: 0 playing, 1 paused, 2 stopped.
				final VolumeSettings settings = VolumeSettings.getInstance();
				int position = settings.getMode();
				final int volume = settings.getVolume();
				// step back two seconds when the video was playing
				if (position > 2000 && volume == 0) {
					// For example, position 5000 with state 0 seeks to 3000, while position 1500
					// seeks to 1500 because it is not above 2000.
					mKTVideoView.seekTo(position - 2000);
				} else {
					mKTVideoView.seekTo(position);
				}
				// The play state is applied only after the seek finishes, so start or pause acts
				// on the restored position; any state other than 0, 1 or 2 leaves the player as it
				// is.
				mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
					@Override
					public void onSeekComplete(MediaPlayer mp) {
						switch (volume) {
							case 0:
								mKTVideoView.start();
								break;
							case 1:
								mKTVideoView.pause();
								break;
							case 2:
								mKTVideoView.stop();
								break;
						}
						mVideoController.show(3000, volume);
					}
				});
			}
		});

		mKTVideoView.setVideoController(mVideoController);
		mKTVideoView.setVideoAndAudio(videoUrl, "");
	}

	/**
	 * Saves the current position and whether playback was running (0) or not (1) before closing,
	 * so the next prepared player that reads VolumeSettings resumes from here.
	 */
	@Override
	public void onScreenClick() {
		VolumeSettings settings = VolumeSettings.getInstance();
		settings.setMode(mKTVideoView.getCurrentPosition());
		settings.setVolume(mKTVideoView.isPlaying() ? 0 : 1);
		finish();
	}

	@Override
	public void onStop() {
		super.onStop();
		mKTVideoView.release();
	}

	@OnClick(R.id.iv_close)
	public void close() {
		finish();
	}

	/**
	 * Only the owner may delete; playback is paused first, a loading dialog shows while the
	 * manager works, and the screen closes only on success, staying open on failure.
	 */
	@OnClick(R.id.iv_delete)
	public void delete() {
		if (isVideoOwner()) {
			mKTVideoView.pause();
			VideoManager.getInstance().deleteVideo(video.get_id(), new StateListener() {
				@Override
				public void onAction() {
					showLoading();
				}

				@Override
				public void onStateChanged(boolean success) {
					dismissLoadingDialog();
					if (success) {
						finish();
					}
				}
			});
		}
	}

	@OnClick(R.id.iv_download)
	public void download() {
		// The storage permission is checked but not requested here; without it only an error
		// snackbar is shown.
		if(!PermissionRequester.getInstance().hasPermissions(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
			SnackbarUtil.showFullScreenSnackbar(this, getString(R.string.s_save_error_no_permission));
		} else {
			showLoading();
			VideoManager.getInstance().exportVideo(video, new VideoManager.ExportCallback() {
				@Override
				public void onSuccess() {
					dismissLoadingDialog();
					SnackbarUtil.showFullScreenSnackbar(FullScreenPlayActivity.this, getString(R.string.s_success));
				}

				@Override
				public void onError(int error_code) {
					dismissLoadingDialog();
					SnackbarUtil.showFullScreenSnackbar(FullScreenPlayActivity.this, VideoManager.getInstance().getLabel(error_code));
				}
			});
		}
	}

	@OnClick(R.id.iv_tag)
	public void tag() {
		if (isVideoOwner()) {
			mTagContainer.setVisibility(View.VISIBLE);
			// The fragment goes into the tag container, which slides in from the bottom and is
			// hidden again by onEventMainThread.
			replaceFragment(R.id.tag_container, VideoTagFragment.newInstance(video.get_id(), 1));
			mTagContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_enter));
		}
	}

	/**
	 * EventBus calls this on the main thread when a FragmentCloseEvent is posted, so the view
	 * changes happen on the UI thread.
	 */
	public void onEventMainThread(FragmentCloseEvent event) {
		mTagContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_exit));
		mTagContainer.setVisibility(View.GONE);
	}

	@OnClick(R.id.iv_add_effect)
	public void addEffect() {
		VideoManager.getInstance().openEditing(this, video.get_id());
	}

	@OnClick(R.id.iv_share)
	public void share() {
		AppNavigator.shareVideo(this, video);
		finish();
	}
}
