/*
 * Binds VideoItem entries to list rows showing a thumbnail, length text, a playing indicator and a
 * favorite mark, and reports row taps to an OnVideoClickListener by position. Rows are recycled,
 * and each keeps a ViewHolder in its tag so later binds skip the view lookups.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbetia.tennis.R;

import java.util.List;

public class VideoCaptureAdapter extends BaseAdapter {

  private List<VideoItem> videos;
  private Context context;
  private OnVideoClickListener listener;

  public VideoCaptureAdapter(Context context, List<VideoItem> videos, OnVideoClickListener listener) {
    this.context = context;
    this.videos = videos;
    this.listener = listener;
  }

  @Override public int getCount() {
    return videos.size();
  }

  /**
   * Only replaces the list reference; the list view redraws after notifyDataSetChanged.
   */
  public void setVideos(List<VideoItem> videos) {
    this.videos = videos;
  }

  @Override public Object getItem(int position) {
    return videos.get(position);
  }

  /**
   * Ids are positions, so an item's id changes when the list changes.
   */
  @Override public long getItemId(int position) {
    return position;
  }

  @Override public View getView(final int position, View convertView, ViewGroup parent) {

    // A newly inflated row gets its ViewHolder as the tag, and recycled rows reuse it.
    if (convertView == null) {
      convertView = LayoutInflater.from(context)
          .inflate(R.layout.item_video_capture_list, null);
      convertView.setTag(new ViewHolder(convertView));
    }
    ViewHolder viewHolder = (ViewHolder) convertView.getTag();
    VideoItem item = videos.get(position);
    // Playing rows show only the play status; other rows show the length, and the favorite mark
    // follows isFavorite. Each branch sets every view because a recycled row keeps the previous
    // item's visibility.
    if (item.isPlaying){
      viewHolder.playStatusView.setVisibility(View.VISIBLE);
      viewHolder.lengthView.setVisibility(View.GONE);
      viewHolder.favoriteView.setVisibility(View.GONE);
    }else{
      viewHolder.playStatusView.setVisibility(View.GONE);
      viewHolder.lengthView.setVisibility(View.VISIBLE);
      if (item.isFavorite){
        viewHolder.favoriteView.setVisibility(View.VISIBLE);
      }else {
        viewHolder.favoriteView.setVisibility(View.GONE);
      }
    }
    viewHolder.thumbView.setImageURI(Uri.parse(item.thumbnailPath));
    viewHolder.lengthView.setText(item.lengthText);
    // Set again on each bind because a recycled row now stands for another position; with a null
    // listener a tap does nothing.
    viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View view) {
        if (listener != null) {
          listener.onVideoClick(position);
        }
      }
    });

    return convertView;
  }

  /**
   * Holds a row's subviews, looked up once when the row is inflated.
   */
  class ViewHolder {
    public View itemView;
    public ImageView thumbView;
    public TextView lengthView;
    public RelativeLayout playStatusView;
    public ImageView favoriteView;

    public ViewHolder(View itemView) {
      this.itemView = itemView;
      thumbView = (ImageView) itemView.findViewById(R.id.iv_video_thumb);
      lengthView = (TextView) itemView.findViewById(R.id.tv_length);
      playStatusView = (RelativeLayout) itemView.findViewById(R.id.capture_play_status_view);
      favoriteView = (ImageView) itemView.findViewById(R.id.iv_favorite);
    }
  }

  public interface OnVideoClickListener{
    void onVideoClick(int position);
  }
}
