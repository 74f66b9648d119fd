/*
 * Shows the actions for one sensor, named by the address, name and user id in the fragment
 * arguments: a list with forget and rename rows, plus a firmware update row only while the
 * connection manager holds the address. Row clicks reach onOperationClick with a type, and the
 * action constants follow the order in which buildItems adds the rows. Forget passes the fragment
 * to ForgetSensorDialog, and its onClick clears the sensor from the connection manager, the user
 * record and the match session. Rename sends the new name's bytes to the sensor, shows a timed
 * progress dialog, and stores the name when a SensorRenameEvent arrives on the EventBus, which is
 * heard only between onResume and onPause.
 */
package com.ixbetia.bleui.fragment;

import de.greenrobot.event.EventBus;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.match.dialog.ConfirmDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.BaseFragment2;
import unnamed.DeviceState;
import unnamed.ForgetSensorDialog;
import unnamed.LoadingDialog;
import unnamed.MatchSessionManager;
import unnamed.NameValidator;
import unnamed.OperateItem;
import unnamed.SensorConnectionManager;
import unnamed.SensorOperateAdapter;
import unnamed.SensorRegistry;
import unnamed.SensorRenameEvent;
import unnamed.StringUtil;
import unnamed.UserRepository;
import unnamed.UserSessionManager;

public class SensorOperateFragment extends BaseFragment2 implements SensorOperateAdapter.Listener, View.OnClickListener {

    @BindView(R.id.rv_listview)
    RecyclerView mRecyclerView;

    /**
     * Its id comes from the ble module's R, unlike the other bindings here.
     */
    @BindView(com.ixbetia.ble.R.id.tv_title)
    TextView mTvTitle;

    @BindView(R.id.iv_sensor_left)
    ImageView mIvLeft;

    @BindView(R.id.tv_battery)
    TextView mTvBattery;

