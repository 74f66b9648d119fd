/*
 * Shows a storage settings screen with the size of local video files, the size of clearable cache
 * files, a Wi-Fi-only sync switch, and a dialog that deletes either all videos or those at least
 * 30 days old. The video list arrives through the view callback showVideos, which stores it and
 * derives localFileInfos, the paths that the cache total and cache clearing act on. Sizes are
 * computed on the RxJava io scheduler, and the refresh methods write them to the rows on the main
 * thread. Leaving by the back arrow or back key only hands the switch state to
 * presenter.refreshVideos; the one finish() call here is in showEmptyState. The presenter is
 * started in every onResume and destroyed in every onPause.
 */
package com.ixbetia.tennis.feature.setting.view;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.sevenheaven.iosswitch.ShSwitchView;
import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.dialog.CommonMoreDialog;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.widget.NameAndArrowWithMsgItem;
import com.ixbetia.tennis.feature.setting.widget.NameAndSwitchItem;
import com.ixbetia.toolbox.video.VideoType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.ListIterator;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

import unnamed.StorageUtils;
import unnamed.UserSessionManager;
import unnamed.MvpContracts;
import unnamed.VideoListPresenterImpl;
import unnamed.FileUtils;
import unnamed.SharedPrefs;
import unnamed.StringUtil;
import unnamed.VideoPathUtils;

public class StorageSyncActivity extends BaseActivity implements MvpContracts.VideoListView {

  @BindView(R.id.tv_top_bar_title)
  FontTextView mTvTopBarTitle;
  @BindView(R.id.iv_top_bar_left)
  ImageView mIvTopBarLeft;
  @BindView(R.id.tv_top_bar_right)
  FontTextView mTvTopBarRight;
  @BindView(R.id.item_manage_video)
  NameAndArrowWithMsgItem mItemManageVideo;
  @BindView(R.id.item_clean_cache)
  NameAndArrowWithMsgItem mItemCleanCache;
  @BindView(R.id.item_sync_setting)
  NameAndSwitchItem mItemSyncSetting;
  @BindView(R.id.item_get_cloud)
  NameAndArrowWithMsgItem mItemGetCloud;

  /**
   * Built once in onCreate with this activity as its view; the start/destroy pairing in onResume
   * and onPause means it is restarted on each return to the screen.
   */
  MvpContracts.VideoListPresenter presenter;

