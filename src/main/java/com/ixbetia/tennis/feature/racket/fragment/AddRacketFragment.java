/*
 * Shows one step of a three-level racket picker inside AddRacketActivity. The level, brand id and
 * cilo id come from the arguments set by the factories. onViewCreated creates a FilterPresenter
 * and asks it to load items for that level, and results come back through the RacketView
 * callbacks. showRackets fills the list, and a click either asks the host activity for the next
 * step (levels 1 and 2) or picks a racket (level 3). A picked racket either opens the mount
 * selection screen or, when the user has no sensor address, is selected through the presenter and
 * returned to the host as the activity result.
 */
package com.ixbetia.tennis.feature.racket.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;
import com.ixbetia.tennis.feature.racket.activity.AddRacketActivity;

import java.util.List;

import unnamed.AppNavigator;
import unnamed.BaseFragment2;
import unnamed.BaseRecyclerAdapter;
import unnamed.FilterItem;
import unnamed.FilterPresenter;
import unnamed.MenuItemAdapter;
import unnamed.RacketContract;
import unnamed.UserSessionManager;

public class AddRacketFragment extends BaseFragment2 implements RacketContract.RacketView {

    @BindView(R.id.recycler_view)
    RecyclerView mRecyclerView;
    private MenuItemAdapter adapter;
    private AddRacketActivity addRacketActivity;
    private RacketContract.RacketPresenter presenter;
    private int level;
    /**
     * Read from the arguments; ciloId is only used at level 3 and is 0 when the fragment is built
     * through newInstanceForLevel.
     */
    private int brandId, ciloId;

    public static AddRacketFragment newInstanceForLevel(int brandId, int level){
        return newInstance(brandId, 0, level);
    }

    /**
     * The argument keys written here are the ones onViewCreated reads, so a fragment built without
     * this factory has no arguments and fails there.
     */
    public static AddRacketFragment newInstance(int brandId, int ciloId, int level) {
        AddRacketFragment fragment = new AddRacketFragment();
        Bundle args = new Bundle();
        args.putInt("level", level);
        args.putInt("brand_id", brandId);
        args.putInt("cilo_id", ciloId);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_add_racket, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        level = bundle.getInt("level");
        brandId = bundle.getInt("brand_id");
        ciloId = bundle.getInt("cilo_id");
        presenter = new FilterPresenter(AddRacketFragment.this);

        // Only levels 1 to 3 start a load; any other level leaves the list empty.
        if (level == 1) {
            presenter.setLoadingState(false);
            presenter.setLoadingState(true);
        } else if (level == 2) {
            presenter.setItemSelected(brandId, false);
            presenter.setItemSelected(brandId, true);
        } else if (level == 3) {
            presenter.onPageChanged(brandId, ciloId);
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The host must be an AddRacketActivity; any other activity makes this cast throw.
        addRacketActivity = (AddRacketActivity) activity;
    }

    @Override
    public void bindPresenter(RacketContract.RacketPresenter presenter) {

    }

    @Override
    public void showRackets(final List<FilterItem> items) {
        dismissLoadingDialog();
        // Each call builds a new adapter that replaces the previous list; items is captured so
        // that a clicked position indexes the same list that was shown.
        adapter = new MenuItemAdapter(addRacketActivity, items, R.layout.item_add_racket);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(addRacketActivity));
        mRecyclerView.setAdapter(adapter);
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                if (level == 1) {
                    addRacketActivity.showSeriesStep(items.get(position).itemId);
                } else if (level == 2) {
                    addRacketActivity.showModelStep(brandId, items.get(position).itemId);
                } else if (level == 3) {
                    // With no sensor address, the racket is selected through the presenter and the
                    // loading dialog stays up until a RacketView callback dismisses it. Otherwise
                    // the mount screen opens for the current user and racket, marked as coming
                    // from sensor setup when the host came from onboarding.
                    if (UserSessionManager.isSensorAddressEmpty(UserSessionManager.getInstance().getCurrentUser())) {
                        showLoading();
                        presenter.selectRacketById(items.get(position).racketId);
                    } else {
                        AppNavigator.openSelectMount(getActivity(),
                                UserSessionManager.getInstance().getCurrentUser().getSId(),
                                items.get(position).racketId,
                                0L, 0,
                                addRacketActivity.isFromOnboarding() ? SelectMountActivity.FROM_SENSOR_SETUP : SelectMountActivity.FROM_RACKET);
                    }
                }
            }
        });
    }

    @Override
    public void showSelectedRacket(UserRacket racket) {
        dismissLoadingDialog();
        Intent intent = new Intent();
        // The host receives the chosen racket id under racket_id with result code 100021, then
        // finishes.
        intent.putExtra("racket_id", racket.getRacket_id());
        addRacketActivity.setResult(100021, intent);
        getActivity().finish();
    }

    @Override
    public void refresh() {
        dismissLoadingDialog();
    }

}
