/*
 * Base class for fragments that show a list of RecyclerItem entries in an XRecyclerView. After the
 * view is created it sets up the list: layout manager, subclass adapter, load-more switch, and a
 * listener that forwards refresh and load-more events to overridable no-op hooks. Subclasses call
 * updateHasMore to turn the list's end-of-data footer on or off.
 */
package com.ixbetia.tennis.feature.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.BindView;

import com.jcodecraeer.xrecyclerview.XRecyclerView;
import com.ixbetia.tennis.R;

import unnamed.BaseFragment2;
import unnamed.BaseListAdapter;
import unnamed.RecyclerItem;
import unnamed.Logger;

public abstract class RecyclerViewBaseFragment<T extends RecyclerItem> extends BaseFragment2 {
    protected BaseListAdapter<T> adapter;
    /**
     * Nullable because the binding looks it up as optional; every use here checks for null, so
     * layouts without xrecyclerview still work.
     */
    @Nullable
    @BindView(R.id.xrecyclerview)
    protected XRecyclerView mXRecyclerView;

    protected LinearLayoutManager layoutManager;

    /**
     * Forwards to the protected hooks so subclasses override methods instead of setting their own
     * listener.
     */
    protected XRecyclerView.LoadingListener loadingListener = new XRecyclerView.LoadingListener() {
        @Override
        public void onRefresh() {
            RecyclerViewBaseFragment.this.onRefresh();
        }

        @Override
        public void onLoadMore() {
            RecyclerViewBaseFragment.this.onLoadMore();
        }
    };

    protected void onLoadMore() {

    }

    protected void onRefresh() {

    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupRecyclerView();
    }

    protected void setupRecyclerView() {
        if (mXRecyclerView != null) {
            // Pull-to-refresh is turned off, so the refresh hook is not reached by pulling the
            // list.
            mXRecyclerView.setPullRefreshEnabled(false);
            mXRecyclerView.setLoadingMoreEnabled(isLoadMoreEnabled());
            mXRecyclerView.setLayoutManager(createLayoutManager());
            mXRecyclerView.setAdapter(createAdapter());
            mXRecyclerView.setLoadingListener(loadingListener);
        }
    }

    protected boolean isLoadMoreEnabled() {
        return true;
    }

    protected abstract BaseListAdapter<T> createAdapter();

    /**
     * Also stores the manager in layoutManager, so subclasses can use the field after setup.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        layoutManager = new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        return layoutManager;
    }

    /**
     * When hasMore is false the list is marked as having no more data; true clears that mark.
     */
    protected void updateHasMore(boolean hasMore) {
        if (mXRecyclerView != null) {
            Logger.logInfo(className, "hasMore= " + hasMore);
            if (!hasMore) {
                mXRecyclerView.setNoMore(true);
            } else {
                mXRecyclerView.setNoMore(false);
            }
        }
    }
}
