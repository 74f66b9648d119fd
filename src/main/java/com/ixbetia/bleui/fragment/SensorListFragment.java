/*
 * Lists nearby sensors for the user named in the arguments and drives connecting one of them. A
 * Handler loop rebuilds the list from SensorRegistry every 2.5 seconds, ordering connected sensors
 * first, then connecting ones, then the rest, and disconnecting any extra connected sensor.
 * SensorListAdapter reports taps through onSensorConnect and onSensorDisconnect; onSensorConnect
 * records connectingAddress, which onEventMainThread(DeviceState) then watches for CONNECTED,
 * ERROR or DISCONNECTED. On success the address is saved for the user, mount or profile screens
 * may open, and the host is finished after one second. EventBus and BleScanner run only between
 * onResume and onPause, and pausing also finishes the host.
 */
package com.ixbetia.bleui.fragment;

import de.greenrobot.event.EventBus;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.OnClick;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;
import com.ixbetia.ble.ZeppSensor;
import com.ixbetia.ble.data.ConnState;
import com.ixbetia.bleui.activity.FirmwareUpdateActivity;
import com.ixbetia.bleui.activity.SensorManagerActivity;
import com.ixbetia.fonts.FontTextView;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.onboarding.view.SelectMountActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

import unnamed.AppNavigator;
import unnamed.BaseFragment2;
import unnamed.BleScanner;
import unnamed.DeviceState;
import unnamed.DisplayUtil;
import unnamed.Logger;
import unnamed.SensorConnectionManager;
import unnamed.SensorInfo;
import unnamed.SensorListAdapter;
import unnamed.SensorRegistry;
import unnamed.SensorStateEvent;
import unnamed.UserRepository;
import unnamed.UserSessionManager;

public class SensorListFragment extends BaseFragment2 implements SensorListAdapter.Listener {

    private final String tag = getClass().getSimpleName();
    /**
     * Delay between list rebuilds; after each rebuild the loop reposts itself with this delay.
     */
    private final long refreshIntervalMs = 2500;
    private final int MSG_REFRESH = 1;
    private final int MSG_FINISH = 2;
    @BindView(R.id.rv_listview)
    RecyclerView mRecyclerView;
    @BindView(R.id.pb_loading)
    ProgressBar mPbLoading;
    @BindView(R.id.btn_cannot_find_sensor)
    FontTextView mCantFindSensorBtn;
    @BindView(R.id.container_sensorlist)
    View mContainerSensorList;
    @BindView(com.ixbetia.ble.R.id.tv_title)
    FontTextView mTvTitle;

    private String deviceAddress;
    /**
     * Raw list of sensor names to hide, matched against ZeppSensor.getName(); null hides nothing.
     */
    private ArrayList excludedAddresses;
    private SensorListAdapter adapter;
    private long userId;
    private String userName;
    private boolean onlyShowHeadSensor = false;
    private int fromWhere = SensorManagerActivity.FROM_DEFAULT;
    /**
     * Name of the sensor a connection is expected for. It is set by onSensorConnect, and by
     * refreshSensorList whenever it sees a CONNECTING sensor, and it is cleared on failure. Only
     * DeviceState events for this name are acted on.
     */
    private String connectingAddress;
    private UserRepository userManager;

