/*
 * Draws each swing view model as a vertical bar whose height comes from the selected stat, scaled
 * to the space the adapter was given. Tags on each item decide between full and 0.3-alpha colours
 * and whether a crown shows; null items get type 0 and nothing is drawn for them. Bars are scaled
 * against barScale, which stays 0 until setViewHeight is called with the measured height.
 */
package unnamed;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;

import com.ixbetia.ble.R;
import com.ixbetia.tennis.feature.practice.model.PlaySwingViewModel;
import com.ixbetia.toolbox.util.UnitUtil;

import java.util.List;
import java.util.Map;

public class SwingBarAdapter extends MultiTypeAdapter<PlaySwingViewModel> {
    public static final String TAG = SwingBarAdapter.class.getSimpleName();

    private int viewHeight;
    private int statType;
    private int barScale;

    public SwingBarAdapter(Context context, List<PlaySwingViewModel> data, Map<Integer, Integer> layoutMap, Map<Integer, View> headerFooterViewMap) {
        super(context, data, layoutMap, headerFooterViewMap);
    }

    public void setViewHeight(int height) {
        viewHeight = height;
        // The usable bar range is the view height minus 22 dp: if 22 dp is 44 px, a 300 px view
        // leaves 256. notifyDataSetChanged then redraws all bars, while setStatType changes the
        // type without redrawing.
        barScale = viewHeight - DisplayUtil.dpToPx(context, 22.0f);

        notifyDataSetChanged();
    }

    public void setStatType(int type) {
        statType = type;
    }

    @Override
    protected void bindTypedItem(int type, BaseViewHolder holder, PlaySwingViewModel item) {
        if (type == 1) {
            int white = context.getResources().getColor(R.color.white);
            int whiteMedium = ColorUtil.withAlpha(white, 0.3f);
            int theme = context.getResources().getColor(com.ixbetia.im_lib.R.color.head_theme);
            int themeMedium = ColorUtil.withAlpha(theme, 0.3f);

            int barHeight = getStatBarHeight(statType, item);
            setBarHeight(holder, barHeight);

            View barView = holder.getView(com.ixbetia.tennis.R.id.view_bar);
            View crownView = holder.getView(com.ixbetia.tennis.R.id.iv_crown);
            // Four cases: crowned and highlighted uses the theme colour, highlighted only uses
            // white, crowned only uses the theme at 0.3 alpha, and neither uses white at 0.3
            // alpha.
            if (isHighlighted(item)) {
                barView.setBackgroundColor(hasCrown(item) ? theme : white);
            } else {
                barView.setBackgroundColor(hasCrown(item) ? themeMedium : whiteMedium);
            }

            if (hasCrown(item)) {
                crownView.setVisibility(View.VISIBLE);
            } else {
                crownView.setVisibility(View.GONE);
            }
        }
    }

    // Stat types: 2 = ball speed, 3 = ball spin, 4 = heaviness
    private int getStatBarHeight(int statType, PlaySwingViewModel swing) {
        if (statType == 2) {
            return ScaleUtil.scaleByUnit(swing.getBallSpeed(), UnitUtil.getUnit(), barScale);
        } else if (statType == 3) {
            return ScaleUtil.scaleBySpeed(swing.getBallSpin(), barScale);
        } else if (statType == 4) {
            return ScaleUtil.scaleBySpin(swing.getHeaviness(), barScale);
        } else {
            return 0;
        }
    }

    private boolean hasCrown(PlaySwingViewModel swing) {
        // Only presence counts: any non-null value stored under the key shows the crown.
        Object crown = swing.getTag("tag_crown");
        return crown != null;
    }

    private boolean isHighlighted(PlaySwingViewModel swing) {
        Object highlight = swing.getTag("tag_highlight");
        return highlight != null;
    }

    @Override
    protected int getItemType(PlaySwingViewModel item, int position) {
        // Null entries get type 0, which bindTypedItem skips; every non-null swing is type 1.
        return item == null ? 0 : 1;
    }

    private void setBarHeight(BaseViewHolder holder, int height) {
        View barView = holder.getRootView().findViewById(com.ixbetia.tennis.R.id.view_bar);
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) barView.getLayoutParams();
        // Fresh params with a 14 dp width are built only when the bar has none yet; existing
        // params keep their width and only the height changes.
        if (lp == null) {
            lp = new RelativeLayout.LayoutParams(DisplayUtil.dpToPx(context, 14.0f), height);
        }
        lp.height = height;

        barView.setLayoutParams(lp);
    }
}
