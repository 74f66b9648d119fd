/*
 * Shows the game history list and keeps the top bar title in step with the scroll position.
 * GameHistoryPresenter is built with this fragment and reaches it through setPresenter. It is
 * started in onResume and destroyed in onPause. While it runs, it pushes list items, paging state,
 * swing-count updates and last-swing details through the HistoryView callbacks. onStart saves the
 * session's match type and forces practice mode, and onStop writes the saved value back.
 * updateSwingCount increments one chart category and caches the total that showLastSwing passes to
 * the detail dialog.
 */
package com.ixbetia.tennis.feature.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import butterknife.BindView;

import com.ixbetia.baseapp.data.GameMatchType;
import com.ixbetia.baseapp.data.dbentity.Swing;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.MainActivity;
import com.ixbetia.tennis.feature.base.RecyclerViewBaseFragment;
import com.ixbetia.tennis.feature.game_history.adapter.GameHistoryAdapter;
import com.ixbetia.tennis.feature.gamehistory.data.presenter.GameHistoryPresenter;
import com.ixbetia.tennis.feature.gamehistory.data.view.LastSwingDetailDialog;

import java.util.ArrayList;
import java.util.List;

import unnamed.DateUtils;
import unnamed.BaseListAdapter;
import unnamed.DailyReportManager;
import unnamed.HistoryContract;
import unnamed.HistoryDataManager;
import unnamed.HomeChartItemData;
import unnamed.MatchItem;
import unnamed.HistoryListItem;
import unnamed.PagingListener;
import unnamed.MatchSessionManager;
import unnamed.Logger;

public class HomeFragment extends RecyclerViewBaseFragment implements HistoryContract.HistoryView, PagingListener
{

    /**
     * Created in createAdapter(), and all the list callbacks below dereference it without a null
     * check.
     */
    private GameHistoryAdapter adapter2;
    @BindView(R.id.layout_root)
    RelativeLayout mLayout;

    private HistoryContract.HistoryPresenter presenter;

