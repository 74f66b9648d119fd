/*
 * Adapts a list of AlbumItem for a grid. The count and items come straight from the list given to
 * the constructor, and getView recycles rows through a ViewHolder. For each item it picks the
 * photo URL or the video thumbnail URL, loads it with Picasso and toggles the checked overlay.
 */
package unnamed;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.squareup.picasso.Picasso;
import com.ixbetia.sharelibrary.AlbumItem;
import com.ixbetia.sharelibrary.R;

import java.io.File;
import java.util.List;

/**
 * Grid adapter that shows the photo or video thumbnail of each album item and an overlay on
 * checked items.
 */
public class AlbumGridAdapter extends BaseAdapter {
    /**
     * Shared with the caller, so edits made elsewhere appear after notifyDataSetChanged; a null
     * list fails on the first getCount.
     */
    private List<AlbumItem> items;
    private Context context;

    public AlbumGridAdapter(Context context, List<AlbumItem> items) {
        this.items = items;
        this.context = context;
    }

    /**
     * Returns the backing list itself, not a copy.
     */
    public List<AlbumItem> getItems() {
        return items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return getAlbumItem(position);
    }

    public AlbumItem getAlbumItem(int position) {
        // Throws IndexOutOfBoundsException for a position outside the list.
        return items.get(position);
    }

    /**
     * The id is the position, so ids change whenever the list is reordered.
     */
    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder holder;
        // Views are looked up once per inflated row and then reused through the tag.
        if (convertView == null) {
            convertView = View.inflate(context, R.layout.item_layout, null);
            holder = new ViewHolder();
            holder.thumbnail = (ImageView) convertView.findViewById(R.id.iv_image);
            holder.overlay = (RelativeLayout) convertView.findViewById(R.id.rl_layer);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        String imgUrl;
        // Photo items use their photo URL; every other item is treated as a video and shows its
        // thumbnail.
        if (items.get(position).isPhoto()) {
            imgUrl = items.get(position).getPhotoUrl();
        } else {
            imgUrl = items.get(position).getVideoThumbUrl();
        }

        // An empty or null URL skips loading, leaving the ImageView's current drawable in place.
        if (!TextUtils.isEmpty(imgUrl)) {
            // http URLs load from the network. Any other string is treated as a local file path.
            if (StringUtil.isHttpUrl(imgUrl)) {
                // Picasso's into() on a reused ImageView replaces the earlier request for that
                // view, so fast scrolling does not show an older row's image.
                Picasso.with(context).load(imgUrl).into(holder.thumbnail);
            } else {
                Picasso.with(context).load(new File(imgUrl)).into(holder.thumbnail);
            }
        }

        // Both branches set visibility because recycled views carry the previous row's state.
        if (items.get(position).isChecked()) {
            holder.overlay.setVisibility(View.VISIBLE);
        } else {
            holder.overlay.setVisibility(View.GONE);
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView thumbnail;
        RelativeLayout overlay;
    }
}