    /**
     * The no-argument Handler uses the looper of the thread that creates the fragment. MSG_REFRESH
     * reschedules itself until onPause removes all messages. MSG_FINISH closes the host with a
     * result saying no failure toast is needed.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case MSG_REFRESH:
                    refreshSensorList();
                    handler.sendEmptyMessageDelayed(MSG_REFRESH, refreshIntervalMs);
                    break;

                case MSG_FINISH:
                    Intent data = new Intent();
                    data.putExtra("is_show_connect_fail_toast", false);
                    getActivity().setResult(Activity.RESULT_OK, data);
                    getActivity().finish();
                    break;
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_sensorlist, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without arguments every field keeps its default: no excluded names, userId 0,
        // FROM_DEFAULT and the head-sensor filter off.
        Bundle bundle = getArguments();
        if (bundle != null) {
            deviceAddress = bundle.getString("device_address");
            Logger.logDebug("SensorListFragment", "match data .. arguments " + deviceAddress);
            excludedAddresses = (ArrayList) bundle.getSerializable("device_address_list");
            userId = bundle.getLong("user_id");
            userName = bundle.getString("user_name");
            fromWhere = bundle.getInt("from_where");
            onlyShowHeadSensor = bundle.getBoolean("only_show_head_sensor", false);
        }
        userManager = new UserRepository();
        initView();
        // The first rebuild runs right away; later ones follow every refreshIntervalMs.
        handler.sendEmptyMessage(MSG_REFRESH);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Registration and scanning start here and are undone in onPause, so events arrive only
        // while the fragment is resumed.
        EventBus.getDefault().register(this);
        BleScanner.getInstance().start();
    }

    @Override
    public void onPause() {
        super.onPause();
        EventBus.getDefault().unregister(this);
        BleScanner.getInstance().stop();
        // Stops the refresh loop and any pending delayed finish.
        handler.removeCallbacksAndMessages(null);
        getActivity().finish();
    }

    private void initView() {
        mRecyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setScrollbarFadingEnabled(false);
        // The adapter starts empty; refreshSensorList supplies the rows.
        adapter = new SensorListAdapter(getActivity(), userId, new ArrayList<ZeppSensor>(), this);
        mRecyclerView.setAdapter(adapter);
        mPbLoading.setVisibility(View.VISIBLE);
        mCantFindSensorBtn.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
        // The title changes only when connecting for another user whose name is known; otherwise
        // the layout's title stays.
        if (SensorManagerActivity.FROM_OTHER_USER == fromWhere && !TextUtils.isEmpty(userName)) {
            mTvTitle.setText(getString(R.string.s_connect_sombody_sensor, userName));
        }
    }

    @OnClick(R.id.btn_cannot_find_sensor)
    public void onClickNotFindSensor() {
        showNotFindSensorPopup();
    }

    @OnClick(R.id.iv_how_to_find_sensor)
    public void onClickHowToFindSensor() {
    }

    private void showNotFindSensorPopup() {
        View vg = LayoutInflater.from(getActivity()).inflate(R.layout.popup_not_find_sensor, null);

        final PopupWindow popup = new PopupWindow(vg, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        popup.setBackgroundDrawable(new BitmapDrawable());
        popup.setOutsideTouchable(true);
        popup.setFocusable(true);

        int[] locationBtn = new int[2];
        mCantFindSensorBtn.getLocationOnScreen(locationBtn);

        int[] locationSensor = new int[2];
        mContainerSensorList.getLocationOnScreen(locationSensor);

        // The bottom padding is the screen height minus the button's y, minus the list container's
        // y, minus 5dp. Example: screen 1920px, button at y 1600, container at y 200 and density 3
        // give 1920 - 1600 - 200 - 15 = 105px.
        vg.setPadding(0, 0, 0, (int) (DisplayUtil.getScreenHeight(getActivity()) - locationBtn[1] - locationSensor[1] - 5.0F * DisplayUtil.getDensity(getActivity())));
        // Any touch dismisses the popup; returning false lets the popup go on handling the touch
        // normally.
        popup.setTouchInterceptor(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                popup.dismiss();
                return false;
            }
        });
        popup.showAtLocation(mCantFindSensorBtn, Gravity.LEFT | Gravity.TOP, 0, 0);
    }

    /**
     * Rebuilds the rows from a registry snapshot. Null entries and excluded names are skipped, and
     * so are types 0x4a and 0x4b when onlyShowHeadSensor is set. The first CONNECTED sensor in map
     * iteration order is kept, and each later one is disconnected and dropped. Each group is
     * sorted by ZeppSensor's natural ordering. Example: A and B connected, C connecting and D idle
     * yield A, C, D, with B disconnected.
     */
    private void refreshSensorList() {
        List<ZeppSensor> list = new ArrayList<>();
        List<ZeppSensor> connectedList = new ArrayList<>();
        List<ZeppSensor> connectingList = new ArrayList<>();
        List<ZeppSensor> normalList = new ArrayList<>();
        List<ZeppSensor> connected = new ArrayList<>();
        Map<String, ZeppSensor> sensorMap = SensorRegistry.getInstance().getSensorsSnapshot();
        int count = sensorMap.size();
        if (count > 0) {
            for (ZeppSensor sensor : sensorMap.values()) {
                if (sensor == null) {
                    continue;
                }

                if (excludedAddresses != null && excludedAddresses.contains(sensor.getName())) {
                    continue;
                }

                if (onlyShowHeadSensor && (sensor.getType() == 0x4a || sensor.getType() == 0x4b)) {
                    continue;
                }

                ConnState state = SensorConnectionManager.getInstance().getConnState(sensor.getName());

                // only one sensor may stay connected at a time
                if (state == ConnState.CONNECTED && connected.size() >= 1) {
                    SensorConnectionManager.getInstance().disconnectSensor(sensor.getName());
                    continue;
                }

                sensor.setState(state);

                if (state == ConnState.CONNECTED) {
                    connected.add(sensor);
                    connectedList.add(sensor);
                } else if (state == ConnState.CONNECTING) {
                    // With several CONNECTING sensors, the last one iterated becomes
                    // connectingAddress.
                    connectingAddress = sensor.getName();
                    connectingList.add(sensor);
                } else {
                    normalList.add(sensor);
                }
            }
        }

        Collections.sort(connectingList);
        Collections.sort(connectedList);
        Collections.sort(normalList);

        list.addAll(connectedList);
        list.addAll(connectingList);
        list.addAll(normalList);

        // The whole data set is replaced and redrawn on every tick.
        adapter.setSensors(list);
        adapter.notifyDataSetChanged();
    }

