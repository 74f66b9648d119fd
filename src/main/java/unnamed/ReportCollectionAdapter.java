/*
 * Feeds a ViewPager with one page per report bean, inflating a fresh view for each page rather
 * than recycling. A bean of the make-connection type becomes a page that forwards taps to the
 * listener's onMakeConnectionClick. Any other bean becomes a video page whose look depends on its
 * state, and only a ready video forwards taps as onVideoClick with its id. The page view itself is
 * the key returned from instantiateItem, which isViewFromObject and destroyItem rely on.
 */
package unnamed;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbetia.baseapp.base.ZPApplication;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match_report.data.ReportCollectionBean;

import java.util.List;

public class ReportCollectionAdapter extends PagerAdapter {

    private final String tag = getClass().getSimpleName();
    private MatchManager model;
    private Context context;
    private List<ReportCollectionBean> reports;
    private final OnReportItemClickListener listener;
    /**
     * Overwritten by every video page built, so it refers only to the most recently instantiated
     * video page.
     */
    private ReportItemHolder currentHolder;

    final int INDEX_0 = 0;
    final int INDEX_1 = 1;
    final int INDEX_2 = 2;
    final int INDEX_3 = 3;
    final int INDEX_4 = 4;

    public ReportCollectionAdapter(Context context, List<ReportCollectionBean> reports, OnReportItemClickListener listener) {
        this.context = context;
        this.reports = reports;
        this.listener = listener;
        model = new MatchManager();
        // reports must be non-null here, since the constructor walks it to log each bean's state.
        logVideoStates(reports);
    }

    private void logVideoStates(List<ReportCollectionBean> reports) {
        for (ReportCollectionBean r : reports) {
            Logger.logDebug(tag, "video state == " + r.getState());
        }
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        final ReportCollectionBean bean = reports.get(position);
        View view;
        if (bean.getItemType() == ReportCollectionBean.ItemType.TYPE_MAKE_CONNECTION) {
            // Inflated without a parent; the view is attached to the container at the end of this
            // method.
            view = LayoutInflater.from(context).inflate(R.layout.report_make_collection_item, null);
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (listener != null) {
                        listener.onMakeConnectionClick();
                    }
                }
            });
        } else {
            view = LayoutInflater.from(context).inflate(R.layout.report_collection_item, null);
            currentHolder = new ReportItemHolder(view);
            // State 1 hides the thumbnail and shows the generating message with the retry icon;
            // state 4 shows the loaded thumbnail; any other state keeps the layout's default
            // visibility and gets no click handler.
            if(bean.getState() == 1) {
                currentHolder.thumbView.setVisibility(View.GONE);
                currentHolder.stateLayout.setVisibility(View.VISIBLE);
                currentHolder.stateIcon.setImageResource(R.drawable.retry);
                currentHolder.stateText.setText(R.string.highlightreel_generating);
            } else if(bean.getState() == 4) {
                currentHolder.thumbView.setVisibility(View.VISIBLE);
                currentHolder.stateLayout.setVisibility(View.GONE);
                ImageLoader.loadImage(ZPApplication.getAppContext(), currentHolder.thumbView, bean.getVideoThumbUrl(), false);

                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The state is read again at tap time from the same bean object, so a bean
                        // whose state has moved off 4 no longer opens the video.
                        if(bean.getState() == 4 && listener != null) {
                            listener.onVideoClick(bean.getVideoId());
                        }
                    }
                });

            }

        }
        container.addView(view);
        return view;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getCount() {
        return reports.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    public interface OnReportItemClickListener {
        void onMakeConnectionClick();
        void onVideoClick(long videoId);
    }

    class ReportItemHolder {
        ImageView thumbView;
        View stateLayout;
        ImageView stateIcon;
        TextView stateText;

        public ReportItemHolder(View v) {
            thumbView = (ImageView) v.findViewById(R.id.iv_image);

            stateLayout = v.findViewById(R.id.layout_video_state);
            stateIcon = (ImageView) v.findViewById(R.id.iv_video_state);
            stateText = (TextView) v.findViewById(R.id.tv_video_state);

        }
    }
}
