package unnamed;

import android.content.Context;
import android.view.View;

import com.ixbetia.tennis.R;

import java.util.List;

public class MenuItemAdapter extends SimpleRecyclerAdapter<FilterItem> {

    public MenuItemAdapter(Context context, List<FilterItem> datas, int itemViewType) {
        super(context, datas, itemViewType);
    }

    @Override
    public void bindItem(BaseViewHolder holder, FilterItem item) {
        holder.setText(R.id.tv_name, item.itemName);
        // Types 1 and 2 show the enter arrow plus a dot when selected. Type 3 hides the arrow and
        // shows a check when selected. The indicator views are hidden first, then shown as needed.
        holder.getView(R.id.iv_point).setVisibility(View.GONE);
        holder.getView(R.id.iv_select).setVisibility(View.GONE);
        if (item.itemType == 1
                || item.itemType == 2) {
            holder.getView(R.id.iv_enter).setVisibility(View.VISIBLE);
            if (item.selected) {
                holder.getView(R.id.iv_point).setVisibility(View.VISIBLE);
            }
        } else if (item.itemType == 3) {
            holder.getView(R.id.iv_enter).setVisibility(View.GONE);
            if (item.selected) {
                holder.getView(R.id.iv_select).setVisibility(View.VISIBLE);
            }
        }
    }
}
