/*
 * Plays one recorded clip inside VideoCaptureActivity, with buttons to close, delete, tag and
 * favourite it. The clip is chosen by the videoId argument and fetched from the activity's capture
 * controller. initPlayer wires it to the KTVideoView and its VideoController; it runs when the
 * view is created, from playVideo, and again on resume after onStop has released the player. The
 * deleted flag, set by the delete callback, is reported to the activity on close and blocks tag
 * editing. Favourite changes are saved through the capture controller and announced with a
 * TimestampFlag on EventBus.
 */
package com.ixbetia.tennis.feature.match_recording.fragment;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match_recording.activity.VideoCaptureActivity;
import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

import unnamed.BaseFragment2;
import unnamed.SnackbarUtil;
import unnamed.StateListener;
import unnamed.TimestampFlag;
import unnamed.UserSessionManager;
import unnamed.VideoManager;
import unnamed.VideoPathUtils;
import unnamed.VolumeSettings;

/**
 * Implements ScreenClickListener so the controller can tell the fragment when the video surface is
 * tapped.
 */
public class VideoPlayFragment extends BaseFragment2 implements VideoController.ScreenClickListener {
    @BindView(R.id.video_play_view_container)
    RelativeLayout mVideoPlayViewContainer;
    @BindView(R.id.video_play_view)
    KTVideoView mKTVideoView;
    @BindView(R.id.video_play_controller)
    VideoController mVideoController;
    @BindView(R.id.ll_top_menu)
    RelativeLayout mRlTopMenu;
    @BindView(R.id.iv_favorite)
    ImageView mIvFavorite;
    @BindView(R.id.iv_tag)
    ImageView mIvTag;

    private VideoCaptureActivity activity4;
    /**
     * Id of the clip on screen; read from the arguments in onViewCreated and replaced by
     * playVideo.
     */
    private long videoId;
    private Video video;
    /**
     * True once the delete callback reports success; initPlayer resets it, so loading a clip
     * clears it.
     */
    private boolean deleted = false;
    /**
     * Set in onStop after the video is released; onResume uses it so the player is rebuilt only
     * after such a release.
     */
    private boolean playerReleased = false;
    /**
     * Set once onDestroy ran; hideVideoPlayFragment calls it while the fragment stays added, and
     * such a player is not rebuilt on a later resume.
     */
    private boolean destroyed = false;

    /**
     * isSupportTag decides whether the tag button is shown; both values go into the arguments
     * bundle, so they survive recreation of the fragment.
     */
    public static VideoPlayFragment newInstance(long videoId, boolean isSupportTag) {
        VideoPlayFragment fragment = new VideoPlayFragment();
        Bundle args = new Bundle();
        args.putLong("video_id", videoId);
        args.putBoolean("param_is_support_tag", isSupportTag);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        activity4 = (VideoCaptureActivity) activity;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_video_play, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        videoId = getArguments().getLong("video_id");
        boolean isSupportTag = getArguments().getBoolean("param_is_support_tag");

        if (isSupportTag) {
            mIvTag.setVisibility(View.VISIBLE);
        } else {
            mIvTag.setVisibility(View.GONE);
        }
        initPlayer();
    }

