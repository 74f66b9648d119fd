/*
 * Base screen for a match report, showing a tabbed pager of fragments, a header, a slide-in video
 * player and a video tag panel, and driving the sharing of match media to a feed. Subclasses
 * supply the pages, the match loading and the header through the abstract methods, which onCreate
 * calls in a fixed order. Sharing flows from the top-bar share button through the album presenter
 * to a picker activity, whose result is turned into JSON share data for the feed screen. EventBus
 * brings close and share-result events into this screen and announces when video playback stops or
 * the match is cleared.
 */
package com.ixbetia.tennis.feature.match_report.activity;

import de.greenrobot.event.EventBus;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.support.v13.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.Location;
import com.ixbetia.baseapp.data.dbentity.Match;
import com.ixbetia.baseapp.data.dbentity.MatchUser;
import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.baseapp.view.ViewPagerIndicator;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.sharelibrary.ShareLibActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;
import com.ixbetia.tennis.feature.match_recording.fragment.VideoTagFragment;
import com.ixbetia.tennis.feature.match_report.fragment.ReportVideoPlayFragment;
import com.ixbetia.tennis.feature.rnscreen.ShareToFeedActivity;
import com.ixbetia.zplcommon.entity.ShareData;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import unnamed.DisplayUtil;
import unnamed.FileUtils;
import unnamed.GsonUtils;
import unnamed.LocationRepository;
import unnamed.Logger;
import unnamed.MatchClearEvent;
import unnamed.AlbumContract;
import unnamed.AlbumPresenterImpl;
import unnamed.SetScores;
import unnamed.MatchManager;
import unnamed.ScoreParser;
import unnamed.ShareResultEvent;
import unnamed.SnackbarUtil;
import unnamed.VideoPlayStopEvent;
import unnamed.FragmentCloseEvent;

public abstract class BaseMatchReportActivity extends BaseActivity implements AlbumContract.AlbumView {

    /**
     * Pager pages indexed by adapter position; the array must hold at least as many entries as
     * tabItemLayouts, which sets the page count.
     */
    protected Fragment[] fragments;
    /**
     * One tab layout resource per page, to be filled by loadData or loadMatch, which run before
     * the adapter and indicator read it.
     */
    protected List<Integer> tabItemLayouts = new ArrayList<>();
    protected long matchId;
    protected boolean clearOnExit;
    @BindView(R.id.vp) protected ViewPager mViewPager;
    @BindView(R.id.vpi) ViewPagerIndicator mIndicator;
    @BindView(R.id.iv_top_bar_left) protected ImageView mIvLeft;
    @BindView(R.id.tv_top_bar_title) protected TextView mTvTitle;
    @BindView(R.id.iv_top_bar_right) protected ImageView mIvRight;
    @BindView(R.id.iv_top_bar_right_02) ImageView mIvTopRightSecond;
    @BindView(R.id.report_play_video_container) FrameLayout mReportPlayVideoContainer;
    @BindView(R.id.fl_video_tag) FrameLayout mVideoTag;

    private ReportVideoPlayFragment videoPlayFragment;

    private FragmentManager fragmentManager;
    private FragmentTransaction transaction;
    private AlbumContract.AlbumPresenter presenter;
    /**
     * Match cached when sharing starts and read later by buildShareData.
     */
    private Match match;

    public abstract void loadData();

    public abstract void loadMatch(long id);

