/*
 * Shows a list of videos passed in the launching intent and attaches five action buttons to it:
 * delete, favorite, add effect, save to the camera roll and share. Delete, favorite and share go
 * to a presenter that is filled only through setPresenter. The presenter reports back through
 * onFavoriteToggled and onVideoRemoved, which edit the fragment's item list in place. Saving loads
 * the video off the main thread and exports it, with a snackbar for each outcome. A
 * CloseVideoEvent from EventBus finishes the activity.
 */
package com.ixbetia.tennis.feature.game_history.view;

import de.greenrobot.event.EventBus;

import android.Manifest;
import android.os.Bundle;
import android.util.Pair;
import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.video_list.VideoItemData;
import com.ixbetia.video_list.VideoItemDatas;

import java.util.List;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.CloseVideoEvent;
import unnamed.PermissionRequester;
import unnamed.SessionSubscriptionPresenter;
import unnamed.SnackbarUtil;
import unnamed.UserSessionManager;
import unnamed.VideoListContract;
import unnamed.VideoListFragment;
import unnamed.VideoManager;
import unnamed.Navigator;

public class VideoListActivity extends BaseActivity implements VideoListContract.View {

    /**
     * Receives delete, favorite and share requests. It is filled only through setPresenter.
     */
    private VideoListContract.Presenter presenter;
    /**
     * Read from the intent in onCreate and read again by setupFavoriteState for the initially
     * played item.
     */
    private VideoItemDatas itemDatas;
    private VideoListFragment listFragment;
    /**
     * A single checkbox shared by every item. Its checked state is recomputed whenever a video is
     * selected.
     */
    private CheckBox favoriteCheckBox;

    @BindView(R.id.video_list_container)
    FrameLayout mVideoListContainer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Constructed before the content view is set; the object is not kept here.
        new SessionSubscriptionPresenter(this);
        setContentView(R.layout.activity_video_list);
        // Binding must happen before showVideoList, which uses mVideoListContainer.
        unbinder = ButterKnife.bind(this);

        // The intent must carry this extra, because setupFavoriteState reads from it.
        itemDatas = (VideoItemDatas) getIntent().getSerializableExtra("video_item_datas");

        showVideoList(itemDatas);
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    public void showVideoList(VideoItemDatas itemDatas) {
        mVideoListContainer.setVisibility(View.VISIBLE);
        listFragment = VideoListFragment.newInstance(itemDatas);
        listFragment.setOnVideoPlayListener(new VideoListFragment.OnVideoPlayListener() {
            @Override
            public void onPlayVideo(long videoId, String videoPath) {
                Navigator.playVideoById(VideoListActivity.this, videoId, videoPath);
            }
        });
        setupListActions(listFragment);
        // Buttons and listeners are attached before the fragment is placed in the container.
        replaceFragment(R.id.video_list_container, listFragment);
    }

    private void setupListActions(VideoListFragment listFragment) {
        ImageView deleteBtn = new ImageView(this);
        deleteBtn.setImageResource(R.drawable.topnav_delete);

        favoriteCheckBox = new CheckBox(this);
        favoriteCheckBox.setButtonDrawable(R.drawable.selector_topnav_favorite);

        ImageView shareBtn = new ImageView(this);
        shareBtn.setImageResource(R.drawable.topnav_share);

        ImageView saveToCameraBtn = new ImageView(this);
        saveToCameraBtn.setImageResource(R.drawable.topnav_savetocameraroll);

        ImageView addEffectBtn = new ImageView(this);
        addEffectBtn.setImageResource(R.drawable.general_add_effect_white);

        listFragment.addExtraButtons(
                new Pair<View, VideoListFragment.OnExtraButtonListener>(deleteBtn, new VideoListFragment.OnExtraButtonListener() {
                    @Override
                    public void onButtonClick(long videoId, View view) {
                        confirmDeleteVideo(videoId);
                    }
                }),
                new Pair<View, VideoListFragment.OnExtraButtonListener>(favoriteCheckBox, new VideoListFragment.OnExtraButtonListener() {
                    @Override
                    public void onButtonClick(long videoId, View view) {
                        presenter.toggleFavorite(videoId);
                    }
                }),
                new Pair<View, VideoListFragment.OnExtraButtonListener>(addEffectBtn, new VideoListFragment.OnExtraButtonListener() {
                    @Override
                    public void onButtonClick(long videoId, View view) {
                        // The loading dialog opened here is dismissed in onPause.
                        showLoading();
                        VideoManager.getInstance().openEditing(VideoListActivity.this, videoId);
                    }
                }),
                new Pair<View, VideoListFragment.OnExtraButtonListener>(saveToCameraBtn, new VideoListFragment.OnExtraButtonListener() {
                    @Override
                    public void onButtonClick(long videoId, View view) {
                        saveVideoToCameraRoll(videoId);
                    }
                }),
                new Pair<View, VideoListFragment.OnExtraButtonListener>(shareBtn, new VideoListFragment.OnExtraButtonListener() {
                    @Override
                    public void onButtonClick(long videoId, View view) {
                        presenter.share(videoId);
                    }
                })
        );
        listFragment.setOnVideoSelectedListener(new VideoListFragment.OnVideoSelectedListener() {
            @Override
            public void onVideoSelected(VideoItemData data) {
                // Short-circuiting means favoriteUserId is parsed only for favorites. The box is
                // checked only when that id parses to the current user's id, and Long.valueOf
                // throws on non-numeric text.
                if (!data.isFavorite || UserSessionManager.getInstance().getCurrentUser().getSId() != Long.valueOf(data.favoriteUserId)) {
                    favoriteCheckBox.setChecked(false);
                } else {
                    favoriteCheckBox.setChecked(true);
                }
            }
        });

        setupFavoriteState();
    }

