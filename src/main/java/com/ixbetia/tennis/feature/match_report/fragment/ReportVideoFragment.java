/*
 * Shows a match's videos in two modes: a panel of "moment" groups, such as fastest serve or
 * longest rally, and a two-column grid of every video. loadData asks the presenter for the match's
 * videos and, when it reports rally videos, for six ranked groups. The presenter answers through
 * showVideos and showGroupOne through showGroupSix, which fill the views and pick the visible
 * mode. Taps on a grid item, a moment view or a collection item ask the hosting activity to play a
 * list of video ids. EventBus events reload the data, move the playing highlight or clear it. The
 * fragment needs a "match_id" long in its arguments and a host activity that extends
 * BaseMatchReportActivity.
 */
package com.ixbetia.tennis.feature.match_report.fragment;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.view.CircleIndicator;
import com.ixbetia.baseapp.view.ExpandableButton;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.activity.BaseMatchReportActivity;
import com.ixbetia.tennis.feature.match_report.activity.MatchReportActivity;
import com.ixbetia.tennis.feature.match_report.adapter.ReportVideoAdapter;
import com.ixbetia.tennis.feature.match_report.data.VideoData;
import com.ixbetia.tennis.feature.match_report.view.MomentOfInterestView;

import java.util.ArrayList;
import java.util.List;

import unnamed.BaseFragment2;
import unnamed.DisplayUtil;
import unnamed.HighlightPresenterImpl;
import unnamed.HistoryDataManager;
import unnamed.VideoIndexChangedEvent;
import unnamed.ReportCollectionAdapter;
import unnamed.ReportVideoItem;
import unnamed.VideoListContract;
import unnamed.VideoPlayStopEvent;
import unnamed.VideoRefreshEvent;
import unnamed.CoverFlow;

/**
 * Acts as the presenter's view and as the click listener for the grid adapter, the collection
 * pager adapter and every moment view.
 */
public class ReportVideoFragment extends BaseFragment2 implements ReportCollectionAdapter.OnReportItemClickListener, VideoListContract.VideoListView, ReportVideoAdapter.VideoClickListener, MomentOfInterestView.OnVideoClickListener {

    @BindView(R.id.rl_no_videos)
    RelativeLayout mRlNoVideos;
    @BindView(R.id.tv_all_videos)
    FontTextView mTvAllVideos;
    @BindView(R.id.rv_all_videos)
    RecyclerView mRvAllVideos;
    @BindView(R.id.view_bg)
    View mBackground;
    @BindView(R.id.layout_root)
    LinearLayout mRootView;
    @BindView(R.id.btn_expandable)
    ExpandableButton mBtnExpandable;
    @BindView(R.id.ll_moment_of_interest)
    LinearLayout mLlMomentOfInterest;
    @BindView(R.id.view_fastest_serve)
    MomentOfInterestView mViewFastestServe;
    @BindView(R.id.view_longest_rally)
    MomentOfInterestView mViewLongestRally;
    @BindView(R.id.view_fastest_forehand)
    MomentOfInterestView mViewFastestForehand;
    @BindView(R.id.view_fastest_backhand)
    MomentOfInterestView mViewFastestBackhand;
    @BindView(R.id.view_most_spin_forehand)
    MomentOfInterestView mViewMostSpinForeHand;
    @BindView(R.id.view_most_spin_backhand)
    MomentOfInterestView mViewMostSpinBackHand;
    @BindView(R.id.tv_collection_title)
    FontTextView mTvCollectionTitle;
    @BindView(R.id.ll_collection)
    LinearLayout mLlCollection;
    @BindView(R.id.view_pager)
    ViewPager mViewPager;
    @BindView(R.id.cir_indicator)
    CircleIndicator mCircleIndicator;

    /**
     * Size of the last non-empty list given to showVideos; shown in the "all videos" labels.
     */
    private int allVideoCount = 0;
    /**
     * Converted copy of the match's videos, in the same order as the grid adapter; null until
     * showVideos receives a non-empty list.
     */
    private List<VideoData> videoList;
    private VideoListContract.VideoListPresenter presenter;
    private ReportCollectionAdapter momentPagerAdapter;
    private ReportVideoAdapter videoAdapter;
    private long matchId;
    private List<String> dropdownTitles;

    private int currentPosition = 0;
    /**
     * Position in videoList of the video marked as playing, or -1 before any has been marked.
     */
    private int playingIndex = -1;

    public ReportVideoFragment() {
    }

