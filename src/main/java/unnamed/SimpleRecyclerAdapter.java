/*
 * Adapter for lists with a single row layout, where every holder is a plain BaseViewHolder created
 * with view type 0 and subclasses only implement bindItem.
 */
package unnamed;

import android.content.Context;
import android.view.View;

import java.util.List;

public abstract class SimpleRecyclerAdapter<T> extends BaseRecyclerAdapter<T, BaseViewHolder> {

  public SimpleRecyclerAdapter(Context context, List<T> items, int layoutId) {
    super(context, items, layoutId);
  }

  @Override
  protected BaseViewHolder newViewHolder(View view,
      ItemClickListener itemClickListener, int viewType) {
    return new BaseViewHolder(view, itemClickListener);
  }
}
