/*
 * A presenter for choosing a sensor mount type, a sensor address and a current racket, and for
 * saving them. The setters record values and mark in pendingResults which requests a save needs. A
 * sensor address or a valid mount type needs a profile update, and a non-zero racket id needs a
 * current-racket call. saveSettings resets those marks to false, stores the mount type locally and
 * sends each marked request. It calls onAllSaved once every mark has turned true, or at once when
 * none is marked. start must run first, because the requests are added to subscriptions.
 */
package unnamed;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.data.dbentity.UserRacket;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.response.BaseResponse;
import com.ixbetia.tennis.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class MountPresenter implements MountContract.Presenter {
    private MountContract.View view;
    private final RacketRepository racketRepository;
    private final UserRepository userRepository;
    private final User user;
    private CompositeSubscription subscriptions;
    private String sensorAddress;
    /**
     * Maps a request key to its success flag. A key is present only when a save needs that
     * request, and its value turns true when the reply has status 200.
     */
    private Map<Integer, Boolean> pendingResults;
    /**
     * Defaults to 0, which isValidMountType rejects.
     */
    private int mountType;
    private long racketId;

    public MountPresenter(MountContract.View view, User user) {
        this.view = view;
        this.view.bindPresenter(this);
        racketRepository = new RacketRepository();
        userRepository = new UserRepository();
        this.user = user;
        pendingResults = new HashMap<>();
    }

    /**
     * Keys for pendingResults. The mount type and the sensor address travel in the same profile
     * request, so they share REQ_SENSOR_ADDRESS.
     */
    private static final int REQ_SENSOR_ADDRESS = 1;
    private static final int REQ_RACKET_ID = 2;

    @Override
    public void start() {
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void destroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            subscriptions = null;
        }
    }

    /**
     * Builds three rows: flex, pro and insert, with the matching row selected. Insert is selected
     * for type 3 or 4, and any other type leaves all three unselected.
     */
    public List<MountAdapter.MountItem> buildMountItems(int selectedType) {
        List<MountAdapter.MountItem> mountItems = new ArrayList<>();
        mountItems.add(new MountAdapter.MountItem(
                R.drawable.mounttype_flex, R.string.s_flex_mount, selectedType == 1));
        mountItems.add(new MountAdapter.MountItem(
                R.drawable.mounttype_pro, R.string.s_pro_mount, selectedType == 2));
        mountItems.add(new MountAdapter.MountItem(
                R.drawable.mounttype_insert, R.string.s_insert_mount, selectedType == 3 || selectedType == 4));
        return mountItems;
    }

    @NonNull
    private UpdateUserRequest buildSettingsRequest() {
        UpdateUserRequest request = new UpdateUserRequest();
        UpdateUserRequest.Settings settings = new UpdateUserRequest.Settings();
        // Fields with no value are left unset, so the request carries only what was chosen. For
        // example, mountType 0 with an address sends just the address.
        if (!TextUtils.isEmpty(sensorAddress)) {
            settings.sensor_address = sensorAddress;
        }
        if (isValidMountType(mountType)) {
            settings.mount_type = mountType;
        }
        request.setSettings(settings);
        return request;
    }

    public void saveSettings() {
        view.showLoading();
        resetPending();
        UpdateUserRequest request = buildSettingsRequest();
        // The mount type is written to the local user before any reply, even when it is invalid or
        // no request is sent.
        persistMountType();

        if (pendingResults.containsKey(REQ_SENSOR_ADDRESS)) {
            // The profile request is keyed by the SId of the User given to the constructor.
            subscriptions.add(userRepository.updateProfile(user.getSId(), request)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createResponseSubscriber(REQ_SENSOR_ADDRESS)));
        }
        if (pendingResults.containsKey(REQ_RACKET_ID)) {
            subscriptions.add(racketRepository.setCurrentRacket(racketId)
                    .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                    .subscribe(createResponseSubscriber(REQ_RACKET_ID)));
        }

        // With nothing to send, success is reported at once.
        if (pendingResults.size() == 0) {
            view.onAllSaved();
        }
    }

    public void loadRacket(long id, int mountType) {
        view.showLoading();
        // This subscription is not added to subscriptions, so destroy does not cancel it.
        racketRepository.loadRacketById(id, mountType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                        view.onLoadFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleRacket((UserRacket) o);
                    }

                    private void handleRacket(UserRacket o) {
                        view.hideLoading();
                        view.showRacket(o);
                    }
                });
    }

    public void applyRacketMount(long racketId, int mountType) {
        // A non-zero racket id passes true as the favorite flag, and zero passes false. A true
        // result tells the view to show the mountType passed in here. A false result or an error
        // reports a mount failure.
        racketRepository.setRacketFavorite(racketId != 0, racketId, mountType)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        view.hideLoading();
                        view.onMountFailed();
                    }

                    @Override
                    public void onNext(Object o) {
                        handleResult((Boolean) o);
                    }

                    private void handleResult(Boolean result) {
                        view.hideLoading();
                        if (result) {
                            view.showMountSelection(mountType);
                        } else {
                            view.onMountFailed();
                        }
                    }
                });
    }

    public void setUserMountType(long userId, int mountType) {
        // Reads, changes and writes the stored user synchronously on the calling thread. This
        // local user shadows the field, so the User given to the constructor is not touched.
        User user = userRepository.getUser(userId);
        user.setMountType(mountType);
        userRepository.updateUser(user);
    }

    @NonNull
    private <T extends BaseResponse> Subscriber<T> createResponseSubscriber(final int event) {
        return new Subscriber<T>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                view.hideLoading();
                view.onSaveFailed();
            }

            @Override
            public void onNext(T o) {
                handleResponse(o);
            }

            private void handleResponse(T response) {
                view.hideLoading();
                if (response.getStatus() == 200) {
                    pendingResults.put(event, true);
                    if (allSucceeded()) {
                        view.onAllSaved();
                    }
                } else {
                    view.onSaveFailed();
                }
            }
        };
    }

    private boolean allSucceeded() {
        // Returns true when no flag is false, which includes an empty map.
        for (boolean result : pendingResults.values()) {
            if (!result) {
                return false;
            }
        }

        return true;
    }

    private void persistMountType() {
        user.setMountType(mountType);
        userRepository.updateUser(user);
    }

    private void resetPending() {
        // Only values change and keys stay, so setting a value during this iteration is allowed.
        // Keys are never removed, so a request marked for an earlier save is sent again on every
        // later save.
        for (Map.Entry<Integer, Boolean> entry : pendingResults.entrySet()) {
            pendingResults.put(entry.getKey(), false);
        }
    }

    private boolean isValidMountType(int mountType) {
        return mountType == 1 || mountType == 2 || mountType == 3;
    }

    public void setSensorAddress(String sensorAddress) {
        this.sensorAddress = sensorAddress;
        // An empty or null address adds no key, but a key marked earlier stays.
        if (!TextUtils.isEmpty(this.sensorAddress)) {
            pendingResults.put(REQ_SENSOR_ADDRESS, false);
        }
    }

    public void setMountType(int mountType) {
        this.mountType = mountType;
        if (isValidMountType(mountType)) {
            // A valid mount type needs the profile request too, since buildSettingsRequest puts it
            // in the same settings.
            pendingResults.put(REQ_SENSOR_ADDRESS, false);
        }
    }

    public void setRacketId(long racketId) {
        this.racketId = racketId;
        // A racket id of 0 means no racket and marks nothing.
        if (racketId != 0) {
            pendingResults.put(REQ_RACKET_ID, false);
        }
    }
}