    public static ReportVideoFragment newInstance() {
        ReportVideoFragment fragment = new ReportVideoFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated without a parent, so its root takes no layout parameters from the
        // container.
        return inflater.inflate(R.layout.fragment_report_video, null);
    }


    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Throws if the fragment was created without arguments; a missing key gives 0.
        matchId = getArguments().getLong("match_id");

        // The presenter is built before the views are bound, but it only calls back into them from
        // loadData, which runs after binding.
        presenter = new HighlightPresenterImpl(this);
        // Bind
        ButterKnife.bind(this, view);

        initViews();
        loadData();
        // Paired with EventBus.getDefault().unregister(this) in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * Also used by reload and by refresh events, so it may run many times; the null check rebuilds
     * the presenter if it was never made.
     */
    private void loadData() {
        if (presenter == null) {
            presenter = new HighlightPresenterImpl(this);
        }
        presenter.loadMatchVideos(matchId);

        // Checked after loadMatchVideos, so the six group requests depend on what that load left
        // in the presenter; without rally videos the group views keep their previous state.
        if (presenter.hasRallyVideos()) {
            presenter.loadTopServeSpeedVideos();
            presenter.loadTopRallyStrokeVideos();
            presenter.loadTopForehandSpeedVideos();
            presenter.loadTopBackhandSpeedVideos();
            presenter.loadTopForehandSpinVideos();
            presenter.loadTopBackhandSpinVideos();
        }
    }