    /**
     * greenrobot EventBus delivers onEventMainThread methods on the main thread; only enabled
     * SensorInfo events cause a scroll.
     */
    public void onEventMainThread(SensorInfo event) {
        if (event != null && event.enabled) {
            scrollToSensor(event.address);
        }
    }

    /**
     * Linear search by name over the adapter's current rows. An unknown name leaves the list
     * untouched; otherwise the row is scrolled into view and rebound.
     */
    public void scrollToSensor(String sensorAddress) {
        int pos = 0;
        boolean found = false;
        for (ZeppSensor sensor : adapter.getSensors()) {
            if (sensor.getName().equals(sensorAddress)) {
                found = true;
                break;
            }
            pos++;
        }

        if (found) {
            mRecyclerView.scrollToPosition(pos);
            adapter.notifyItemChanged(pos);
        }
    }

    public void onEventMainThread(DeviceState deviceState) {
        Logger.logDebug(tag, "sensor list: " + deviceState.address + " ,user id " + userId + " , state = " + deviceState.state + " lastConnectSensor " + connectingAddress);

        // Events for other sensors are only logged, and a CONNECTING state needs no action.
        if (deviceState.address.equals(connectingAddress)) {
            if (deviceState.state == ConnState.CONNECTED) {
                onConnectionSuccess(deviceState.address);
            } else if (deviceState.state == ConnState.ERROR) {
                finishWithConnectFailure();
            } else if (deviceState.state == ConnState.DISCONNECTED) {
                refreshSensorList();
            } else if (deviceState.state == ConnState.CONNECTING) {
            }
        }
    }

    /**
     * Clears the expected name first, so later events for that sensor are ignored; if the fragment
     * is detached, no result is set.
     */
    private void finishWithConnectFailure() {
        connectingAddress = null;
        Activity activity = getActivity();
        if (activity != null) {
            Intent data = new Intent();
            data.putExtra("is_show_connect_fail_toast", true);
            activity.setResult(Activity.RESULT_OK, data);
            activity.finish();
        }
    }

