/*
 * Screen that lets the user search for a player and pick one, then returns the choice to the
 * calling screen. A non-blank query asks the presenter to load users, and the presenter answers
 * through showUsers, showError or showEmpty. What a selection does depends on the "index" and
 * "match_id" intent extras. With a slot index, the player in that slot of the match session is
 * replaced and result code 10001 is returned with the index. Without one, the converted user is
 * returned with code 10003.
 */
package com.ixbetia.tennis.feature.match.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.SearchView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.CommonUsersResponse;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;

import java.util.List;

import unnamed.PlayerListAdapter;
import unnamed.PlayerState;
import unnamed.MatchSessionManager;
import unnamed.SensorConnectionManager;
import unnamed.SnackbarUtil;
import unnamed.UserListContract;
import unnamed.UserListPresenter;

public class SelectPlayerActivity extends BaseActivity implements UserListContract.View {

    private UserListPresenter presenter;

    @BindView(R.id.search_view) SearchView mSearchView;
    @BindView(R.id.recycler_view) RecyclerView mRecyclerView;
    @BindView(R.id.iv_top_bar_left) ImageView mIvLeft;
    @Nullable
    @BindView(R.id.tv_top_bar_title) FontTextView mTvTitle;

    /**
     * Slot position chosen by the caller; -1 means no slot was given, which is also the value when
     * the extra is missing.
     */
    private int selectedIndex;
    private PlayerListAdapter adapter;
    /**
     * Id of an existing match, or -1 when the player is not being recorded into a saved match.
     */
    private long matchId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_player);
        unbinder = ButterKnife.bind(this);

        Intent data = getIntent();
        if (data != null) {
            selectedIndex = data.getIntExtra("index", -1);
            matchId = data.getLongExtra("match_id", -1L);
        }

        // The search listener reads the presenter field only when the text changes, not when it is
        // registered, so assigning the presenter after initViews still works.
        initViews();
        presenter = new UserListPresenter(this);
    }

    private void initViews() {
        mTvTitle.setText("Select player");
        mIvLeft.setImageResource(R.drawable.topnav_back);

        if (mRecyclerView != null) {
            // Shows the players as a grid three columns wide.
            GridLayoutManager manager = new GridLayoutManager(this, 3);
            mRecyclerView.setLayoutManager(manager);
        }

        mSearchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                // Returning false leaves handling of the submit to the SearchView's default
                // behavior.
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // The trimmed text is used only to skip blank queries, and the untrimmed text is
                // what gets sent. Clearing the box triggers no load, so the previous results stay
                // on screen.
                String key = newText.trim();
                if (!TextUtils.isEmpty(key)) {
                    presenter.loadUsers(newText);
                }
                return true;
            }
        });
    }

    @Override
    public void bindPresenter(UserListContract.Presenter presenter) {

    }

    @OnClick(R.id.iv_top_bar_left)
    public void onLeftClick() {
        finish();
    }

    @Override
    public void showUsers(List<CommonUsersResponse.UserBean> users) {
        // The adapter and its click listener are created with the first results. Later results
        // only swap the list, so the RecyclerView keeps the same adapter.
        if (adapter == null) {
            adapter = new PlayerListAdapter(this, users);
            adapter.setListener(new PlayerListAdapter.OnPlayerClickListener() {
                @Override
                public void onPlayerSelected(CommonUsersResponse.UserBean user) {
                    User saveUser = presenter.convertToUser(user);
                    Intent data = new Intent();
                    if (selectedIndex != -1) { // a player slot was given by the caller
                        if (matchId != -1) { // an existing match: record the player for this slot
                            presenter.saveMatch(matchId, user.getId(), selectedIndex);
                        }
                        // Before the slot is replaced, the sensor of the player already in it is
                        // disconnected so it does not stay linked. The state is null when the slot
                        // is empty.
                        PlayerState state = MatchSessionManager.getInstance().getPlayer(selectedIndex);
                        if (state != null)
                            SensorConnectionManager.getInstance().disconnectSensor(state.matchUser.getSensorAddress());
                        MatchSessionManager.getInstance().setPlayer(selectedIndex, saveUser, ConnState.AVAILABLE);
                        data.putExtra("index", selectedIndex);
                        setResult(10001, data);
                    } else {
                        // With no slot given, the chosen user itself is returned, and the caller
                        // decides what to do with it.
                        data.putExtra("user", saveUser);
                        setResult(10003, data);
                    }
                    finish();
                }
            });
            mRecyclerView.setAdapter(adapter);
        } else {
            adapter.setUsers(users);
        }
    }

    @Override
    public void showError() {
        SnackbarUtil.showSnackbar(this, "search failed!", null);
    }

    @Override
    public void showEmpty() {
        SnackbarUtil.showSnackbar(this, "no data!", null);
    }
}
