/*
 * Shows a list of HistoryListItem rows in the base fragment's recycler view, filled by a
 * VideoContract presenter. onCreate builds a VideoListPresenter with this fragment. The presenter
 * is started and asked for a local page on each resume, and destroyed on each pause. It pushes
 * results back through showItems and setHasMore.
 */
package unnamed;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.base.RecyclerViewBaseFragment;
import com.ixbetia.tennis.feature.game_history.adapter.AlbumAdapter;

import java.util.ArrayList;
import java.util.List;

public class AlbumFragment extends RecyclerViewBaseFragment<HistoryListItem> implements VideoContract.View {

    private VideoContract.Presenter presenter;

    /**
     * Builds the adapter once with an empty list and returns the same instance afterwards, so rows
     * only arrive through showItems.
     */
    @Override
    protected BaseListAdapter<HistoryListItem> createAdapter() {
        if (adapter == null) {
            List<HistoryListItem> list = new ArrayList<>();
            adapter = new AlbumAdapter(getActivity(), list);
        }
        return adapter;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.layout_recycleview, null);
        return v;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The result is not kept. `presenter` stays null until bindPresenter is called, and
        // onResume depends on that call.
        new VideoListPresenter(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mXRecyclerView.setLaodingMoreProgressStyle(28);
        mXRecyclerView.setFooterShowText(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // start must come before loadMore(true), and both run on every resume because onPause
        // destroys the presenter each time.
        presenter.start();
        presenter.loadMore(true);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Paired with start in onResume, so a paused fragment keeps no live presenter work.
        presenter.destroy();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void bindPresenter(VideoContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setHasMore(boolean hasMore) {
        updateHasMore(hasMore);
    }

    @Override
    public void showItems(List<HistoryListItem> items) {
        // Replaces every row instead of appending, then redraws the whole list.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }
}
