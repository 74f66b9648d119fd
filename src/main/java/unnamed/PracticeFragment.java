/*
 * Shows the practice session history as a paged recycler list backed by a
 * PlaySessionHistoryPresenter created in onCreate. On each resume the presenter is started and
 * loads the first page locally (true) and then remotely (false). Reaching the end asks for more in
 * the same order, and showItems replaces the list with whatever the presenter pushes. The
 * presenter is destroyed on each pause.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.base.RecyclerViewBaseFragment;
import com.ixbetia.tennis.feature.game_history.adapter.PracticeRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class PracticeFragment extends RecyclerViewBaseFragment<HistoryListItem> implements PagedHistoryContract.View<UserInfo> {

    /**
     * Gives the fragment an empty Bundle, since onCreate reads no values from it.
     */
    public static PracticeFragment newInstance() {
        PracticeFragment fragment = new PracticeFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    private PagedHistoryContract.Presenter presenter;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Bundle arguments = getArguments();
        // Assigned directly, so presenter is set even if setPresenter is never called; a later
        // setPresenter call replaces it.
        presenter = new PlaySessionHistoryPresenter(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.start();
        // Local first, then remote. A remote result leads the presenter to reload local rows
        // itself.
        presenter.loadHistory(true, false);
        presenter.loadHistory(false, false);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with start in onResume, because each resume starts the presenter again.
        presenter.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.layout_recycleview, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.setLaodingMoreProgressStyle(28);
        mXRecyclerView.setFooterShowText(false);
    }

    @Override
    protected BaseListAdapter<HistoryListItem> createAdapter() {
        if (adapter == null) {
            List<HistoryListItem> list = new ArrayList<>();
            // Built once with an empty list and reused on later calls.
            adapter = new PracticeRecyclerAdapter(getActivity(), list);
        }
        return adapter;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        updateHasMore(hasMore);
    }

    @Override
    public void showItems(List<UserInfo> items) {
        // Replaces every row and redraws the whole list.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        // Same local-then-remote order as onResume. The remote call is skipped inside the
        // presenter once remote data is exhausted.
        presenter.loadMore(true);
        presenter.loadMore(false);
    }

    @Override
    public void setPresenter(PagedHistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }
}