    /**
     * EventBus calls methods named onEventMainThread on the main thread, so the views can be
     * touched here directly.
     */
    public void onEventMainThread(VideoRefreshEvent event) {
        loadData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here, not when the view is destroyed, means events can still arrive
        // between the two callbacks.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Sets up both adapters with empty lists; showVideos fills the grid adapter later, while the
     * collection adapter is given no data anywhere in this fragment.
     */
    private void initViews() {

        videoAdapter = new ReportVideoAdapter(getActivity(), new ArrayList<VideoData>());
        videoAdapter.setVideoClickListener(this);

        momentPagerAdapter = new ReportCollectionAdapter(getActivity(), new ArrayList<>(), this);
        mViewPager.setAdapter(momentPagerAdapter);
        mCircleIndicator.setViewPager(mViewPager);

        // Turning off child clipping and keeping three pages off screen on each side lets the
        // neighbouring pages stay drawn beside the current one for the cover-flow effect.
        mViewPager.setClipChildren(false);
        mViewPager.setOffscreenPageLimit(3);

        // The value passed to setScale is -40 times the scaled density, for example -80 at a scaled
        // density of 2.0.
        new CoverFlow.CoverFlowBuilder()
                .setViewPager(mViewPager)
                .setScale(-40 * DisplayUtil.getScaledDensity(getActivity()))
                .setRotation(0.3f)
                .setAlpha(0.0f)
                .build();
    }

    /**
     * Public entry point for callers outside the fragment to run loadData again.
     */
    public void reload() {
        loadData();
    }

    /**
     * True shows the grid and hides the moment panel; false does the opposite. Each call to show
     * the grid sets a fresh two-column layout manager and refreshes the adapter.
     */
    private void setShowAllVideos(boolean isShowAll) {
        if (isShowAll) {
            mRvAllVideos.setVisibility(View.VISIBLE);
            mLlMomentOfInterest.setVisibility(View.GONE);
            GridLayoutManager linearLayoutManager = new GridLayoutManager(getActivity(), 2);
            mRvAllVideos.setLayoutManager(linearLayoutManager);
            mRvAllVideos.setAdapter(videoAdapter);
            videoAdapter.notifyDataSetChanged();
        } else {
            mRvAllVideos.setVisibility(View.GONE);
            mLlMomentOfInterest.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void showVideos(List<Video> videos) {
        // A null or empty list takes the last branch: the host's pager moves to page 1 and only
        // the "no videos" layout stays visible.
        if (videos != null && videos.size() != 0) {
            mRlNoVideos.setVisibility(View.GONE);
            mTvAllVideos.setVisibility(View.VISIBLE);
            allVideoCount = videos.size();

            // The grid adapter gets the converted list itself, so highlight changes made to
            // videoList later are pushed to it with replaceItems.
            this.videoList = HistoryDataManager.getInstance().convertVideos(videos);
            videoAdapter.replaceItems(videoList);
            videoAdapter.notifyDataSetChanged();

            // With rally videos the dropdown switches between moments and all videos, starting on
            // moments.
            if (presenter.hasRallyVideos()) {
                mLlMomentOfInterest.setVisibility(View.VISIBLE);
                mRvAllVideos.setVisibility(View.GONE);

                mBtnExpandable.setVisibility(View.VISIBLE);
                mTvAllVideos.setVisibility(View.GONE);
                dropdownTitles = new ArrayList<>();
                dropdownTitles.add(getResources().getString(R.string.ht_matchreport_dropdown_moment).toUpperCase());
                dropdownTitles.add(getResources().getString(R.string.ht_matchreport_dropdown_allvideo).toUpperCase());

                mBtnExpandable.filterButton.setText(getResources().getString(R.string.ht_matchreport_dropdown_moment));

                mBtnExpandable.setData(dropdownTitles);
                mBtnExpandable.setupExpandTrigger(mRootView, mBackground);
                mBtnExpandable.setSelectListView(0);
                // Both titles were upper-cased when stored, so upper-casing the first again for
                // the comparison does nothing; any other value, including an empty string, selects
                // the grid.
                mBtnExpandable.setOnItemSelectListener(new ExpandableButton.OnItemSelectListener() {
                    @Override
                    public void onItemSelect(String data) {
                        if (!TextUtils.isEmpty(data) && data.equals(dropdownTitles.get(0).toUpperCase())) {
                            mBtnExpandable.filterButton.setText(dropdownTitles.get(0));
                            setShowAllVideos(false);
                        } else {
                            // For example, with 5 videos the button reads the second title
                            // followed by " ( 5 ) ".
                            mBtnExpandable.filterButton.setText(dropdownTitles.get(1) + " ( " + allVideoCount + " ) ");
                            setShowAllVideos(true);
                        }
                    }
                });
                // Starts on the moment panel, matching the selection of index 0 set above.
                setShowAllVideos(false);
            } else {
                mRvAllVideos.setVisibility(View.VISIBLE);
                mLlMomentOfInterest.setVisibility(View.GONE);
                mBtnExpandable.setVisibility(View.GONE);
                mTvAllVideos.setVisibility(View.VISIBLE);
                mTvAllVideos.setText(getResources().getString(R.string.ht_matchreport_dropdown_allvideo) + "(" + allVideoCount + ")");
                setShowAllVideos(true);
            }


        } else {
            ((MatchReportActivity) getActivity()).getViewPager().setCurrentItem(1);
            mRlNoVideos.setVisibility(View.VISIBLE);
            mRvAllVideos.setVisibility(View.GONE);
            mLlMomentOfInterest.setVisibility(View.GONE);
            mLlCollection.setVisibility(View.GONE);
            mTvCollectionTitle.setVisibility(View.GONE);
            mTvAllVideos.setVisibility(View.GONE);
            mBtnExpandable.setVisibility(View.GONE);
        }

    }

    /**
     * An empty list hides the view; a non-empty list shows it with its title and videos.
     * showGroupTwo through showGroupSix do the same for their own view and title, and each throws
     * if given null.
     */
    @Override
    public void showGroupOne(List<ReportVideoItem> data) {
        if (data.size() > 0) {
            mViewFastestServe.setVisibility(View.VISIBLE);
            mViewFastestServe.setTitle(R.string.ht_fastest_serve);
            mViewFastestServe.setVideos(data);
            mViewFastestServe.setOnClickListener(this);
        } else {
            mViewFastestServe.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupTwo(List<ReportVideoItem> data) {
        if (data.size() > 0) {
            mViewLongestRally.setVisibility(View.VISIBLE);
            mViewLongestRally.setTitle(R.string.profile_personalbest_longestrally);
            mViewLongestRally.setVideos(data);
            mViewLongestRally.setOnClickListener(this);
        } else {
            mViewLongestRally.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupThree(List<ReportVideoItem> data) {
        if (data.size() > 0) {
            mViewFastestForehand.setVisibility(View.VISIBLE);
            mViewFastestForehand.setTitle(R.string.ht_fastest_forehand);
            mViewFastestForehand.setVideos(data);
            mViewFastestForehand.setOnClickListener(this);
        } else {
            mViewFastestForehand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupFour(List<ReportVideoItem> data) {
        if (data.size() > 0) {
            mViewFastestBackhand.setVisibility(View.VISIBLE);
            mViewFastestBackhand.setTitle(R.string.ht_fastest_backhand);
            mViewFastestBackhand.setVideos(data);
            mViewFastestBackhand.setOnClickListener(this);
        } else {
            mViewFastestBackhand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupFive(List<ReportVideoItem> data) {
        if (data.size() > 0) {
            mViewMostSpinForeHand.setVisibility(View.VISIBLE);
            mViewMostSpinForeHand.setTitle(R.string.ht_spin_forehand);
            mViewMostSpinForeHand.setVideos(data);
            mViewMostSpinForeHand.setOnClickListener(this);
        } else {
            mViewMostSpinForeHand.setVisibility(View.GONE);
        }
    }

    @Override
    public void showGroupSix(List<ReportVideoItem> data) {
        if (data.size() > 0) {
            mViewMostSpinBackHand.setVisibility(View.VISIBLE);
            mViewMostSpinBackHand.setTitle(R.string.ht_spin_backhand);
            mViewMostSpinBackHand.setVideos(data);
            mViewMostSpinBackHand.setOnClickListener(this);
        } else {
            mViewMostSpinBackHand.setVisibility(View.GONE);
        }
    }

    /**
     * Left empty: the presenter is created in this fragment and held in the presenter field
     * instead.
     */
    @Override
    public void bindPresenter(VideoListContract.VideoListPresenter presenter) {
    }

    /**
     * Marks the tapped video as playing in the grid, then asks the host to play it with every
     * valid id in the grid as the playlist.
     */
    @Override
    public void onVideoClicked(VideoData videoData) {
        highlightPlayingVideo(videoData);
        ArrayList<Long> videoIds = collectVideoIds();
        ((BaseMatchReportActivity) getActivity()).showVideoPlay(videoData.get_id(), videoIds);
    }

    /**
     * A non-null video clears the old flag at playingIndex and sets the flag on the new one; null
     * clears every flag but leaves playingIndex as it was. Does nothing before showVideos has
     * stored a list.
     */
    private void highlightPlayingVideo(VideoData videoData) {
        if (videoList == null) {
            return;
        }

        if (videoData != null) {
            // The range check skips clearing when playingIndex is still -1 or the list has become
            // shorter since it was set.
            if (playingIndex >= 0 && playingIndex < videoList.size()) {
                VideoData oldVideoData = videoList.get(playingIndex);
                oldVideoData.setPlaying(false);
                videoList.set(playingIndex, oldVideoData);
            }

            // indexOf finds the position with equals, so this relies on VideoData's equality to
            // locate the same entry.
            playingIndex = videoList.indexOf(videoData);
            videoData.setPlaying(true);
            videoList.set(playingIndex, videoData);
        } else {
            // Clears all flags, since the playing video is not known here.
            for (VideoData oldVideoData : videoList) {
                oldVideoData.setPlaying(false);
            }
        }
        videoAdapter.replaceItems(videoList);
        videoAdapter.notifyDataSetChanged();
    }

    /**
     * Keeps grid order and skips null entries and ids of 0 or less; for example ids 3, 0 and 7
     * give the list [3, 7].
     */
    private ArrayList<Long> collectVideoIds() {
        ArrayList<Long> videoIds = new ArrayList<>();

        for (VideoData video : videoList) {
            if (video == null) {
                continue;
            }
            if (video.get_id() > 0) {
                videoIds.add(video.get_id());
            }
        }

        return videoIds;
    }

    @Override
    public void onMakeConnectionClick() {

    }

    /**
     * Plays a single video as a one-item playlist and clears the play indicators on all six moment
     * views.
     */
    @Override
    public void onVideoClick(long id) {
        ArrayList<Long> videoIds = new ArrayList<>();
        videoIds.add(id);

        ((BaseMatchReportActivity) getActivity()).showVideoPlay(id, videoIds);
        resetMomentViews();
    }

    /**
     * The event value is used as a position in videoList, so it must be a valid index into the
     * grid's list.
     */
    public void onEventMainThread(VideoIndexChangedEvent event) {
        VideoData videoData = videoList.get(event.value);
        highlightPlayingVideo(videoData);
    }

    /**
     * When playback stops, both the moment views and the grid lose their playing marks.
     */
    public void onEventMainThread(VideoPlayStopEvent event) {
        resetMomentViews();
        highlightPlayingVideo(null);
    }

    /**
     * Same as onVideoClick, but the id comes from a moment item.
     */
    @Override
    public void onVideoSelected(ReportVideoItem item) {
        ArrayList<Long> videoIds = new ArrayList<>();
        videoIds.add(item.getVideoId());

        ((BaseMatchReportActivity) getActivity()).showVideoPlay(item.getVideoId(), videoIds);
        resetMomentViews();
    }

    /**
     * Called after each play request from a moment or collection item, so no moment view keeps
     * showing a play status.
     */
    private void resetMomentViews() {
        mViewFastestForehand.hidePlayStatus();
        mViewLongestRally.hidePlayStatus();
        mViewFastestBackhand.hidePlayStatus();
        mViewFastestServe.hidePlayStatus();
        mViewMostSpinForeHand.hidePlayStatus();
        mViewMostSpinBackHand.hidePlayStatus();
    }
}
