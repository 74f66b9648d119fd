package com.jcodecraeer.xrecyclerview;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.widget.Toast;

/**
 * Stand-in for XRecyclerView (com.jcodecraeer.xrecyclerview), a RecyclerView with pull-to-refresh
 * and load-more. This one asks its listener for more when the list comes to rest on its last item,
 * unless load-more is off, a load is still running or the list was marked as having no more.
 * A refresh runs when refresh() is called. It draws no header or footer; an error message is
 * shown as a toast.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    private LoadingListener loadingListener;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean loadingData;
    private boolean refreshing;
    private boolean noMore;
    private int loadingMoreProgressStyle;
    private boolean footerShowText = true;

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Adds no refresh header or load-more footer, unlike the library, which adds both and starts a
     * refresh on a pull-down gesture.
     */
    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setLoadingListener(LoadingListener listener) {
        this.loadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        this.pullRefreshEnabled = enabled;
    }

    public void setLoadingMoreEnabled(boolean enabled) {
        this.loadingMoreEnabled = enabled;
        if (!enabled) {
            loadingData = false;
        }
    }

    /**
     * The style is only stored; the library passes it on to the progress view of the load-more
     * footer.
     */
    public void setLaodingMoreProgressStyle(int style) {
        this.loadingMoreProgressStyle = style;
    }

    public void setFooterShowText(boolean show) {
        this.footerShowText = show;
    }

    /**
     * Ends the running load; with noMore true no further load is asked for until it is set false.
     */
    public void setNoMore(boolean noMore) {
        loadingData = false;
        this.noMore = noMore;
    }

    public void loadMoreComplete() {
        loadingData = false;
    }

    public void refresh() {
        if (pullRefreshEnabled && !refreshing && loadingListener != null) {
            refreshing = true;
            loadingListener.onRefresh();
        }
    }

    public void refreshComplete() {
        refreshing = false;
        setNoMore(false);
    }

    public void showErrorMessage(String message) {
        loadingData = false;
        Toast.makeText(getContext(), message, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state != SCROLL_STATE_IDLE || loadingListener == null || !loadingMoreEnabled
                || loadingData || noMore || refreshing) {
            return;
        }
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null || getAdapter() == null) {
            return;
        }
        int lastVisible;
        if (layoutManager instanceof GridLayoutManager) {
            lastVisible = ((GridLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] positions = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            lastVisible = -1;
            for (int position : positions) {
                lastVisible = Math.max(lastVisible, position);
            }
        } else if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else {
            return;
        }
        int count = getAdapter().getItemCount();
        // Fires even when every item fits on screen; the library also requires more items than
        // visible children.
        if (count > 0 && lastVisible >= count - 1) {
            loadingData = true;
            loadingListener.onLoadMore();
        }
    }
}
