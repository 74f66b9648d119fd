/*
 * Pages one racket image per entry in a view pager. Each page is inflated on demand and loads its
 * image by the racket's image id. Since getItemPosition always answers POSITION_NONE, every
 * notifyDataSetChanged call rebuilds all pages.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.tennis.R;

import java.util.ArrayList;
import java.util.List;

public class RacketPagerAdapter extends PagerAdapter {

    private static final String TAG = RacketPagerAdapter.class.getSimpleName();

    private List<UserRacket> rackets = new ArrayList<>();

    private Context context;

    /**
     * Holds the view holder of the page instantiated most recently.
     */
    private RacketViewHolder currentHolder = null;

    public RacketPagerAdapter(Context context, List<UserRacket> rackets) {
        this.context = context;
        this.rackets = rackets;
    }

    /**
     * Replaces the list without notifying the pager; call notifyDataSetChanged afterwards.
     */
    public void setRackets(List<UserRacket> rackets) {
        this.rackets = rackets;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rackets.size();
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view = LayoutInflater.from(context).inflate(R.layout.item_vp_user_rackets, null);
        currentHolder = new RacketViewHolder(view);
        container.addView(view);
        UserRacket racket = rackets.get(position);
        bindRacketImage(currentHolder, racket);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // Pages are identified by the inflated view itself, which instantiateItem returns as the
        // key.
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }

    private void bindRacketImage(RacketViewHolder holder, UserRacket racket) {
        String racket_image_id = racket.getImage_id();
        // Racket models named "Generic" in any letter case get no remote image load.
        if (!"Generic".equalsIgnoreCase(racket.getModel_name())) {
            String racket_image_url = String.format("%s%s.png", "https://cdn.example/rackets/", racket_image_id);
            ImageLoader.loadImageResized(context, holder.imageView, racket_image_url, R.drawable.racket_0_1, false);
        }
    }

    class RacketViewHolder {
        ImageView imageView;

        public RacketViewHolder(View view) {
            imageView = (ImageView) view.findViewById(R.id.iv_racket_center);
        }
    }
}
