/*
 * Adapter for lists with several row kinds. getItemViewType asks the subclass for each item's
 * type, and the base adapter uses that type to pick a layout or prebuilt view. The holder
 * remembers the type, and bindItem hands it back to bindTypedItem. Every type that getItemType
 * returns needs an entry in layoutIdMap or viewMap.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;
import java.util.Map;

public abstract class MultiTypeAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {

  public MultiTypeAdapter(Context context, List<T> items,
      Map<Integer, Integer> layoutIdMap, Map<Integer, View> viewMap) {
    super(context, items, layoutIdMap, viewMap);
  }

  @Override
  protected BaseViewHolder newViewHolder(View view,
      BaseRecyclerAdapter.ItemClickListener itemClickListener, int viewType) {
    return new BaseViewHolder(view, itemClickListener, viewType);
  }

  @Override
  public int getItemViewType(int position) {
    return getItemType(getItem(position), position);
  }

  @Override
  public void bindItem(BaseViewHolder holder, T item) {
    bindTypedItem(holder.getViewType(), holder, item);
  }

  protected abstract int getItemType(T item, int position);

  protected abstract void bindTypedItem(int viewType, BaseViewHolder holder, T item);
}