    public abstract void addHeaderFragment(int id, long matchId);

    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_match_report);
        // A missing extra yields id 0.
        matchId = getIntent().getLongExtra("match_id", 0);

        // When true, the match is deleted and MatchClearEvent is posted in onDestroy.
        clearOnExit = getIntent().getBooleanExtra("param_need_clear", false);
        ButterKnife.bind(this);
        // initViewPager calls loadData and loadMatch, so subclasses run them after the views are
        // bound but before the header fragment is added and before the presenter exists.
        initViewPager();
        addHeaderFragment(R.id.fl_header, matchId);

        // init presenter
        presenter = new AlbumPresenterImpl(this);

        // Registration comes last, so no bus event reaches this screen before the presenter is
        // set.
        EventBus.getDefault().register(this);
    }

    public void showSecondRightButton(int resId, View.OnClickListener listener) {
        mIvTopRightSecond.setVisibility(View.VISIBLE);
        // The cast requires the button's parent to be a RelativeLayout; the rule places the button
        // to the left of the main right button, and the margin adds a 45 dp gap on its right side.
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) mIvTopRightSecond.getLayoutParams();
        lp.addRule(RelativeLayout.LEFT_OF, R.id.iv_top_bar_right);
        lp.setMargins(0, 0, DisplayUtil.dpToPx(this, 45), 0);
        mIvTopRightSecond.setLayoutParams(lp);
        mIvTopRightSecond.setImageResource(resId);
        mIvTopRightSecond.setOnClickListener(listener);

    }

    public void hideSecondRightButton() {
        mIvTopRightSecond.setVisibility(View.GONE);
    }

    private void initViewPager() {
        loadData();
        loadMatch(matchId);

        // getItem returns the subclass-filled array entry for each position, and getCount uses the
        // tab layout count, so a shorter fragments array makes getItem throw for the missing
        // positions.
        FragmentPagerAdapter adapter = new FragmentPagerAdapter(getFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return tabItemLayouts.size();
            }
        };
        mViewPager.setAdapter(adapter);
        mIndicator.setIndicatorColor(R.color.zepp_green_light);
        mIndicator.setTabItemLayouts(tabItemLayouts);
        // Starts the indicator on the first tab.
        mIndicator.setViewPager(mViewPager, 0);
    }

    public void showDiscardDialog() {
        String title = getResources().getString(R.string.zt_match_be_discard);
        String message = getResources().getString(R.string.zt_your_match_be_discard);
        ConfirmDialog discardDialog = new ConfirmDialog(this);
        // Confirming the dialog closes this screen; if clearOnExit is set, onDestroy then deletes
        // the match.
        discardDialog.showInfoDialog(title, message,
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        finish();
                    }
                });
        discardDialog.show();
    }

    protected void hideRightButtons() {
        mIvRight.setVisibility(View.GONE);
        mIvTopRightSecond.setVisibility(View.GONE);
    }

    @OnClick(R.id.iv_top_bar_right) public void onClickShare() {
        // Asks the presenter for this match's album; the match is cached here because
        // buildShareData reads it after the picker returns.
        presenter.loadAlbum(matchId);
        match = presenter.getMatch(matchId);
    }

    @OnClick(R.id.iv_top_bar_left) public void onClickTopBarLeft() {
        finish();
    }

    @Override protected void onResume() {
        super.onResume();
    }

    @Override protected void onPause() {
        super.onPause();
    }

    @Override protected void onDestroy() {
        // The deletion and its event happen before super.onDestroy() and before this activity is
        // unregistered from the bus. A rotation only recreates the screen, so it keeps the match.
        if (clearOnExit && !isChangingConfigurations()) {
            // delete match
            MatchManager matchService = new MatchManager();
            matchService.resetMatch(matchId);
            EventBus.getDefault().post(new MatchClearEvent());
        }

        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Show the video detail info
     */
    public void showVideoPlay(long videoId, ArrayList<Long> videoIds) {

        fragmentManager = getFragmentManager();
        transaction = fragmentManager.beginTransaction();
        videoPlayFragment = ReportVideoPlayFragment.newInstance();

        Bundle args = new Bundle();
        args.putLong("videoId", videoId);
        args.putSerializable("videoIds", videoIds);
        videoPlayFragment.setArguments(args);

        transaction.replace(R.id.report_play_video_container, videoPlayFragment);
        // commitAllowingStateLoss lets the replacement go through even after the activity state
        // has been saved, at the cost of the change not being kept in that saved state.
        transaction.commitAllowingStateLoss();
        mReportPlayVideoContainer.setVisibility(View.VISIBLE);
        mReportPlayVideoContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_enter));
    }

    public void hideVideoPlay() {
        mReportPlayVideoContainer.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_top_exit));
        mReportPlayVideoContainer.setVisibility(View.GONE);
        // The player fragment has onStop called on it directly, and VideoPlayStopEvent then tells
        // bus subscribers that playback ended.
        videoPlayFragment.onStop();

        EventBus.getDefault().post(new VideoPlayStopEvent());
    }


    public abstract void setVideoTagActive(boolean b);

    public void showVideoTag(Video video) {
        mVideoTag.setVisibility(View.VISIBLE);

        replaceFragment(R.id.fl_video_tag,
                VideoTagFragment.newInstance(video.get_id(), 1));

        mVideoTag.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_enter));
    }

    /**
     * EventBus delivers methods named onEventMainThread on the main thread, so these view changes
     * run on the UI thread; the method slides the tag panel out and tells the subclass that tag
     * mode is off.
     */
    public void onEventMainThread(FragmentCloseEvent event) {
        mVideoTag.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fragment_slide_bottom_exit));
        mVideoTag.setVisibility(View.GONE);

        setVideoTagActive(false);
    }


    @Override public void bindPresenter(AlbumContract.AlbumPresenter presenter) {

    }


    @Override public void showAlbumItems(List<AlbumItem> items) {
        Intent intent = new Intent(this, ShareLibActivity.class);
        intent.putExtra("preview_video_size_mode", 2);
        intent.putExtra("param_system_lib_support_type", 3);

        Bundle b = new Bundle();
        // The cast needs the list to be Serializable, as ArrayList is; the picker reads it back
        // under the "data" key.
        b.putSerializable("data", (Serializable) items);
        intent.putExtras(b);
        // Request code 10 is matched in onActivityResult, which acts only when the picker returns
        // result code 20.
        startActivityForResult(intent, 10);
    }

    @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 10) {
            if (resultCode == 20) {

                if (data != null) {

                    AlbumItem item = (AlbumItem)data.getSerializableExtra("data");
                    // A screen recreated while the picker was open has not cached the match yet.
                    if (match == null) {
                        match = presenter.getMatch(matchId);
                    }
                    // buildShareData stores the JSON in ShareToFeedActivity's static field, so it
                    // must run before that activity starts.
                    buildShareData(item);
                    Intent intent = new Intent(this, ShareToFeedActivity.class);
                    startActivity(intent);
                }
            }
        }
    }

    /**
     * Builds the feed post from the picked album item and the cached match, serialises it with
     * Gson and leaves the result in ShareToFeedActivity.shareData.
     */
    private void buildShareData(AlbumItem item) {

        ShareData shareData = new ShareData();

        Location location = new LocationRepository().getLocation(match.getVenueId());

        // The location is shared only if it is found and has a positive venue id; otherwise the
        // location text is an empty string and no venue id is set.
        if (location != null && location.getVenueId() > 0) {
            shareData.setLocationText(location.getName());
            shareData.setVenueId(location.getVenueId());
            Logger.logDebug(TAG, "share venue id :" + location.getVenueId());
        } else {
            shareData.setLocationText("");
        }

        shareData.setImageFileKey(item.getImageFileKey());

        // A positive video id is sent as the media id; otherwise the video file key is sent, and
        // never both.
        if (item.getVideoId() > 0) {
            shareData.setMediaId(item.getVideoId());
        } else {
            shareData.setVideoFileKey(item.getVideoFileKey());
        }

        shareData.setTennisMatchId(match.getSId());
        shareData.setVideoUrl(item.getVideoUrl());
        shareData.setVideoThumbnailUrl(item.getVideoThumbUrl());

        // The local video path is added only when that file exists on the device.
        if (FileUtils.fileExists(item.getVideoFullPath())) {

            shareData.setVideoLocalPath(item.getVideoFullPath());

        }

        shareData.setImageLocalPath(item.getImageLocalPath());

        ShareData.Data data = new ShareData.Data();
        List<MatchUser> matchUsers = match.getMatchUsers();

        for (MatchUser matchUser : matchUsers) {

            // Positions 1 and 2 fill the two host slots and positions 3 and 4 fill the two
            // opponent slots; users at any other position are left out, and a later user at the
            // same position replaces an earlier one.
            if (matchUser.getPosition() == 1) {
                ShareData.UserInfo userInfo = new ShareData.UserInfo();
                userInfo.setName(matchUser.getUser().getName());
                userInfo.setAvatar(matchUser.getUser().getAvatar());
                data.setHost1(userInfo);
            }

            if (matchUser.getPosition() == 2) {
                ShareData.UserInfo userInfo = new ShareData.UserInfo();
                userInfo.setName(matchUser.getUser().getName());
                userInfo.setAvatar(matchUser.getUser().getAvatar());
                data.setHost2(userInfo);
            }

            if (matchUser.getPosition() == 3) {
                ShareData.UserInfo userInfo = new ShareData.UserInfo();
                userInfo.setName(matchUser.getUser().getName());
                userInfo.setAvatar(matchUser.getUser().getAvatar());
                data.setOpponent1(userInfo);
            }

            if (matchUser.getPosition() == 4) {
                ShareData.UserInfo userInfo = new ShareData.UserInfo();
                userInfo.setName(matchUser.getUser().getName());
                userInfo.setAvatar(matchUser.getUser().getAvatar());
                data.setOpponent2(userInfo);
            }

        }

        SetScores setScores = ScoreParser.parseSets(match.getScores());
        ArrayList<ShareData.SetScore> sc = new ArrayList<>();
        // One SetScore is made per parsed set, with the first value as host and the second as
        // opponent; for example, games (6,4) then (3,6) give host 6 and opponent 4, then host 3
        // and opponent 6.
        for (int i = 0; i < setScores.getGames().length; i++) {
            ShareData.SetScore s = new ShareData.SetScore();
            s.setHostScore(setScores.getGames()[i].getFirst());
            s.setOpponentScore(setScores.getGames()[i].getSecond());
            sc.add(s);
        }

        data.setScore(sc);

        data.setMatchType(match.getMatchType());

        shareData.setData(data);
        ShareToFeedActivity.shareData = GsonUtils.toJson(shareData);

    }

    /**
     * Shows the share outcome carried by the event in a snackbar, delivered on the main thread.
     */
    public void onEventMainThread(ShareResultEvent tagEvent) {
        SnackbarUtil.showSnackbar(this, tagEvent.result, null);

    }


}
