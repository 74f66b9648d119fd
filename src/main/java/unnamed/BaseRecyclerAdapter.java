/*
 * RecyclerView adapter base that maps each view type either to a layout id or to a ready-made
 * View, and finds or inflates that view in createHolder. Subclasses create the holder through
 * newViewHolder and bind each item through bindItem. The item list is the caller's own list, used
 * directly, and every mutator below notifies the matching range after changing it.
 */
package unnamed;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Collections;
import java.util.List;
import java.util.Map;

public abstract class BaseRecyclerAdapter<T, VH extends BaseViewHolder>
    extends RecyclerView.Adapter<VH> {

  protected List<T> items;
  private ItemClickListener itemClickListener;
  private Map<Integer, Integer> layoutIdMap;
  private Map<Integer, View> viewMap;
  protected LayoutInflater inflater;
  protected Context context;

  public BaseRecyclerAdapter(Context context, List<T> items, int layoutId) {
    this.items = items;
    this.context = context;
    // The single-layout constructor registers its layout only under view type 0, which is the type
    // RecyclerView reports by default, and it leaves viewMap unset.
    this.layoutIdMap = Collections.singletonMap(0, layoutId);
    this.inflater = LayoutInflater.from(context);
  }

  public BaseRecyclerAdapter(Context context, List<T> items,
      Map<Integer, Integer> layoutIdMap,  Map<Integer, View> viewMap) {
    this.items = items;
    this.context = context;
    this.layoutIdMap = layoutIdMap;
    this.viewMap = viewMap;
    this.inflater = LayoutInflater.from(context);
  }

  @Override
  public VH onCreateViewHolder(ViewGroup parent, int viewType) {
    return createHolder(parent, viewType);
  }

  @Override
  public void onBindViewHolder(VH holder, int position) {
    bindHolder(holder, position);
  }

  /**
   * A layout id registered for the type wins, and the prebuilt View from viewMap is used only when
   * no layout is registered. The listener handed over is whatever was set at creation time, so
   * holders created before setItemClickListener keep that earlier value.
   */
  public VH createHolder(ViewGroup parent, int viewType) {
    View view = null;
    final Integer layoutId = layoutIdMap.get(viewType);
    if (layoutId != null) {
      view = inflater.inflate(layoutId, parent, false);
    } else {
      view = viewMap.get(viewType);
    }
    VH holder = newViewHolder(view, itemClickListener, viewType);
    return holder;
  }

  protected abstract VH newViewHolder(View view, ItemClickListener itemClickListener,
      int viewType);

  public void bindHolder(VH holder, int position) {
    bindItem(holder, getItem(position));
  }

  public abstract void bindItem(VH v, T t);

  @Override
  public int getItemCount() {
    return items.size();
  }

  public T getItem(int position) {
    return items.get(position);
  }

  public List<T> getItems() {
    return items;
  }

  public void clearItems() {
    // The count is read before clearing so that the removed range still covers every former item.
    int count = items.size();
    items.clear();
    notifyItemRangeRemoved(0, count);
  }

  public void addItem(T item) {
    addItemAt(items.size() + 1, item);
  }

  /**
   * position counts from 1, so the item goes to list index position - 1. For example, with 3 items
   * addItem calls addItemAt(4, item), which inserts at index 3, the end.
   */
  public void addItemAt(int position, T item) {
    items.add(position - 1, item);
    notifyItemInserted(position - 1);
  }

  public void addItems(List<T> items) {
    addItemsAt(this.items.size() + 1, items);
  }

  public void addItemsAt(int position, List<T> items) {
    // This uses the same 1-based position, and a null or empty list changes nothing and sends no
    // notification.
    if (items != null && items.size() > 0) {
      this.items.addAll(position - 1, items);
      notifyItemRangeInserted(position - 1, items.size());
    }
  }

  public void setItemClickListener(ItemClickListener itemClickListener) {
    this.itemClickListener = itemClickListener;
  }

  public interface ItemClickListener {

    void onItemClick(View view, int position);
  }
}