    private SensorOperateAdapter adapter;
    private EditText nameInput;
    /**
     * Compared against the type in onOperationClick; the values 0, 1 and 2 match the order in
     * which buildItems adds the forget, rename and firmware rows.
     */
    private final int actionForget = 0;
    private final int actionRename = 1;
    private final int actionFirmware = 2;
    /**
     * Holds the last dialog from showSavingProgress; each call replaces it, and the timeout and
     * both event handlers dismiss whichever one is current.
     */
    private LoadingDialog progressDialog;
    private ForgetSensorDialog forgetDialog;
    /**
     * Stays -1 until the arguments are read; clearSensorAddress compares it with the session
     * user's id to choose between a server update and a local one.
     */
    private long userId = -1;
    private String deviceAddress = "";
    private String deviceName = "";
    /**
     * Lets the rename event handler store a name only once per showing; it is reset whenever the
     * fragment becomes visible again.
     */
    boolean handled = false;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sensoroperate, null);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Unregistered in onPause, so the onEventMainThread handlers run only while the fragment
        // is resumed.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Re-arms the rename handler and takes the title from the registry, which may hold a
            // name saved after the view was created.
            handled = false;
            String address = deviceAddress;
            String name = SensorRegistry.getInstance().getSensorName(address);
            mTvTitle.setText(name);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceAddress = bundle.getString("device_address");
            deviceName = bundle.getString("name");
            userId = bundle.getLong("user_id", -1);
        }
        // The title starts from the name argument; onHiddenChanged later replaces it with the
        // registry's name.
        mTvTitle.setText(deviceName);
        mIvLeft.setImageResource(R.drawable.topnav_back_dark);

        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(OrientationHelper.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);

        // buildItems reads deviceAddress, so it must run after the arguments are read above.
        adapter = new SensorOperateAdapter(buildItems(), this);
        mRecyclerView.setAdapter(adapter);

        int battery = SensorConnectionManager.getInstance().getBattery(deviceAddress);
        SensorRegistry.getInstance().refreshName(deviceAddress);
        // For a battery value of 80, the label is the g_sensorbettery string, a space, then "80
        // %".
        mTvBattery.setText(getString(R.string.g_sensorbettery) + " " + battery + " %");
    }

    private List<OperateItem> buildItems() {
        List<OperateItem> itemList = new ArrayList<>();

        OperateItem forgetItem = new OperateItem();
        forgetItem.iconRes = R.drawable.sensordisconnect;
        forgetItem.label = StringUtil.capitalizeWords(getString(R.string.str_common_forget_sensor));
        itemList.add(forgetItem);

        OperateItem nameItem = new OperateItem();
        nameItem.iconRes = R.drawable.edit_dark;
        nameItem.label = getString(R.string.sensor_edit_name);
        itemList.add(nameItem);

        // The firmware row is added only for a held address, so the list has two or three rows.
        boolean isConnected = SensorConnectionManager.getInstance().containsAddress(deviceAddress);
        if (isConnected) {
            addFirmwareItem(itemList);
        }
        return itemList;
    }

    private void addFirmwareItem(List<OperateItem> itemList) {
        OperateItem item = new OperateItem();
        item.iconRes = R.drawable.sensorfirmwareupdateicon;
        item.label = getString(R.string.str_common_firmware_update);
        itemList.add(item);
    }

    @OnClick(R.id.iv_sensor_left)
    public void onLeftClick() {
        // Assumes the host is SensorManagerActivity; any other host throws ClassCastException at
        // this cast.
        SensorManagerActivity activity = (SensorManagerActivity) getActivity();
        activity.releaseWakeLock();
    }

    @Override
    public void onOperationClick(int type) {
        // Type 0 opens the forget dialog, 1 the rename dialog, and 2 passes the address and name
        // to the activity's firmware update; other values do nothing.
        if (type == actionForget) {
            forgetDialog = new ForgetSensorDialog(getActivity(), this);
            forgetDialog.show();
        } else if (type == actionRename) {
            showRenameDialog();
        } else if (type == actionFirmware) {
            ((SensorManagerActivity) getActivity()).showFirmwareUpdate(deviceAddress, deviceName);
        }
    }

    private void showRenameDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View view = View.inflate(getActivity(), R.layout.dialog_edit_sensorname, null);
        // Kept in a field because the rename event handler reads the typed name from it again
        // after the sensor answers.
        nameInput = (EditText) view.findViewById(R.id.et_name);
        builder.setView(view);
        builder.setPositiveButton(R.string.s_save, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The name is trimmed before it is checked, so "  Left " is validated and sent as
                // "Left".
                String newName = nameInput.getText().toString().trim();
                boolean validName = NameValidator.isValidName(newName);

                if (validName) {
                    showSavingProgress();
                    // Encoded with the platform default charset; the registry is updated only
                    // later, when a SensorRenameEvent arrives.
                    SensorConnectionManager.getInstance().sendData(deviceAddress, newName.getBytes());
                } else {
                    // An invalid name closes this dialog and offers a retry that builds a new one.
                    dialog.dismiss();
                    showRenameFailed(newName);
                }
            }
        });
        builder.setNegativeButton(com.ixbetia.ble.R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void showRenameFailed(String newName) {
        final ConfirmDialog confirmDialog = new ConfirmDialog(getActivity());
        confirmDialog.styleConfirmButton();
        String title = getResources().getString(R.string.sensor_rename_failed);
        String message = getString(R.string.sensor_var_rename_failed_01, newName);
        // An empty name gets its own message in place of the one that quotes the name.
        if (TextUtils.isEmpty(newName)) {
            message = getString(R.string.sensor_rename_failed_02);
        }
        String ok = getResources().getString(R.string.str_common_retry);
        confirmDialog.showConfirmDialog(title, message, ok, new ConfirmDialog.ButtonListener() {
            @Override
            public void onConfirm() {
                confirmDialog.dismiss();
                // Retry builds a fresh rename dialog, which replaces nameInput.
                showRenameDialog();
            }

            @Override
            public void onSecondButton() {
                confirmDialog.dismiss();
            }

            @Override
            public void onCancel() {
                confirmDialog.dismiss();
            }
        });
        confirmDialog.show();
    }

    private void showSavingProgress() {
        progressDialog = new LoadingDialog(getActivity());
        progressDialog.getMessageView().setVisibility(View.GONE);
        progressDialog.show();

        // Dismiss the progress dialog if nothing else has closed it within 10 seconds
        Observable.timer(10 * 1000, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Long>() {
                    @Override
                    public void call(Long aLong) {
                        // Checks isShowing so that a dialog already closed by an event handler or
                        // by the user is left alone.
                        if (progressDialog != null && progressDialog.isShowing()) {
                            progressDialog.dismiss();
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
        // Unregisters first and then finishes the host activity, so any pause of this fragment
        // closes the whole screen.
        EventBus.getDefault().unregister(this);
        getActivity().finish();
    }

    public void onEventMainThread(DeviceState deviceState) {
        // Reacts only when this fragment's own address disconnects; other states and other sensors
        // are ignored.
        if (deviceState.state == ConnState.DISCONNECTED) {
            if (deviceState.address.equals(deviceAddress)) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }

                SensorManagerActivity activity = (SensorManagerActivity) getActivity();
                // Takes the host's wake lock; onLeftClick releases it.
                activity.acquireWakeLock();
            }
        }
    }

    public void onEventMainThread(SensorRenameEvent event) {
        // The progress dialog is dismissed for every rename event, even one that arrives after the
        // name was already stored.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        // Stores the name still in the input field, not anything carried by the event, and needs
        // the rename dialog to have been opened at least once.
        if (event != null && nameInput != null && !handled) {
            handled = true;
            String newName = nameInput.getText().toString().trim();
            SensorRegistry.getInstance().setSensorValue(deviceAddress, newName);
            ((SensorManagerActivity) getActivity()).acquireWakeLock();
        }
    }

    /**
     * Runs as the forget dialog's listener: it closes the dialog, forgets the sensor, clears the
     * user's stored address, unassigns the sensor from the match session, then shows the timed
     * progress dialog.
     */
    @Override
    public void onClick(View v) {
        if (forgetDialog != null) {
            forgetDialog.dismiss();
        }
        SensorConnectionManager.getInstance().forgetSensor(deviceAddress);
        clearSensorAddress();
        MatchSessionManager.getInstance().unassignSensor(deviceAddress);
        showSavingProgress();
    }

    private void clearSensorAddress() {
        UserRepository repository = new UserRepository();
        // For the session's own user, the address is cleared on the server by sending an empty
        // sensor_address on the io scheduler, with the response ignored and errors only printed.
        if (UserSessionManager.getInstance().getCurrentUser().getSId() == userId) {
            UpdateUserRequest updateUserRequest = new UpdateUserRequest();
            UpdateUserRequest.Settings settings = new UpdateUserRequest.Settings();
            settings.sensor_address = "";
            updateUserRequest.setSettings(settings);
            repository.updateProfile(userId, updateUserRequest)
                    .subscribeOn(Schedulers.io()).observeOn(Schedulers.io())
                    .subscribe(new Subscriber<UpdateUserResponse>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable throwable) {
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onNext(UpdateUserResponse response) {

                        }
                    });
        } else {
            // For any other user, the local record is read, edited and written back, resetting the
            // address and the mount type to 0 together.
            User user = repository.getUser(userId);
            user.setSensorAddress("");
            user.setMountType(0);
            repository.updateUser(user);
        }
    }
}
