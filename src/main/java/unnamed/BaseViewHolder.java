/*
 * View holder that caches child views by id in a SparseArray and forwards clicks on its root view
 * to the adapter's item listener. The setters return the holder so calls can be chained, and the
 * view type the holder was created for is kept for binding.
 */
package unnamed;

import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class BaseViewHolder extends RecyclerView.ViewHolder {

  private SparseArray<View> views;
  private View rootView;
  private int viewType;
  private BaseRecyclerAdapter.ItemClickListener clickListener;

  public BaseViewHolder(final View rootView,
      final BaseRecyclerAdapter.ItemClickListener clickListener) {
    this(rootView, clickListener, 0);
  }

  public BaseViewHolder(final View rootView,
      final BaseRecyclerAdapter.ItemClickListener clickListener, int viewType) {
    super(rootView);
    this.rootView = rootView;
    this.clickListener = clickListener;
    this.views = new SparseArray<>();
    this.viewType = viewType;
    rootView.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        if (BaseViewHolder.this.clickListener != null) {
          // getLayoutPosition is read at click time, so the reported position reflects moves and
          // inserts made since binding.
          BaseViewHolder.this.clickListener.onItemClick(v, getLayoutPosition());
        }
      }
    });
  }

  /**
   * The first lookup for an id searches the root view and caches the result. The cast is
   * unchecked, so asking for the wrong view class fails only where the result is used.
   */
  public <T extends View> T getView(int resId) {
    View view = views.get(resId);
    if (view == null) {
      view = rootView.findViewById(resId);
      views.put(resId, view);
    }
    return (T) view;
  }

  public View getRootView() {
    return rootView;
  }

  public BaseViewHolder setText(int id, String text) {
    TextView tv = getView(id);
    tv.setText(text);
    return this;
  }

  public BaseViewHolder setImageResource(int id, int resId) {
    ImageView iv = getView(id);
    iv.setImageResource(resId);
    return this;
  }

  public int getViewType() {
    return this.viewType;
  }
}