  /**
   * Local copy of the switch state; nothing here writes it back to SharedPrefs, it is only passed
   * to presenter.refreshVideos when leaving.
   */
  private boolean syncOnlyWifi;
  /**
   * Last list given to showVideos and trimmed in place by appendVideos; showVideos must have run
   * before the dialog buttons or refreshVideoSize iterate it.
   */
  private List<Video> videos;
  /**
   * Flat list with three paths per collected video: the video file, its large thumbnail and its
   * small thumbnail, so two collected videos give six entries. It is rebuilt only in showVideos.
   */
  private ArrayList<String> localFileInfos;
  /**
   * Created on first use and reused; its click listeners read the videos field at click time, so
   * they act on the latest list.
   */
  private CommonMoreDialog moreDialog;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_storage_cloud);
    // Must follow setContentView because binding looks views up in the content; every init method
    // below relies on the bound fields.
    ButterKnife.bind(this);

    presenter = new VideoListPresenterImpl(this);

    initTopBar();
    initItems();
    initSyncSwitch();
  }

  @Override
  protected void onResume() {
    super.onResume();

    presenter.start();
    // Called on every resume, so the sizes are recomputed after returning from other screens.
    presenter.loadFirstPage();

    // 加载缓存信息
    refreshCacheSize();
  }

  @Override
  protected void onPause() {
    super.onPause();

    presenter.destroy();
  }

  private void initSyncSwitch() {
    // Defaults to true, Wi-Fi only, when the preference has never been stored.
    syncOnlyWifi = SharedPrefs.getInstance().getBoolean(R.string.pref_only_sync_wifi, true);
    mItemSyncSetting.setSwitchOn(syncOnlyWifi);
    mItemSyncSetting.setOnSwitchStateChangedListener(new ShSwitchView.OnSwitchStateChangeListener() {
      @Override
      public void onSwitchStateChange(boolean newState) {
        // Only updates the field; the new state takes effect when commitSyncSetting runs.
        syncOnlyWifi = newState;
      }
    });
  }

  private void initItems() {
    mItemManageVideo.setColors(getResources().getColor(R.color.grey_black_6_alpha_40),
        getResources().getColor(R.color.grey_black_6_alpha_40));
    mItemManageVideo.setIsEdit(false);
    mItemCleanCache.setIsEdit(false);
    mItemCleanCache.setColors(getResources().getColor(R.color.grey_black_6_alpha_40),
        getResources().getColor(R.color.grey_black_6_alpha_40));

    // Disabling the row's text field makes it display-only.
    mItemGetCloud.getEditText().setEnabled(false);

    // Exactly one of the two rows is visible: the get-cloud row when the session manager reports
    // not enabled, the sync switch otherwise.
    if (!UserSessionManager.getInstance().isEnabled()) {
      mItemSyncSetting.setVisibility(View.GONE);
      mItemGetCloud.setVisibility(View.VISIBLE);
    } else {
      mItemGetCloud.setVisibility(View.GONE);
      mItemSyncSetting.setVisibility(View.VISIBLE);
    }
  }

  private void initTopBar() {
    mTvTopBarTitle.setVisibility(View.VISIBLE);
    mTvTopBarTitle.setText(R.string.s_storage_sync);
    mIvTopBarLeft.setImageResource(R.drawable.topnav_back);
    mIvTopBarLeft.setVisibility(View.VISIBLE);
    mTvTopBarRight.setVisibility(View.GONE);
  }

  @OnClick(R.id.iv_top_bar_left)
  public void onBackClick(View view) {
    // Same path as the back key, so both exits pass the switch state to the presenter.
    commitSyncSetting();
  }

  @OnClick(R.id.item_manage_video)
  public void onManageVideoClick(View view) {
    showManageVideoDialog();

  }

  @OnClick(R.id.item_clean_cache)
  public void onCleanCacheClick(View view) {
    clearCache();
  }

  private void showManageVideoDialog() {
    if (moreDialog == null) {
      // Two buttons, both later given the red text colour.
      moreDialog = new CommonMoreDialog(this, 2,
          CommonMoreDialog.ButtonTextColorMode.LAST_TEXT_COLOR_DIFFER_WITH_OTHERS);
      moreDialog.setButtonText(0, StringUtil.capitalizeWords(getResources().getString(R.string.s_delete_all)));
      moreDialog.setButtonTextColor(0, R.color.common_red);
      moreDialog.setButtonClickListener(0, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 删除所有视频
          presenter.removeVideos(videos);
          // Dismisses right after handing the whole list to the presenter.
          moreDialog.dismiss();
        }
      });
      moreDialog.setButtonText(1, StringUtil.capitalizeWords(getResources().getString(R.string.s_keep_30days)));
      moreDialog.setButtonTextColor(1, R.color.common_red);
      moreDialog.setButtonClickListener(1, new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // 删除30天前的视频
          Observable.from(videos)
              .subscribeOn(Schedulers.io())
              .observeOn(AndroidSchedulers.mainThread())
              .filter(new Func1<Video, Boolean>() {
                @Override
                public Boolean call(Video video) {
                  // Keeps only videos that are not recent, meaning at least 30 days old, for
                  // removal.
                  return !isRecentVideo(video);
                }
              })
              .toList()
              .subscribe(new Action1<List<Video>>() {
                @Override
                public void call(List<Video> filteredVideos) {
                  // The whole filtered list is removed in one call; with no old videos it is
                  // called with an empty list.
                  presenter.removeVideos(filteredVideos);
                }
              }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                  throwable.printStackTrace();
                }
              });

          // Runs immediately, before the asynchronous filter delivers its list.
          moreDialog.dismiss();
        }
      });
    }

    moreDialog.show();
  }

  @NonNull
  private Boolean isRecentVideo(Video video) {
    // Compared directly with currentTimeMillis, so the creation time must be in epoch
    // milliseconds. Thirty days is 2,592,000,000 ms; a video created 31 days ago differs by more
    // and gives false, and one exactly 30 days old is not less, so it also counts as not recent.
    return (System.currentTimeMillis() - video.getClientCreatedTime()) < TimeUnit.DAYS.toMillis(30);
  }

  @Override
  public void onBackPressed() {
    // super.onBackPressed is not called, so the back key alone does not close the activity.
    commitSyncSetting();
  }

  private void commitSyncSetting() {
    // Sends the current switch value whether or not it changed.
    presenter.refreshVideos(syncOnlyWifi);
  }

  @Override
  public void hideLoading() {
    dismissLoadingDialog();
  }

  @Override
  public void showEmptyState() {
    finish();
  }

  @Override
  public void showVideos(List<Video> newVideos) {
    // Replaces the reference, so a later appendVideos edits the list the presenter supplied.
    videos = newVideos;
    // The cache paths are derived from the new list before the video size is recomputed from it.
    buildLocalFileInfos();

    refreshVideoSize();
  }

  private void buildLocalFileInfos() {
    localFileInfos = new ArrayList<>();
    for (Video video : videos) {
      // quick highlights are always collected, other videos only when they exist locally but not in the cloud
      if (video.getVideoType() != VideoType.QUICK_HIGHLIGHT.getValue()) {
        // A non-highlight video with a cloud URL is skipped, and so is one without a local path;
        // only local-only files count as clearable.
        if (!TextUtils.isEmpty(video.getVideoUrl())) {
          continue;
        }

        if (TextUtils.isEmpty(video.getLocalPath())) {
          continue;
        }
      }

      localFileInfos.add(video.getLocalPath());
      // Thumbnail paths are derived from the creation time, not stored on the video.
      localFileInfos.add(VideoPathUtils.getLargeThumbPath(this, video.getClientCreatedTime()));
      localFileInfos.add(VideoPathUtils.getSmallThumbPath(this, video.getClientCreatedTime()));
    }
  }

  @Override
  public void appendVideos(List<Video> removedVideos) {
    // Removing through the iterator avoids the ConcurrentModificationException a for-each removal
    // would throw.
    ListIterator<Video> iterator = videos.listIterator();
    while (iterator.hasNext()) {
      Video video = iterator.next();
      if (containsVideo(removedVideos, video)) {
        iterator.remove();
      }
    }

    // Both labels are recomputed; localFileInfos is not rebuilt here.
    refreshVideoSize();
    refreshCacheSize();
  }

  private boolean containsVideo(List<Video> videos, Video video) {
    if (null == videos || null == video) {
      return false;
    }

    for (Video video2 : videos) {
      // Matches by _id with equals, checking every removed video for each kept one.
      if (video.get_id().equals(video2.get_id())) {
        return true;
      }
    }

    return false;
  }

  /**
   * Left empty; the presenter is constructed directly in onCreate.
   */
  @Override
  public void bindPresenter(MvpContracts.VideoListPresenter presenter) {
  }

  private void clearCache() {
    // The loading dialog is hidden on both the success path and the error path.
    showLoading();
    Observable.create(new Observable.OnSubscribe<Long>() {
      @Override
      public void call(Subscriber<? super Long> subscriber) {
        // Deletes the listed files, then measures them again; the emitted size is ignored by the
        // success action, which refreshes both labels itself.
        StorageUtils.clearCaches(localFileInfos);
        subscriber.onNext(StorageUtils.getClearableSize(localFileInfos));
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long imgsSize) {
            hideLoading();
            refreshCacheSize();
            refreshVideoSize();
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            hideLoading();
            throwable.printStackTrace();
          }
        });
  }

  private void refreshCacheSize() {
    Observable.create(new Observable.OnSubscribe<Long>() {
      @Override
      public void call(Subscriber<? super Long> subscriber) {
        subscriber.onNext(StorageUtils.getClearableSize(localFileInfos));
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long imgsSize) {
            // Converted to a display string before being set on the cache row.
            mItemCleanCache.setMsgText(StorageUtils.formatFileSize(imgsSize));
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });

  }

  private void refreshVideoSize() {
    Observable.create(new Observable.OnSubscribe<Long>() {
      @Override
      public void call(Subscriber<? super Long> subscriber) {
        // Sums the sizes of the files at every non-empty local path, uploaded videos included; an
        // empty list gives 0.
        long videoSize = 0;
        for (Video video : videos) {
          if (!TextUtils.isEmpty(video.getLocalPath())) {
            videoSize += FileUtils.fileSize(new File(video.getLocalPath()));
          }
        }
        subscriber.onNext(videoSize);
        subscriber.onCompleted();
      }
    })
        .subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(new Action1<Long>() {
          @Override
          public void call(Long videoSize) {
            mItemManageVideo.setMsgText(StorageUtils.formatFileSize(videoSize));
          }
        }, new Action1<Throwable>() {
          @Override
          public void call(Throwable throwable) {
            throwable.printStackTrace();
          }
        });
  }
}