    @Override
    public void onPause() {
        // Dismissed before super.onPause, so a loading dialog from editing or saving does not
        // outlive the foreground.
        dismissLoadingDialog();
        super.onPause();
    }

    private void saveVideoToCameraRoll(final long videoId) {
        String permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;

        boolean hasPermission = PermissionRequester.getInstance().hasPermissions(this, permission);
        // Without write permission the save stops with a snackbar; the permission is not requested
        // here.
        if (!hasPermission) {
            SnackbarUtil.showFullScreenSnackbar(this, getString(R.string.s_save_error_no_permission));
            return;
        }

        showLoading();

        // Loading runs on the io scheduler, and the result is delivered on the main thread, where
        // the dialog dismissal and snackbars run.
        VideoManager.getInstance()
                .loadVideo(videoId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1() {
                    @Override
                    public void call(Object o) {
                        // The raw Action1 receives an Object, which is cast to Video.
                        exportVideo((Video) o);
                    }

                    void exportVideo(Video video) {
                        VideoManager.getInstance().exportVideo(video, new VideoManager.ExportCallback() {
                            @Override
                            public void onSuccess() {
                                dismissLoadingDialog();
                                SnackbarUtil.showFullScreenSnackbar(VideoListActivity.this, getString(R.string.s_success));
                            }

                            @Override
                            public void onError(int resourceId) {
                                dismissLoadingDialog();
                                // The error callback gives a resource id, which VideoManager turns
                                // into the message text.
                                SnackbarUtil.showFullScreenSnackbar(VideoListActivity.this, VideoManager.getInstance().getLabel(resourceId));
                            }
                        });
                    }
                }, new Action1() {
                    @Override
                    public void call(Object o) {
                        handleError((Throwable) o);
                    }

                    void handleError(Throwable throwable) {
                        // Any load failure hides the loading dialog and shows a generic failure
                        // message. The throwable itself is not shown.
                        dismissLoadingDialog();
                        SnackbarUtil.showFullScreenSnackbar(VideoListActivity.this, getString(R.string.str_fail));
                    }
                });
    }

    private void setupFavoriteState() {
        // Uses the item at the initial play index and must run after favoriteCheckBox exists. It
        // can only check the box, never clear it.
        VideoItemData data = itemDatas.getVideoItemDataList().get(itemDatas.getInitialPlayIndex());
        if (data.isFavorite && UserSessionManager.getInstance().getCurrentUser().getSId() == Long.valueOf(data.favoriteUserId)) {
            favoriteCheckBox.setChecked(true);
        }
    }

    @Override
    public void setPresenter(VideoListContract.Presenter presenter) {
        this.presenter = presenter;
    }

    public void confirmDeleteVideo(final long videoId) {
        String mTitle = getResources().getString(R.string.zt_delete_video);
        String mDescription = getResources().getString(R.string.zt_delete_video_confirm);
        String mBtnText = getResources().getString(R.string.zt_delete_video);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        // Confirm deletes through the presenter and then closes the dialog, cancel only closes it,
        // and the second button does nothing.
        dialog.showConfirmDialog(mTitle, mDescription, mBtnText, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                presenter.deleteVideo(videoId);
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

    @Override
    public void onFavoriteToggled(boolean isFavorite, long videoId) {
        // The isFavorite argument is ignored. The local item is flipped from its own current
        // state.
        List<VideoItemData> dataList = listFragment.getVideoItems();
        toggleFavorite(dataList, videoId);
    }

    @Override
    public void onVideoRemoved(long videoId) {
        List<VideoItemData> videoItems = listFragment.getVideoItems();
        removeVideoFromList(videoItems, videoId);
    }

    public void removeVideoFromList(List<VideoItemData> videoList, Long vId) {
        // -1 marks not found. Only the first item with a matching id is removed, and resetToFirst
        // runs only when something was removed.
        int index = -1;

        for (int i = 0; i < videoList.size(); i++) {
            VideoItemData videoItem = videoList.get(i);
            // longValue unboxes vId so the id values are compared, not object references.
            if (vId.longValue() == videoItem.video_id) {
                index = i;
                break;
            }
        }
        if (index >= 0) {
            videoList.remove(index);
            listFragment.resetToFirst();
        }
    }

    public void toggleFavorite(List<VideoItemData> videoItems, Long vId) {
        for (VideoItemData item : videoItems) {
            if (vId.longValue() == item.video_id) {
                if (item.isFavorite) {
                    item.isFavorite = false;
                    // Turning a favorite off clears its owner. Turning it on stores the current
                    // user's id as text, which is the form onVideoSelected parses.
                    item.favoriteUserId = "";
                } else {
                    item.isFavorite = true;
                    item.favoriteUserId = String.valueOf(UserSessionManager.getInstance().getCurrentUser().getSId());
                }
                break;
            }
        }
    }

    /**
     * Called on the main thread for each CloseVideoEvent received between registration in onCreate
     * and unregistration in onDestroy.
     */
    public void onEventMainThread(CloseVideoEvent event) {
        finish();
    }
}