    /**
     * Loads the Video entity again on every call, so changes saved elsewhere show up after a
     * resume or playVideo. video must be non-null here, because its type and creation time build
     * the file path and its favourite flag sets the button.
     */
    private void initPlayer() {
        deleted = false;
        video = activity4.getCaptureController().getVideo(videoId);

        mVideoController.setClickScreenListener(this);
        mVideoController.setProgressColor(R.drawable.video_green_light_progress);
        mVideoController.setTimeFontColor(getResources().getColor(R.color.grey_black_6_alpha_40));
        mVideoController.setPauseButtonType(1);

        String videoPath = VideoPathUtils.getVideoPath(activity4, video.getVideoType(), video.getClientCreatedTime());
        mKTVideoView.setVideoController(mVideoController);
        mKTVideoView.setVideoAndAudio(videoPath, "");

        mKTVideoView.setRepeat(false);
        mIvFavorite.setSelected(video.getIsFavorite());

        // The start position and what happens after the seek both come from VolumeSettings:
        // getMode gives the value passed to seekTo, and getVolume chooses the action.
        mKTVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(final MediaPlayer mp) {
                VolumeSettings settings = VolumeSettings.getInstance();
                int seed = settings.getMode();
                final int volume = settings.getVolume();
                // when playback should start, resume 2 seconds earlier
                if (seed > 2000 && volume == 0) {
                    seed = seed - 2000;
                    mKTVideoView.seekTo(seed);
                } else
                    mKTVideoView.seekTo(seed);
                mp.start();
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mp) {
                        // After the seek completes, volume 0 starts the video, 1 pauses it and 2
                        // stops it; any other value leaves the player as it is. In every case the
                        // controller is then shown for 3000 with the volume value.
                        switch (volume) {
                            case 0:
                                mKTVideoView.start();
                                break;

                            case 1:
                                mKTVideoView.pause();
                                break;

                            case 2:
                                mKTVideoView.stopVideo();
                                break;

                            default:
                                break;
                        }

                        mVideoController.show(3000, volume);
                    }
                });
            }
        });
    }

    /**
     * Hides the fragment first, then reports this clip's id and deleted flag to the activity.
     */
    @OnClick(R.id.iv_close)
    public void onClickClose() {
        activity4.hideVideoPlayFragment();
        activity4.onVideoRemoved(deleted, videoId);
    }

    @OnClick(R.id.iv_delete)
    public void onClickDelete() {

        String title = getResources().getString(R.string.zt_delete_video);
        String content = getResources().getString(R.string.zt_delete_video_confirm);
        String button = getResources().getString(R.string.zt_delete_video);

        final ConfirmDialog dialog = new ConfirmDialog(activity4);
        dialog.showConfirmDialog(title, content, button, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // deleteVideo reports its result through onStateChanged. The dialog is dismissed
                // as soon as the request is made, without waiting for that result. When the result
                // arrives the activity is told at once, and it is told again with the same flag on
                // close.
                VideoManager.getInstance().deleteVideo(videoId, new StateListener() {

                    @Override
                    public void onStateChanged(boolean on) {
                        deleted = on;
                        activity4.onVideoRemoved(deleted, videoId);
                    }

                    @Override
                    public void onAction() {
                    }
                });
                dialog.dismiss();
            }

            @Override
            public void onSecondButton() {
            }

            @Override
            public void onCancel() {
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @OnClick(R.id.iv_tag)
    public void onClickEditTag() {
        // Tagging a clip that this fragment has already deleted is refused with a snackbar.
        if (deleted) {
            SnackbarUtil.showSnackbar(activity4, "video has been deleted!", activity4.getWindow().getDecorView());
        } else {
            activity4.showVideoTagFragment(videoId);
        }
    }

    @OnClick(R.id.iv_favorite)
    public void onClickFavorite() {
        // The button's selected state leads: it is toggled first and then copied to the entity.
        // The favourite user id is written only when marking, from the current user's SId;
        // unmarking leaves the stored id as it is.
        mIvFavorite.setSelected(!mIvFavorite.isSelected());
        video.setIsFavorite(mIvFavorite.isSelected());
        if (mIvFavorite.isSelected()) {
            video.setFavoriteUserId(String.valueOf(UserSessionManager.getInstance().getCurrentUser().getSId()));
        }
        activity4.getCaptureController().updateVideo(video);
        // Posted after the update, carrying the entity id and the new favourite state.
        EventBus.getDefault().post(new TimestampFlag(video.get_id(), mIvFavorite.isSelected()));
    }

    @Override
    public void onResume() {
        super.onResume();
        // destroyed stops a rebuild once onDestroy has run; otherwise the player released in
        // onStop is set up again from videoId.
        if (playerReleased && !destroyed) {
            playerReleased = false;
            initPlayer();
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        mKTVideoView.releaseVideo();
        playerReleased = true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyed = true;
    }

    @Override
    public void onScreenClick() {
        mVideoController.setVisibility(View.GONE);
    }

    /**
     * Switches to another clip without recreating the fragment; initPlayer also clears deleted and
     * reloads the favourite state for the new id.
     */
    public void playVideo(long id) {
        videoId = id;
        initPlayer();
        mKTVideoView.start();
    }
}