    /**
     * Text shown in the top bar. It is set to the "today" string when the view is created and
     * changed by the scroll listener.
     */
    private String filterLabel = "";
    /**
     * Despite its name, this holds the match type read in onStart() so that onStop() can restore
     * it.
     */
    private int lastSwingId;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // Inflating with a null parent means the layout_ attributes on the layout's root are not
        // applied from the container.
        return inflater.inflate(R.layout.layout_recycleview, null);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState)
    {
        // The instance is not stored here, and the presenter field is filled only through
        // setPresenter(). onResume() depends on that field being set.
        new GameHistoryPresenter(this);
        super.onViewCreated(view, savedInstanceState);

        // getResources() and getString() need the fragment to be attached, so both calls are
        // skipped if it is not.
        if (isAdded())
        {
            mLayout.setBackgroundColor(getResources().getColor(R.color.common_container_bg));
            filterLabel = getString(R.string.str_filter_today);
        }

        // Does nothing when the base class has no mXRecyclerView, so the title then stays at the
        // "today" label.
        setupScrollListener();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
        super.onHiddenChanged(hidden);
        // Re-applies the last computed label each time the fragment becomes visible again.
        if (!hidden)
        {
            updateFilterTitle();
        }
    }

    @Override
    public void onStop()
    {
        super.onStop();
        // Puts back the match type that onStart() replaced with practice mode.
        MatchSessionManager.getInstance().setMatchType(lastSwingId);
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }

    @Override
    public void onResume()
    {
        super.onResume();
        // Each resume starts the presenter again. It is paired with destroy() in onPause().
        presenter.start();
    }

    @Override
    public void onPause()
    {
        super.onPause();
        presenter.destroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();
        lastSwingId = MatchSessionManager.getInstance().getMatchType();
        // While the fragment is started, the session reports practice mode regardless of its
        // previous type.
        MatchSessionManager.getInstance().setMatchType(GameMatchType.TENNIS_PRACTICE.getValue());
    }

    private void updateFilterTitle()
    {
        if (activity != null && activity instanceof MainActivity)
        {
            ((MainActivity) activity).setTopBarTitle(filterLabel);
        }
    }

    @Override
    protected BaseListAdapter createAdapter()
    {
        adapter2 = new GameHistoryAdapter(getActivity(), new ArrayList<>());
        return adapter2;
    }

    @Override
    protected void onLoadMore()
    {
        super.onLoadMore();
        // Asks the presenter for the next page after the base class has handled the load-more
        // event.
        presenter.loadLatestPage();
    }

    @Override
    public void showLoading(boolean isStarted)
    {

    }

    @Override
    public void setLoadMoreEnabled(boolean hasMore)
    {
        updateHasMore(hasMore);
    }

    @Override
    public void showItems(List<HistoryListItem> list)
    {
        // The whole list is swapped and redrawn, not merged with the current items.
        adapter2.replaceItems(list);
        adapter2.notifyDataSetChanged();
    }

    /**
     * Written only by sumCounts() and read by showLastSwing(). It stays 0 until a swing update
     * finds a chart item.
     */
    private int totalCount;

    /**
     * Stores the sum of all category counts for showLastSwing. For example, counts [3, 5, 2]
     * give totalCount 10.
     */
    private void sumCounts(List<Long> catArray)
    {
        int sum = 0;
        for (long v : catArray)
        {
            // Each long count is narrowed to int before it is added.
            sum += (int) v;
        }
        totalCount = sum;
    }

    @Override
    public void updateSwingCount(Swing lastSwing)
    {
        // Stays -1 when the list is empty or holds no HomeChartItemData, and is still passed to
        // setPendingPosition.
        int pendingIndex = -1;

        List<? extends HistoryListItem> itemList = adapter2.getItems();
        if (null != itemList && itemList.size() > 0)
        {
            // Only the first HomeChartItemData gets the new swing. The loop breaks after it.
            for (HistoryListItem item : itemList)
            {
                if (item instanceof HomeChartItemData)
                {
                    HomeChartItemData statsItem = (HomeChartItemData) item;
                    List<Long> catArray = statsItem.getValues();

                    // Maps the swing's type and hand to an index in catArray. List.get throws if
                    // that index is outside the list.
                    int position = DailyReportManager.getSwingCategory(lastSwing.getSwingType(), lastSwing.getHandType());
                    long val = catArray.get(position);
                    // Changes the HomeChartItemData's own list in place, so that list must be mutable.
                    catArray.set(position, val + 1);
                    sumCounts(catArray);
                    // For example, if the category is index 2 and its count was 4, the list now
                    // holds 5 there, and the adapter is told to mark position 2.
                    pendingIndex = position;

                    Logger.logVerbose(className, "RefreshHighLightBar, position=%d, val=%d", position, catArray.get(position));
                    break;
                }
            }
        }
        // Called even when no chart item was found, passing -1.
        adapter2.setPendingPosition(pendingIndex);

        // runOnUiThread runs the refresh at once if the caller is already on the UI thread, and
        // otherwise posts it.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                adapter2.notifyDataSetChanged();
            }
        });
    }

    @Override
    public void showLastSwing(Swing lastSwing)
    {
        Logger.logDebug(className, "vShowLastSwingDetail, lastSwing=" + lastSwing);
        // A new dialog is created for every last-swing event.
        LastSwingDetailDialog dialog = new LastSwingDetailDialog(getActivity());
        // totalCount comes from the latest updateSwingCount and is 0 if none has arrived yet.
        dialog.showSwing(HistoryDataManager.getInstance().buildSwingItem(lastSwing, totalCount));

        dialog.show();
    }

    @Override
    public void showLoadError()
    {
        // Without a recycler view there is nowhere to show the error, so it is dropped.
        if (null != mXRecyclerView)
        {
            mXRecyclerView.showErrorMessage(getString(R.string.s_network_error));
        }
    }

    private void setupScrollListener()
    {
        if (null != mXRecyclerView)
        {
            mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener()
            {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy)
                {
                    // findFirstVisibleItemPosition returns -1 for an empty list. The check below
                    // skips that value and 0, so the label is left alone at the very top.
                    int itemPosition = layoutManager.findFirstVisibleItemPosition();
                    if (itemPosition > 0)
                    {
                        List<? extends HistoryListItem> itemList = adapter2.getItems();
                        // For example, if the first visible position is 5 and the list holds 8
                        // items, item 4 decides the label.
                        if (null != itemList && itemList.size() > itemPosition)
                        {
                            /**
                             * check previous item as the filter label
                             */
                            HistoryListItem item = itemList.get(itemPosition - 1);
                            // item type 3 is a match entry
                            if (item.itemType == 3)
                            {
                                // The cast is taken to be valid because of the type 3 check.
                                MatchItem matchItem = (MatchItem) item;
                                long timestamp = matchItem.getTimestamp();
                                // A match above the viewport makes the title its month and year.
                                filterLabel = DateUtils.formatMonthYearOfMillis(timestamp);
                            }
                            else
                            {
                                // Any other item type resets the title to the "today" string.
                                filterLabel = getString(R.string.str_filter_today);
                            }

                            // Runs on every scroll event that passes the checks above, even if the
                            // label did not change.
                            updateFilterTitle();
                        }
                    }
                }
            });
        }
    }

    @Override
    public void setPresenter(HistoryContract.HistoryPresenter presenter)
    {
        // This is the only place the presenter field is assigned.
        this.presenter = presenter;
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        // Clears the shared HistoryDataManager when the view goes away, so the next view starts
        // from empty state.
        HistoryDataManager.getInstance().reset();
    }
}
