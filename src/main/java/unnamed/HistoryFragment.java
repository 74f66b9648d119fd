/*
 * Shows the match history for one match type and user in the base recycler view, driven by a
 * MatchHistoryContract presenter created in onCreate. Each resume subscribes the presenter and
 * loads history twice, first with true and then with false. Reaching the end of the list loads
 * more in the same order, while a MatchClearEvent from the EventBus reloads with true only. The
 * presenter is unsubscribed on pause, and the EventBus registration made in onCreate is removed in
 * onDestroy.
 */
package unnamed;

import de.greenrobot.event.EventBus;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.base.RecyclerViewBaseFragment;
import com.ixbetia.tennis.feature.game_history.adapter.HistoryRecyclerAdapter;

import java.util.ArrayList;
import java.util.List;

public class HistoryFragment extends RecyclerViewBaseFragment<HistoryListItem> implements MatchHistoryContract.View {

    private int matchType;
    private int userId;

    private MatchHistoryContract.Presenter presenter;

    /**
     * The values go into the arguments Bundle so that they survive fragment recreation; onCreate
     * reads them back under the same keys.
     */
    public static HistoryFragment newInstance(int matchType, int userId) {
        HistoryFragment fragment = new HistoryFragment();

        Bundle args = new Bundle();
        args.putInt("recycler_match_type", matchType);
        args.putInt("recycler_user_id", userId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Read without a null check, so the fragment must be created through newInstance or be
        // given arguments another way.
        Bundle arguments = getArguments();
        matchType = arguments.getInt("recycler_match_type");
        userId = arguments.getInt("recycler_user_id");
        // Built before super.onCreate, and the result is not kept here. The presenter field is set
        // only when setPresenter is called.
        new MatchHistoryPresenter(this, matchType, userId);
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy. The EventBus finds onEvent by its name and
        // parameter type.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        presenter.subscribe();

        // First true, then false; onLoadMore keeps the same order.
        presenter.loadGameHistoryData(true);
        presenter.loadGameHistoryData(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenter.unsubscribe();
    }

    /**
     * Reloads only with true, without the false pass that onResume also runs.
     */
    public void onEvent(MatchClearEvent event) {
        presenter.loadGameHistoryData(true);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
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
            // The adapter gets the userId read from the arguments; it is built once and then
            // reused.
            adapter = new HistoryRecyclerAdapter(getActivity(), list, userId);
        }
        return adapter;
    }

    @Override
    public void setPresenter(MatchHistoryContract.Presenter presenter) {
        this.presenter = presenter;
    }

    @Override
    public void setHasMoreData(boolean hasMore) {
        updateHasMore(hasMore);
    }

    @Override
    public void showMatches(List<HistoryListItem> items) {
        // Replaces every row and redraws the whole list.
        adapter.replaceItems(items);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected void onLoadMore() {
        presenter.loadMoreGameHistoryData(true);
        presenter.loadMoreGameHistoryData(false);
    }
}
