/*
 * Lets the player choose how the sensor is mounted. onCreate reads the racket ids, mount type and
 * user id from the intent, creates the presenter, fills the list for the current type, and loads
 * either the player's racket or the catalogue racket. Tapping a mount either sends it to the
 * presenter for the racket or rebuilds the list directly; the presenter answers through the
 * MountContract.View callbacks. Done passes mountType and racketId to the presenter and saves, and
 * onAllSaved returns the type to the caller.
 */
package com.ixbetia.tennis.feature.onboarding.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.ixbetia.baseapp.activity.BaseActivity;
import com.ixbetia.baseapp.data.DBManager;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.tennis.R;

import java.util.List;

import unnamed.BaseRecyclerAdapter;
import unnamed.MountAdapter;
import unnamed.MountContract;
import unnamed.MountPresenter;
import unnamed.SnackbarUtil;
import unnamed.UserRepository;

/**
 * Picks how the sensor is mounted on the racket (flex, pro or insert). Done saves the choice
 * locally and at the server, then returns it to the caller as the mount_type extra with result
 * code RESULT_MOUNT_SAVED.
 */
public class SelectMountActivity extends BaseActivity implements MountContract.View {

    public static final int FROM_ONBOARDING = 1;
    public static final int FROM_SENSOR_SETUP = 2;
    public static final int FROM_RACKET = 3;
    public static final int FROM_USER_RACKET = 4;
    public static final int SOURCE_SENSOR_LIST = 5;

    /**
     * The caller compares against this code to know the mount was saved; the chosen type is in the
     * mount_type extra.
     */
    public static final int RESULT_MOUNT_SAVED = 100033;

    private MountPresenter presenter;
    private MountAdapter adapter;
    private TextView racketNameView;
    /**
     * Starts as the catalogue racket id from the intent and becomes the player's racket id once
     * showRacket gets a racket; 0 means there is no racket.
     */
    private long racketId;
    /**
     * Changed only by showMountSelection. Done and onAllSaved use this field.
     */
    private int mountType;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_select_mount);
        Intent intent = getIntent();
        // Missing extras default to 0, which the branches below treat as no racket.
        racketId = intent.getLongExtra("racket_id", 0);
        long userRacketId = intent.getLongExtra("user_racket_id", 0);
        mountType = intent.getIntExtra("mount_type", 0);
        long userId = intent.getLongExtra("user_id", 0);

        // The presenter field is set only in bindPresenter, so bindPresenter must have been called
        // before start() runs.
        new MountPresenter(this, new UserRepository().getUser(userId));
        presenter.start();

        racketNameView = (TextView) findViewById(R.id.tv_racket_name);
        RecyclerView mountList = (RecyclerView) findViewById(R.id.rv_mount);
        mountList.setLayoutManager(new LinearLayoutManager(this));
        // The first list is built for the type that came with the intent.
        adapter = new MountAdapter(this, presenter.buildMountItems(mountType), R.layout.item_mount);
        adapter.setItemClickListener(new BaseRecyclerAdapter.ItemClickListener() {
            @Override
            public void onItemClick(View view, int position) {
                // The list position is turned into a mount type before use.
                onMountClick(MountAdapter.toMountType(position));
            }
        });
        mountList.setAdapter(adapter);

        findViewById(R.id.btn_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends the values the fields hold at the moment Done is tapped.
                presenter.setMountType(mountType);
                presenter.setRacketId(racketId);
                presenter.saveSettings();
            }
        });

        // A racket from the bag is already the player's; a catalogue racket is added first.
        if (userRacketId != 0) {
            // A null result leaves racketId as it came from the intent, because showRacket ignores
            // null.
            showRacket(DBManager.getInstance().queryUserRacketById(userRacketId));
        } else if (racketId != 0) {
            presenter.loadRacket(racketId, mountType);
        }
    }

    /**
     * With a racket the mount is set on it first; the list follows once that succeeded.
     */
    private void onMountClick(int type) {
        // Until showMountSelection runs, mountType keeps its old value, so tapping Done in between
        // saves the previous type.
        if (racketId != 0) {
            showLoading();
            presenter.setMountType(type);
            presenter.applyRacketMount(racketId, type);
        } else {
            showMountSelection(type);
        }
    }

    @Override
    public void bindPresenter(MountContract.Presenter presenter) {
        this.presenter = (MountPresenter) presenter;
    }

    @Override
    public void showLoading() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onAllSaved() {
        Intent data = new Intent();
        // Returns mountType as it stands now, which is the type last shown by showMountSelection.
        data.putExtra("mount_type", mountType);
        setResult(RESULT_MOUNT_SAVED, data);
        finish();
    }

    @Override
    public void onSaveFailed() {
        SnackbarUtil.showSnackbar(this, getString(R.string.s_network_error), null);
    }

    @Override
    public void onLoadFailed() {
        SnackbarUtil.showSnackbar(this, getString(R.string.s_network_error), null);
    }

    @Override
    public void showRacket(UserRacket racket) {
        if (racket != null) {
            // From here on the mount is set on the player's racket, not the catalogue's.
            racketId = racket.getUser_racket_id();
            // The name is the maker and the model joined by a space, for example "Maker Model".
            racketNameView.setText(racket.getMaker_name() + " " + racket.getModel_name());
        }
    }

    @Override
    public void showMountSelection(int index) {
        // The index is a mount type, the same kind of value toMountType returns. The list is
        // rebuilt from scratch so only the new selection shows.
        mountType = index;
        List<MountAdapter.MountItem> items = presenter.buildMountItems(index);
        adapter.clearItems();
        adapter.addItems(items);
    }

    @Override
    public void onMountFailed() {
        SnackbarUtil.showSnackbar(this, getString(R.string.map_something_wrong), null);
    }

    @Override
    protected void onDestroy() {
        // The presenter is released before the base class tears the activity down.
        presenter.destroy();
        super.onDestroy();
    }
}
