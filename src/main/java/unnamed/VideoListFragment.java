/*
 * Shows a grid of video thumbnails with an embedded player above it. The videos come either from a
 * serialized VideoItemDatas in the arguments or, when there is none, from VideoItemRepository
 * queried by the match_id argument on an IO thread. onViewCreated wires the views and extra
 * buttons, picks the data source and calls loadVideos. The main-thread completion of loadVideos
 * then builds or refreshes the adapter and plays the item at currentIndex. Grid taps go through
 * onItemClick, which clears every isPlaying flag before playVideo marks the new item. EventBus
 * carries CloseVideoEvent out and RefreshVideoEvent in; registration happens in onViewCreated and
 * ends in onDestroy.
 */
package unnamed;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixbetia.baseapp.data.dbentity.Video;
import com.ixbetia.video_list.R;
import com.ixbetia.video_list.VideoItemData;
import com.ixbetia.video_list.VideoItemDatas;
import com.ixbetia.www.video.KTVideoView;
import com.ixbetia.www.video.VideoController;

import java.util.ArrayList;
import java.util.List;

import de.greenrobot.event.EventBus;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class VideoListFragment extends BaseFragment2 implements VideoListAdapter.OnItemClickListener,
        VideoController.ScreenClickListener {

    private static final String logTag = VideoListFragment.class.getSimpleName();
    private RelativeLayout loadingView;
    RelativeLayout titleBar;
    RelativeLayout noVideosView;

    RelativeLayout playView;
    LinearLayout topMenu;
    KTVideoView videoView;
    VideoController videoController;
    RecyclerView recyclerView;

    private List<VideoItemData> videoItems;
    private VideoItemRepository repository;
    private VideoListAdapter adapter;
    /**
     * -1 means no match; with no item datas either, loadVideos shows the empty state without
     * querying.
     */
    private long matchId = -1L;
    /**
     * Index into videoItems of the item in the player; the extra buttons and onScreenClick read
     * it, so it must stay within the list's bounds.
     */
    private int currentIndex = 0;

    private List<Pair<Integer, OnExtraButtonListener>> iconButtons; //图标按钮
    /**
     * Filled by addExtraButtons and turned into top-menu views only by addButtons in
     * onViewCreated, so buttons must be added before the view is created to appear.
     */
    private List<Pair<View, OnExtraButtonListener>> viewButtons; //自定义按钮，可以为图标或文字

    /**
     * Non-null selects preset-list mode, and hasItemDatas tests exactly this; null selects
     * repository mode.
     */
    private VideoItemDatas itemDatas;

    private OnVideoSelectedListener selectionListener;
    private Video currentVideo;
    private OnVideoPlayListener playListener;
    private RelativeLayout topContainer;


    /**
     * Stores the list under "video_items", the key onViewCreated reads back; passing null leads to
     * repository mode.
     */
    public static VideoListFragment newInstance(VideoItemDatas videoItems) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable("video_items", videoItems);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_video_list, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingView = (RelativeLayout) view.findViewById(R.id.rl_loading);
        titleBar = (RelativeLayout) view.findViewById(R.id.rl_title_bar);
        noVideosView = (RelativeLayout) view.findViewById(R.id.rl_no_videos);

        playView = (RelativeLayout) view.findViewById(R.id.rl_play);
        topMenu = (LinearLayout) view.findViewById(R.id.ll_top_menu);
        topContainer = (RelativeLayout) view.findViewById(R.id.rl_top_container);

        videoView = (KTVideoView) view.findViewById(R.id.video_play_view);
        videoController = (VideoController) view.findViewById(R.id.video_play_controller);

        // Gives the controller full width and a height of 68 dp, placed below the video view by
        // id.
        RelativeLayout.LayoutParams videoContorllerParams = new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, DisplayUtil.dpToPx(getActivity(), 68.0F));
        videoContorllerParams.addRule(RelativeLayout.BELOW, videoView.getId());
        videoController.setLayoutParams(videoContorllerParams);
        videoController.setFullscreenImage(R.drawable.videoplayer_fullscreen_dark);
        videoController.setProgressColor(R.drawable.video_green_light_progress);
        videoController.setTimeFontColor(getResources().getColor(R.color.grey_black_6_alpha_40));
        videoController.setPauseButtonType(1);

        recyclerView = (RecyclerView) view.findViewById(R.id.recylerView);
        // Four thumbnails per row.
        GridLayoutManager layoutManager = new GridLayoutManager(getActivity(), 4);
        recyclerView.setLayoutManager(layoutManager);
        AlternatingSpacingItemDecoration headerItemDecoration2 = new AlternatingSpacingItemDecoration(DisplayUtil.dpToPx(getActivity(), 2.0F));
        recyclerView.addItemDecoration(headerItemDecoration2);
        view.findViewById(R.id.iv_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EventBus.getDefault().post(new CloseVideoEvent());
            }
        });
        // Unlike the list close button, this one suspends playback before posting the close event.
        view.findViewById(R.id.iv_close_play).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoView.suspendVideo();
                EventBus.getDefault().post(new CloseVideoEvent());
            }
        });

        // Runs before any videos are loaded; the click handlers read videoItems and currentIndex
        // only when a button is tapped.
        addButtons();
        Bundle bundle = getArguments();
        itemDatas = (VideoItemDatas) bundle.getSerializable("video_items");

        if (!hasItemDatas()) {
            matchId = bundle.getLong("match_id");
            repository = new VideoItemRepository();
        } else {
            videoItems = itemDatas.getVideoItemDataList();
            currentIndex = itemDatas.getInitialPlayIndex();
        }
        loadVideos();

        // EventBus throws if a subscriber registers twice, which can happen when the view is
        // recreated on the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }

    private boolean hasItemDatas() {
        return itemDatas != null;
    }

    private void loadVideos() {

        // Without a data source there is nothing to query, so the empty state is shown and the
        // player is hidden.
        if (!hasItemDatas() && matchId == -1L) {
            loadingView.setVisibility(View.GONE);
            noVideosView.setVisibility(View.VISIBLE);
            playView.setVisibility(View.GONE);
            return;
        }

        // The OnSubscribe runs on Schedulers.io, so the repository query stays off the main
        // thread. It writes videoItems, emits one placeholder onNext and completes; all UI work
        // happens in onCompleted on the main thread. In preset mode it completes at once through
        // the same path.
        Observable.create(new Observable.OnSubscribe() {
            @Override
            public void call(Object o) {

                if (!hasItemDatas()) { // matchId != -1, 表示是通过matchId去查询，并展示
                    videoItems = repository.queryVideoItems(matchId);
                }


                ((Subscriber) o).onNext("");
                ((Subscriber) o).onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {
                        loadingView.setVisibility(View.GONE);
                        // A null or empty result shows the no-videos view with the title bar and
                        // hides both the grid and the player.
                        if (videoItems != null && videoItems.size() > 0) {
                            noVideosView.setVisibility(View.GONE);
                            titleBar.setVisibility(View.GONE);
                            recyclerView.setVisibility(View.VISIBLE);
                            showPlayer();
                            // The first load creates the adapter with this fragment as the click
                            // listener; later loads, as from resetToFirst, reuse it and swap in
                            // the new list.
                            if (adapter == null) {
                                adapter = new VideoListAdapter(getActivity(), videoItems, VideoListFragment.this);
                                recyclerView.setAdapter(adapter);

                            } else {
                                adapter.setItems(videoItems);
                                adapter.notifyDataSetChanged();
                            }
                            // Must follow adapter setup because playVideo calls
                            // adapter.notifyDataSetChanged.
                            playVideo(currentIndex);

                        } else {
                            noVideosView.setVisibility(View.VISIBLE);
                            titleBar.setVisibility(View.VISIBLE);
                            recyclerView.setVisibility(View.GONE);
                            playView.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Errors are only printed; the loading view stays visible.
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(Object o) {

                    }
                });
    }

    /**
     * Does nothing when the player is already visible, so repeated calls are cheap.
     */
    public void showPlayer() {
        if (playView.getVisibility() != View.VISIBLE) {
            playView.setVisibility(View.VISIBLE);
            titleBar.setVisibility(View.GONE);
        }
    }

    /**
     * index must be valid for videoItems. In repository mode, it first loads the Video record and
     * sets every top-menu child's selected state to that video's favorite flag. It then marks the
     * item as playing and rebinds the grid so the overlay appears.
     */
    private void playVideo(int index) {
        final VideoItemData item = videoItems.get(index);

        if (!hasItemDatas()) {
            currentVideo = repository.queryVideoById(item.video_id);
            for (int i = 0; i < topMenu.getChildCount(); i++) {
                View child = topMenu.getChildAt(i);
                child.setSelected(currentVideo.getIsFavorite());
            }
        }

        item.isPlaying = true;
        adapter.notifyDataSetChanged();

        videoController.setPauseButtonType(1);
        videoController.setClickScreenListener(this);
        videoView.setVideoController(videoController);
        // No separate audio track is passed, only an empty string.
        videoView.setVideoAndAudio(item.video_path, "");
        videoView.setRepeat(false);
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {

                // Settings come from the VolumeSettings singleton: getMode gives the seek position
                // and getVolume gives the action code used below.
                VolumeSettings volumeSettings = VolumeSettings.getInstance();
                int duration = volumeSettings.getMode();
                final int action = volumeSettings.getVolume();

                // when resuming into playback, start two seconds earlier
                if (duration > 2000 && action == 0) {
                    videoView.seekTo(duration - 2000);
                } else {
                    videoView.seekTo(duration);
                }

                //start
                mp.start();
                // When the seek finishes, action 0 starts the view, 1 pauses it, 2 stops playback,
                // and any other value leaves it as is.
                mp.setOnSeekCompleteListener(new MediaPlayer.OnSeekCompleteListener() {
                    @Override
                    public void onSeekComplete(MediaPlayer mediaPlayer) {
                        switch (action) {
                            case 0:
                                videoView.start();
                                break;

                            case 1:
                                videoView.pause();
                                break;

                            case 2:
                                videoView.stopPlayback();
                                break;

                            default:
                                break;
                        }
                    }
                });
                // Passes the same action code to the controller so its display matches what the
                // seek listener will do.
                videoController.show(0, action);
            }
        });
    }

    /**
     * Replaces any earlier list; a call with no arguments leaves the previous list unchanged.
     */
    public void addExtraButtons(Pair<View, OnExtraButtonListener>... viewButtons) {

        if (viewButtons.length > 0) {
            this.viewButtons = new ArrayList<>();
            for (int i = 0; i < viewButtons.length; i++) {
                this.viewButtons.add(viewButtons[i]);
            }
        }
    }


    /**
     * Turns each pair into a 32×32 dp child of topMenu with a 15 dp end margin. Icon pairs get a
     * new ImageView built from the drawable id, while view pairs reuse the caller's view and
     * overwrite its layout params. Each click passes the current item's video_id and the clicked
     * view to that pair's listener.
     */
    private void addButtons() {

        if (iconButtons != null && iconButtons.size() > 0) {
            for (int i = 0; i < iconButtons.size(); i++) {
                final Pair pair = iconButtons.get(i);
                ImageView imageView = new ImageView(getActivity());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DisplayUtil.dpToPx(getActivity(), 32.0F),
                        DisplayUtil.dpToPx(getActivity(), 32.0F)
                );
                layoutParams.setMarginEnd(DisplayUtil.dpToPx(getActivity(), 15.0F));
                imageView.setLayoutParams(layoutParams);
                imageView.setImageResource((Integer) pair.first);
                imageView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OnExtraButtonListener) pair.second).onButtonClick(videoItems.get(currentIndex).video_id, v);
                    }
                });
                topMenu.addView(imageView);
            }
        }

        if (viewButtons != null && viewButtons.size() > 0) {
            for (int i = 0; i < viewButtons.size(); i++) {
                final Pair pair = viewButtons.get(i);
                View view = (View) pair.first;
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        DisplayUtil.dpToPx(getActivity(), 32.0F),
                        DisplayUtil.dpToPx(getActivity(), 32.0F)
                );
                layoutParams.setMarginEnd(DisplayUtil.dpToPx(getActivity(), 15.0F));
                view.setLayoutParams(layoutParams);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        ((OnExtraButtonListener) pair.second).onButtonClick(videoItems.get(currentIndex).video_id, v);
                    }
                });
                topMenu.addView(view);
            }
        }
    }

    @Override
    public void onItemClick(int position) {
        currentIndex = position;
        for (int i = 0; i < videoItems.size(); i++) {
            videoItems.get(i).isPlaying = false;
        }
        showPlayer();
        playVideo(currentIndex);
        if (selectionListener != null) {
            selectionListener.onVideoSelected(videoItems.get(position));
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Suspends only while the player is shown; onStart resumes under the same condition, so
        // the two stay paired.
        if (playView.getVisibility() == View.VISIBLE) {
            videoView.suspendVideo();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        if (playView.getVisibility() == View.VISIBLE) {
            videoView.resumeVideo();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(RefreshVideoEvent event) {
        resetToFirst();
    }

    @Override
    public void onScreenClick() {
        // Forwards the current item's id and path to the play listener, if one is set.
        VideoItemData videoItemData = videoItems.get(currentIndex);
        if (playListener != null) {
            playListener.onPlayVideo(videoItemData.video_id, videoItemData.video_path);
        }
    }

    public List<VideoItemData> getVideoItems() {
        return videoItems;
    }


    public interface OnExtraButtonListener {

        void onButtonClick(long id, View v);
    }

    public interface OnVideoSelectedListener {

        void onVideoSelected(VideoItemData videoItemData);
    }

    public interface OnVideoPlayListener {

        void onPlayVideo(long videoId, String videoPath);
    }

    public void setOnVideoSelectedListener(OnVideoSelectedListener listener) {
        this.selectionListener = listener;
    }

    public void setOnVideoPlayListener(OnVideoPlayListener listener) {
        this.playListener = listener;
    }

    /**
     * Starts again from the first item; in repository mode this also runs the query again.
     */
    public void resetToFirst() {
        currentIndex = 0;
        loadVideos();
    }
}
