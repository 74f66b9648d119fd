/*
 * Lists album groups in a RecyclerView. Type 11 rows show a "no video captured" placeholder, and
 * every other row is a VideoGroup with a title, a subtitle and a 4-column grid of at most eight of
 * its videos. Clicking a grid cell opens the full video list at that cell's index, and clicking
 * the title opens it at index 0. Each grid's listeners are created once per holder, so the group
 * currently bound is kept in the grid's tag and read when the click happens.
 */
package com.ixbetia.tennis.feature.game_history.adapter;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.video_list.VideoItemData;
import com.ixbetia.video_list.VideoItemDatas;

import java.util.ArrayList;
import java.util.List;

import unnamed.AppNavigator;
import unnamed.BaseListAdapter;
import unnamed.HistoryListItem;
import unnamed.DisplayUtil;
import unnamed.MatchConverter;
import unnamed.AlternatingSpacingItemDecoration;
import unnamed.VideoGroup;
import unnamed.VideoListAdapter;

public class AlbumAdapter extends BaseListAdapter<HistoryListItem> {

	private static final String TAG = AlbumAdapter.class.getSimpleName();

	public AlbumAdapter(Context context, List<HistoryListItem> items) {
		super(context, items);
	}

	@Override
	public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
		RecyclerView.ViewHolder viewHolder = null;
		// view type 11: no video captured
		if (viewType == 11) {
			// Inflated with a null parent, so the root's layout_ attributes from XML are ignored.
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_no_video_captured, null);
			viewHolder = new EmptyViewHolder(view);
		} else {
			View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_album, null);
			viewHolder = new AlbumViewHolder(view);
		}
		return viewHolder;
	}


	@Override
	public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
		HistoryListItem item = items.get(position);
		// The casts below rely on the holder at this position having been created for the same
		// item type.
		if (item.itemType == 11) {
			EmptyViewHolder emptyViewHolder = (EmptyViewHolder) holder;
		} else {
			final AlbumViewHolder albumHolder = (AlbumViewHolder) holder;
			VideoGroup videoGroup = (VideoGroup) item;

			albumHolder.mTvAlbumCourtName.setText(videoGroup.getTitle());
			albumHolder.mTvAlbumDate.setText(videoGroup.getSubtitle());

			// The tag is set on every bind, before the adapter check, so the listeners made on the
			// first bind see the group now shown.
			albumHolder.mRvAlbumGrid.setTag(videoGroup);
			VideoListAdapter adapter = (VideoListAdapter) albumHolder.mRvAlbumGrid.getAdapter();
			// Each holder gets its grid adapter only once. It starts with an empty list, which is
			// filled at the end of this method.
			if (adapter == null) {
				adapter = new VideoListAdapter(albumHolder.mRvAlbumGrid.getContext(), new ArrayList<VideoItemData>(),
						new VideoListAdapter.OnItemClickListener() {
							@Override
							public void onItemClick(int position) {
								// The group is read from the tag instead of being captured,
								// because this listener outlives rebinding to other groups.
								VideoGroup videoGroup = (VideoGroup) albumHolder.mRvAlbumGrid.getTag();
								// The full converted list is passed, and because the grid shows
								// its first eight items in order, the clicked position indexes the
								// same video.
								VideoItemDatas videoItemDatas = new VideoItemDatas(MatchConverter.toVideoItemDataList(videoGroup.getVideos()), position);
								AppNavigator.openVideoList(albumHolder.mRvAlbumGrid.getContext(), videoItemDatas);
							}
						});
				albumHolder.mRvAlbumGrid.setAdapter(adapter);
			}
			// This listener is replaced on each bind; it also reads the group from the tag.
			albumHolder.mRlAlbumTitle.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					VideoGroup videoGroup = (VideoGroup) albumHolder.mRvAlbumGrid.getTag();
					VideoItemDatas videoItemDatas = new VideoItemDatas(MatchConverter.toVideoItemDataList(videoGroup.getVideos()), 0);
					AppNavigator.openVideoList(v.getContext(), videoItemDatas);
				}
			});
			List<VideoItemData> videos = MatchConverter.toVideoItemDataList(videoGroup.getVideos());
			// The list is capped at eight, so 12 videos give subList(0, 8) and 5 give subList(0,
			// 5), and an empty list yields an empty grid.
			adapter.setItems(videos.subList(0, videos.size() <= 8 ? videos.size() : 8));
			adapter.notifyDataSetChanged();
		}

	}

	static class EmptyViewHolder extends RecyclerView.ViewHolder {

		public EmptyViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
		}
	}

	static class AlbumViewHolder extends RecyclerView.ViewHolder {
		@BindView(R.id.tv_album_court_name)
		FontTextView mTvAlbumCourtName;

		@BindView(R.id.tv_album_date)
		FontTextView mTvAlbumDate;

		@BindView(R.id.rl_album_title)
		RelativeLayout mRlAlbumTitle;

		@BindView(R.id.rv_album_grid)
		RecyclerView mRvAlbumGrid;
		/**
		 * With the cap of eight items, four columns give at most two grid rows.
		 */
		private int spanCount = 4;

		AlbumViewHolder(View itemView) {
			super(itemView);
			ButterKnife.bind(this, itemView);
			setupGrid();
		}

		/**
		 * Runs only from the constructor, so the spacing decoration is added once per holder
		 * rather than on each bind.
		 */
		private void setupGrid() {
			GridLayoutManager layoutManager = new GridLayoutManager(mRvAlbumGrid.getContext(), spanCount);
			mRvAlbumGrid.setLayoutManager(layoutManager);
			// 2 dp of spacing is converted to pixels for the current display.
			AlternatingSpacingItemDecoration decoration = new AlternatingSpacingItemDecoration(DisplayUtil.dpToPx(mRvAlbumGrid.getContext(), 2.0F));
			mRvAlbumGrid.addItemDecoration(decoration);
		}

	}



}
