/*
 * A RecyclerView adapter base for lists of RecyclerItem subclasses. It keeps the list by
 * reference, and replaceItems swaps in a new list and refreshes every row. Each item's itemType
 * becomes its view type, so subclasses can pick a layout per row.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * @description: 列表 adapter 基类
 */
public class BaseListAdapter<T extends RecyclerItem> extends RecyclerView.Adapter {

  protected final String tag =getClass().getSimpleName();
  protected List<? extends T> items = new ArrayList<>();
  protected Context context;

  public BaseListAdapter(Context context,final List<T> items) {
    // The list is kept by reference, not copied, so outside changes to it show on the next notify.
    this.items = items;
    this.context =context;
  }

  public void replaceItems(final List<? extends T> items) {
    this.items = items;
    notifyDataSetChanged();
  }

  public List<? extends T> getItems() {
    return items;
  }

  @Override
  public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
  }

  @Override
  public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
      final T recyclerItem = items.get(position);
  }

  @Override
  public int getItemCount() {
    return items.size();
  }

  @Override
  public int getItemViewType(int position) {
    // This returns the item's own itemType, for example RecyclerItem.HOME_CHART (1).
    return items.get(position).itemType;
  }


}