    /**
     * The old address and mount type are read before the new address is stored, so both values can
     * be passed to the mount prompt. For the signed-in user the change goes to the server through
     * updateSensorAddress; for any other user it is written to the local record held by
     * UserRepository.
     */
    public void onConnectionSuccess(String sensorAddr) {
        Logger.logDebug(tag, "onConnectionSuccess, sensorAddr=" + sensorAddr + ", mUserSId=" + userId);
        String oldSensor;
        int mountType;
        if (UserSessionManager.getInstance().getCurrentUser().getSId() == userId) {
            oldSensor = UserSessionManager.getInstance().getCurrentUser().getSensorAddress();
            mountType = UserSessionManager.getInstance().getCurrentUser().getMountType();
            updateSensorAddress(sensorAddr);
        } else {
            User u = userManager.getUser(userId);
            oldSensor = u.getSensorAddress();
            mountType = u.getMountType();
            u.setSensorAddress(sensorAddr);
            userManager.updateUser(u);
        }
        promptMountSelection(mountType, oldSensor, sensorAddr);
        EventBus.getDefault().post(new SensorStateEvent(userId, sensorAddr, ConnState.CONNECTED));

        // MSG_FINISH closes the host after one second unless onPause removes it first; onPause
        // itself also finishes the host.
        handler.sendEmptyMessageDelayed(MSG_FINISH, 1000l);
    }

    /**
     * Does nothing when the screen was opened with FROM_NO_MOUNT_PROMPT. When tryOpenSelectMount
     * returns false, the user is loaded on an io thread and tryOpenCompleteProfile is called on
     * the main thread; errors are only printed.
     */
    private void promptMountSelection(int mountType, String oldSensor, String sensorAddr) {
        if (fromWhere != SensorManagerActivity.FROM_NO_MOUNT_PROMPT) {
            if (!AppNavigator.tryOpenSelectMount(getActivity(), userId, mountType, oldSensor, sensorAddr, SelectMountActivity.SOURCE_SENSOR_LIST)) {
                Observable.create(new Observable.OnSubscribe<User>() {
                    @Override
                    public void call(Subscriber<? super User> subscriber) {
                        subscriber.onNext(userManager.getUser(userId));
                    }
                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<User>() {
                            @Override
                            public void call(User user) {
                                AppNavigator.tryOpenCompleteProfile(getActivity(), user, 1);
                            }
                        }, new Action1<Throwable>() {
                            @Override
                            public void call(Throwable throwable) {
                                throwable.printStackTrace();
                            }
                        });
            }
        }
    }

    /**
     * Sends only the sensor_address setting. Subscription and observation both run on io and the
     * response is ignored, so the caller never waits for it.
     */
    private void updateSensorAddress(String sensorAddr) {
        UpdateUserRequest request = new UpdateUserRequest();
        UpdateUserRequest.Settings settings = new UpdateUserRequest.Settings();
        settings.sensor_address = sensorAddr;
        request.setSettings(settings);
        userManager.updateProfile(userId, request)
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<UpdateUserResponse>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                    }

                    @Override
                    public void onNext(UpdateUserResponse updateProfileResponse) {
                    }
                });
    }

    /**
     * The spinner is visible exactly while the fragment is shown.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            mPbLoading.setVisibility(View.VISIBLE);
        } else {
            mPbLoading.setVisibility(View.GONE);
        }
    }

    /**
     * Sets connectingAddress before posting CONNECTING, so the DeviceState events that follow are
     * matched. For the signed-in user, choosing a sensor other than the stored one resets the
     * mount type to 0 before the new address is saved; choosing the same one keeps the mount type.
     */
    @Override
    public void onSensorConnect(String address) {
        connectingAddress = address;
        if (UserSessionManager.getInstance().getCurrentUser().getSId() == userId) {
            User user = userManager.getUser(userId);
            if (!address.equals(user.getSensorAddress())) {
                user.setMountType(0);
            }
            user.setSensorAddress(address);
            userManager.updateUser(user);
        }
        EventBus.getDefault().post(new SensorStateEvent(userId, address, ConnState.CONNECTING));

        mRecyclerView.scrollToPosition(0);
    }

    /**
     * Opens FirmwareUpdateActivity for the tapped address under the "device_address" key, then
     * finishes the host.
     */
    @Override
    public void onSensorDisconnect(String address) {
        Intent intent = new Intent(getActivity(), FirmwareUpdateActivity.class);
        intent.putExtra("device_address", address);
        startActivity(intent);
        getActivity().finish();
    }


}
