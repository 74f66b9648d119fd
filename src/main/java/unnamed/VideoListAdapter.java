/*
 * Binds a list of VideoItemData to grid cells that show a thumbnail, a length label, a favorite
 * mark and a playing overlay, and reports taps to an OnItemClickListener as positions. The adapter
 * holds the caller's list by reference. setItems swaps that list without notifying, so the caller
 * must call notifyDataSetChanged afterwards, as VideoListFragment does. onCreateViewHolder and
 * onBindViewHolder delegate to the public create and bind methods, which work with
 * VideoViewHolder.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.video_list.R;
import com.ixbetia.video_list.VideoItemData;

import java.util.List;

/**
 * Uses the raw Adapter type, so onBindViewHolder casts; the cast holds because onCreateViewHolder
 * returns only createItemViewHolder's VideoViewHolder.
 */
public class VideoListAdapter extends RecyclerView.Adapter {

    private Context context;
    private List<VideoItemData> items;
    private OnItemClickListener listener;

    public VideoListAdapter(Context context, List<VideoItemData> items, OnItemClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    /**
     * Does not notify the RecyclerView; callers must trigger a rebind themselves.
     */
    public void setItems(List<VideoItemData> items) {
        this.items = items;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItemViewHolder((VideoViewHolder) holder, position);
    }

    public VideoViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Inflated with a null parent, so the layout root's XML layout params are not applied and
        // RecyclerView supplies default ones.
        View view = LayoutInflater.from(context).inflate(R.layout.item_video_list, null);
        VideoViewHolder holder = new VideoViewHolder(view);
        return holder;
    }

    public void bindItemViewHolder(VideoViewHolder holder, final int position) {
        VideoItemData item = items.get(position);
        // Each branch sets every view's visibility explicitly because holders are recycled and
        // would otherwise keep a previous item's state. A playing item shows only the overlay;
        // otherwise the length label shows, and the favorite mark shows only when isFavorite is
        // true.
        if (item.isPlaying) {
            holder.playStatusView.setVisibility(View.VISIBLE);
            holder.lengthView.setVisibility(View.GONE);
            holder.favoriteView.setVisibility(View.GONE);

        } else {
            holder.playStatusView.setVisibility(View.GONE);
            holder.lengthView.setVisibility(View.VISIBLE);
            if (item.isFavorite) {
                holder.favoriteView.setVisibility(View.VISIBLE);
            } else {
                holder.favoriteView.setVisibility(View.GONE);
            }
        }
        // thumbnail is a plain file path when items come from VideoItemRepository.
        holder.thumbnailView.setImageURI(Uri.parse(item.thumbnail));
        holder.lengthView.setText(item.length);

        // A new listener is set on each bind and reports the position captured at bind time; with
        // a null listener, taps are ignored.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // items must be non-null once the adapter is attached, since size() is called directly.
        return items.size();
    }

    /**
     * Caches the four child views of item_video_list found by id so that binding does no lookups;
     * its itemView field holds the same view passed to the base class.
     */
    public class VideoViewHolder extends RecyclerView.ViewHolder {
        public View itemView;
        public ImageView thumbnailView;
        public TextView lengthView;
        public RelativeLayout playStatusView;
        public ImageView favoriteView;

        public VideoViewHolder(View itemView) {
            super(itemView);
            this.itemView = itemView;
            thumbnailView = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
            lengthView = (TextView) itemView.findViewById(R.id.tv_length);
            playStatusView = (RelativeLayout) itemView.findViewById(R.id.capture_play_status_view);
            favoriteView = (ImageView) itemView.findViewById(R.id.iv_favorite);
        }
    }

    /**
     * Receives the adapter position of the tapped cell.
     */
    public interface OnItemClickListener {
        void onItemClick(int position);
    }
}
