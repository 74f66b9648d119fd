/*
 * Plays the match report's videos one at a time from a list of ids passed in the fragment
 * arguments, starting at the entry equal to the "videoId" argument. The presenter created in
 * onViewCreated hands itself back through bindPresenter and later calls showVideo. showVideo
 * stores the current video and plays the local file when one exists, otherwise the remote URL.
 * When a clip completes, playNext asks the presenter for the next id and posts the new index on
 * the EventBus. The top-menu buttons and the more dialog offer closing, sharing, effects editing,
 * saving to the album, tagging and deleting, with tagging and deleting limited to the video's
 * creator.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match_report.activity.BaseMatchReportActivity;
import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.FileUtils;
import unnamed.VideoIndexChangedEvent;
import unnamed.Logger;
import unnamed.Navigator;
import unnamed.PermissionRequester;
import unnamed.VolumeSettings;
import unnamed.SnackbarUtil;
import unnamed.StateListener;
import unnamed.UserSessionManager;
import unnamed.SingleVideoContract;
import unnamed.VideoManager;
import unnamed.VideoPathUtils;
import unnamed.VideoPlaybackFragment;
import unnamed.VideoPresenterImpl;

public class ReportVideoPlayFragment extends VideoPlaybackFragment
        implements SingleVideoContract.VideoView, VideoController.ScreenClickListener {

    /**
     * Filled by ReportVideoPlayFragment_ViewBinding when ButterKnife.bind runs in onViewCreated,
     * so these fields are null before that call.
     */
    @BindView(R.id.video_close)
    ImageView mVideoClose;
    @BindView(R.id.iv_video_share)
    ImageView mIvShare;
    @BindView(R.id.iv_video_more)
    ImageView mIvMore;
    /**
     * Loading overlay, hidden once the media player reports it is prepared.
     */
    @BindView(R.id.rl_loading)
    RelativeLayout mRlloadig;

    /**
     * Looked up by hand rather than bound, and shown or hidden along with the controller's own
     * overlay.
     */
    private RelativeLayout topMenuLayout;

    /**
     * Assigned only in bindPresenter, and onViewCreated relies on it being set before
     * presenter.start().
     */
    private SingleVideoContract.VideoPresenter presenter;
    /**
     * Cast in onAttach, which throws ClassCastException if the host is not a
     * BaseMatchReportActivity.
     */
    private BaseMatchReportActivity matchReportActivity;

    /**
     * Ids in play order; stays an empty list when the arguments hold no "videoIds".
     */
    private List<Long> videoIds = new ArrayList<>();
    /**
     * Position in videoIds of the shown video; playNext can move it one past the last index.
     */
    private int currentIndex;

    /**
     * Last video passed to showVideo; every button and dialog acts on it, so it is null until the
     * first load.
     */
    private Video currentVideo;

    public static ReportVideoPlayFragment newInstance() {
        return new ReportVideoPlayFragment();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent, so the root's layout_* attributes are not resolved against
        // container.
        View view = inflater.inflate(R.layout.report_play_video, null);
        return view;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        matchReportActivity = (BaseMatchReportActivity) activity;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Raw cast: the serializable value is taken as the id list without checking its element
        // types.
        Serializable list = getArguments().getSerializable("videoIds");
        if (list != null) {
            videoIds = (ArrayList) list;
        }
        // Linear search for the starting id; if it is absent, currentIndex keeps its default 0.
        // Example: ids [7, 9, 12] with videoId 9 gives currentIndex 1.
        long id = getArguments().getLong("videoId");
        for (int i = 0; i < videoIds.size(); i++) {
            if (videoIds.get(i) == id) {
                currentIndex = i;
                break;
            }
        }

        // Binding comes before initViews and the presenter start, because showVideo and the
        // listeners use the bound views.
        ButterKnife.bind(this, view);
        topMenuLayout = (RelativeLayout) view.findViewById(R.id.rl_top_menu);

        // the presenter hands itself back through setPresenter
        new VideoPresenterImpl(this);
        initViews(view);
        // Needs presenter to have been set through bindPresenter by the constructor call above.
        presenter.start();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads the current video on every resume, going through the clamped index.
        presenter.loadVideo(videoIds.get(getCurrentIndex()));
        if (videoView != null) {
            videoView.resume();
        }
    }

    /**
     * Clamps currentIndex into the range 0 to size-1 and stores the clamped value. Example: with 3
     * ids and currentIndex 3 after playNext ran past the end, it becomes 2.
     */
    private int getCurrentIndex() {
        if (currentIndex >= videoIds.size()) {
            currentIndex = videoIds.size() - 1;
        }
        if (currentIndex < 0) {
            currentIndex = 0;
        }

        return currentIndex;
    }

    private void initViews(View view) {
        // Fills the base class's videoView and videoController fields, which playVideo and
        // showVideo then use.
        videoView = (KTVideoView) view.findViewById(R.id.video_view);
        videoController = (VideoController) view.findViewById(R.id.video_controller);
        videoController.setProgressColor(R.drawable.video_green_light_progress);
    }

    @Override
    public void onPause() {
        // Closes any loading dialog left by editing, deleting or export before pausing.
        dismissLoadingDialog();
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The presenter is released after the base class's own destroy handling.
        presenter.destroy();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Suspends playback; onResume calls resume on the same view.
        videoView.suspend();
    }

    @OnClick(R.id.video_close)
    public void onClickVideoClose() {
        ((BaseMatchReportActivity) getActivity()).hideVideoPlay();
    }

    @OnClick(R.id.iv_add_effect)
    public void jumpVideoEditing() {
        showLoading();
        // currentVideo must already be set by showVideo, since get_id is called on it.
        VideoManager.getInstance().openEditing(getActivity(), currentVideo.get_id());
    }

    @OnClick(R.id.iv_video_share)
    public void onClickVideoShare() {
        AppNavigator.shareVideo(this, currentVideo);
    }

    @Override
    public void onScreenClick() {
        // A tap on the video surface opens another player for the same video by its id and URL.
        Navigator.playVideoById(getActivity(), currentVideo.get_id(), currentVideo.getVideoUrl());
    }

    @Override
    public void showVideo(Video video) {
        // Stored first, so the buttons and dialogs act on the video now playing.
        currentVideo = video;

        // Volume mode and level are both set to 0 each time a video is shown.
        VolumeSettings.getInstance().setMode(0);
        VolumeSettings.getInstance().setVolume(0);

        // Builds the local path from the video type and client creation time; the remote URL is
        // used only when no file exists there.
        String playPath = VideoPathUtils.getVideoPath(getActivity(), video.getVideoType(), video.getClientCreatedTime());
        playPath = FileUtils.fileExists(playPath) ? playPath : video.getVideoUrl();
        playVideo(playPath);

        // Set after playVideo has given the view its source; on prepare it starts playback,
        // toggles the controls and hides the loading overlay.
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mediaPlayer) {
                videoView.start();
                videoController.toggleControls();
                mRlloadig.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void bindPresenter(SingleVideoContract.VideoPresenter presenter) {
        // Called by the presenter; the only place presenter is assigned.
        this.presenter = presenter;
    }

    /**
     * Reconfigures the controller on every call, then hands the path to the view, and on
     * completion advances through playNext.
     */
    public void playVideo(String path) {
        videoController.setFullscreenImage(R.drawable.videoplayer_fullscreen_dark);
        videoController.setPauseButtonType(1);
        videoController.setClickScreenListener(this);
        videoView.setVideoController(videoController);
        videoController.setListener(new VideoController.VideoControlListener() {
            @Override
            public void onPaused() {

            }

            @Override
            public void onPlaying() {

            }

            @Override
            public void onVisibilityChanged(boolean visible) {
                // The top menu follows the visibility of the controller overlay.
                if (visible) {
                    topMenuLayout.setVisibility(View.VISIBLE);
                } else {
                    topMenuLayout.setVisibility(View.GONE);
                }
            }

            @Override
            public void onSeekFinished() {

            }

            @Override
            public void onViewControlClick() {

            }
        });
        // The second argument is the audio source, passed as an empty string.
        videoView.setVideoAndAudio(path, "");
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                playNext();
            }
        });
    }

    /**
     * Advances the index; while it is in range, loads that id and posts the new index on the
     * EventBus, and past the end it only turns off repeat. Example: with ids [7, 9] and index 1,
     * the index becomes 2, out of range, so only setRepeat(false) runs.
     */
    private void playNext() {
        currentIndex++;
        if (currentIndex < videoIds.size()) {
            presenter.loadVideo(videoIds.get(currentIndex));
            EventBus.getDefault().post(new VideoIndexChangedEvent(currentIndex));
        } else {
            videoView.setRepeat(false);
        }
    }

    @OnClick(R.id.iv_video_more)
    public void onClickMore() {
        showMoreDialog();
    }

    private void showMoreDialog() {
        // Dialog with three buttons, filled at indices 0 to 2 below.
        final CommonMoreDialog dialog = new CommonMoreDialog(getActivity(), 3);
        dialog.setButtonText(0, getResources().getString(R.string.gamereport_selector_savetoalbum));
        dialog.setButtonClickListener(0, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveToAlbum();
                dialog.dismiss();
            }
        });

        // No tagged-user list means the button adds tags; any list, even an empty one, means it
        // edits them.
        boolean isAdd = currentVideo.getTaggedUsers() == null;
        dialog.setButtonText(1, isAdd ? getString(R.string.gamereport_selector_addtag) : getString(R.string
                .gamereport_selector_edittag));
        dialog.setButtonClickListener(1, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog closes whether or not the author check passes.
                if (isAuthor()) editTags();
                dialog.dismiss();
            }
        });

        dialog.setButtonText(2, getResources().getString(R.string.str_common_button_delete));
        dialog.setButtonClickListener(2, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isAuthor()) showDeleteConfirm();
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Compares the creator of the shown video with the signed-in user, and shows a snackbar when
     * they differ.
     */
    private boolean isAuthor() {
        boolean isAuthor = true;
        // A mismatch both returns false and shows the author-only snackbar.
        if (currentVideo.getCreatorId() != UserSessionManager.getInstance().getCurrentUser().getSId()) {
            isAuthor = false;
            SnackbarUtil.showSnackbar(getActivity(), getString(R.string.s_only_video_author_can_operate), null);
        }
        return isAuthor;
    }

    private void showDeleteConfirm() {
        String title = getResources().getString(R.string.zt_delete_video);
        String content = getResources().getString(R.string.zt_delete_video_confirm);
        // The title and the confirm button use the same string.
        String buttonText = getResources().getString(R.string.zt_delete_video);
        final ConfirmDialog dialog = new ConfirmDialog(getActivity());
        dialog.showConfirmDialog(title, content, buttonText, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                // Deletes the shown video, which is the one isAuthor checked, also after
                // auto-advance.
                VideoManager.getInstance().deleteVideo(currentVideo.get_id(), new StateListener() {

                    @Override
                    public void onAction() {
                        // The loading dialog shown when the delete starts is dismissed in
                        // onStateChanged.
                        showLoading();
                    }

                    @Override
                    public void onStateChanged(boolean success) {
                        dismissLoadingDialog();
                        // On success, the activity's video tag is marked active, if the
                        // fragment is still attached to it.
                        if (success && isAdded()) {
                            ((BaseMatchReportActivity) getActivity()).setVideoTagActive(true);
                        }
                    }
                });
                // The confirm dialog closes right after the delete request, before its result
                // arrives.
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

    private void editTags() {
        // Tag editing is handed to the host activity with the current video.
        matchReportActivity.showVideoTag(currentVideo);
    }

    private void saveToAlbum() {
        // Only checks the permission; without write access the save stops with a snackbar and
        // nothing is requested.
        if (!PermissionRequester.getInstance().hasPermissions(getActivity(), "android.permission.WRITE_EXTERNAL_STORAGE")) {
            SnackbarUtil.showSnackbar(getActivity(), getString(R.string.s_save_error_no_permission), null);
            return;
        }

        // Both export callbacks dismiss this loading dialog, and tell the result only while the
        // fragment is still attached.
        showLoading();
        VideoManager.getInstance().exportVideo(currentVideo, new VideoManager.ExportCallback() {
            @Override
            public void onSuccess() {
                dismissLoadingDialog();
                if (!isAdded()) return;
                SnackbarUtil.showSnackbar(getActivity(), getString(R.string.s_success), null);
            }

            @Override
            public void onError(int code) {
                dismissLoadingDialog();
                if (!isAdded()) return;
                // The error code is turned into display text by VideoManager.getLabel.
                SnackbarUtil.showSnackbar(getActivity(), VideoManager.getInstance().getLabel(code), null);
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Results are only logged, using the className provided by the base class.
        Logger.logVerbose(className, "requestCode=%d, resultCode=%d", requestCode, resultCode);
    }

}
