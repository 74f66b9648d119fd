/*
 * A RecyclerView adapter that shows one row per mount option, with an icon, a name and a radio set
 * from the item's selected flag. It also maps list positions to mount type codes.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.tennis.R;

import java.util.List;

public class MountAdapter extends SimpleRecyclerAdapter<MountAdapter.MountItem> {
    public MountAdapter(Context context, List<MountItem> dataSet, int resId) {
        super(context, dataSet, resId);
    }

    @Override
    public void bindItem(BaseViewHolder viewHolder, MountItem item) {
        viewHolder.setImageResource(R.id.iv_mount, item.iconRes);
        viewHolder.setText(R.id.tv_mount_name, context.getString(item.nameRes));
        viewHolder.getView(R.id.iv_mount_radio).setSelected(item.selected);
    }

    /**
     * Maps 0, 1 and 2 to 1, 2 and 3, the one-based codes that buildMountItems in MountPresenter
     * checks.
     */
    public static int toMountType(int type) {
        if (type == 0) {
            return 1;
        } else if (type == 1) {
            return 2;
        } else if (type == 2) {
            return 3;
        }

        //-1 代表无效的类型
        return -1;
    }

    public static class MountItem {
        int iconRes;
        int nameRes;
        boolean selected;

        public MountItem(int iconRes, int nameRes, boolean selected) {
            this.iconRes = iconRes;
            this.nameRes = nameRes;
            this.selected = selected;
        }
    }
}
