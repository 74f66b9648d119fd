/*
 * Drives the account screen: each action shows the view's loading state, runs a repository call on
 * the io scheduler and reports back on the main thread through the AccountView callbacks. start()
 * creates the CompositeSubscription that holds every running request, and destroy() unsubscribes
 * it and drops it, so start() must run before updateUserInfo or changePassword. The view is also
 * the Android Context handed to NetworkErrorHandler on failure, so at runtime it must be a
 * Context. loadUserInfo reads the signed-in user from the session and makes no request.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;
import com.ixbetia.loginsystem.response.ChangePasswordResponse;
import com.ixbetia.loginsystem.response.UpdateAvatarResponse;
import com.ixbetia.tennis.R;
import com.ixbetia.tennis.feature.setting.view.model.AccountModel;

import java.io.File;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action0;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class AccountPresenterImpl implements MvpContracts.AccountPresenter {

    private UserRepository userRepository;

    private MvpContracts.AccountView view;
    /**
     * Null until start() and again after destroy(); every request chain is added here, so one
     * unsubscribe stops them all.
     */
    private CompositeSubscription subscriptions;

    public AccountPresenterImpl(MvpContracts.AccountView view) {
        this.view = view;
        userRepository = new UserRepository();
    }

    @Override
    public void start() {
        // Reuses an existing composite, so a second start() does not orphan requests that are
        // already running.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void destroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
        }
        // Nulling the field makes the next start() build a fresh composite, because an
        // unsubscribed CompositeSubscription immediately unsubscribes anything added to it later.
        subscriptions = null;
    }

    /**
     * Tests one bit of the mask; with single-bit flags the positive check equals a non-zero check.
     * Example: mask 10 (binary 1010) passes flags 2 and 8 and fails 1, 4, 16, 32 and 64.
     */
    private boolean hasFlag(int mask, int flag) {
        return ((mask & flag) > 0);
    }

    @Override
    public void updateUserInfo(AccountModel accountModel, int mask) {
        view.showLoading();
        UpdateUserRequest updateUserRequest = new UpdateUserRequest();
        UpdateUserRequest.User user = new UpdateUserRequest.User();
        // Only fields whose bit is set are copied, so mask 10 fills first_name and gender and
        // leaves the rest unset. Bits: 1 username, 2 first name, 4 last name, 8 gender, 32 height,
        // 64 weight.
        if (hasFlag(mask, 8)) user.gender = accountModel.getGender();
        if (hasFlag(mask, 32)) user.height = accountModel.getHeight();
        if (hasFlag(mask, 64)) user.weight = accountModel.getWeight();
        if (hasFlag(mask, 1)) user.username = accountModel.getUserName();
        if (hasFlag(mask, 2)) user.first_name = accountModel.getFirstName();
        if (hasFlag(mask, 4)) user.last_name = accountModel.getLastName();
        updateUserRequest.setUser(user);
        // Bit 16 (handedness) goes into a separate Settings block, which is attached only when
        // that bit is set.
        if (hasFlag(mask, 16)) {
            UpdateUserRequest.Settings settings = new UpdateUserRequest.Settings();
            settings.handed = accountModel.getHanded();
            updateUserRequest.setSettings(settings);
        }
        subscriptions.add(userRepository
                .updateProfile(accountModel.getSId(), updateUserRequest)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<UpdateUserResponse>() {
                    @Override
                    public void call(UpdateUserResponse updateUserResponse) {
                        view.hideLoading();
                        // A null body, or a status other than 200 or 500, only hides the loading
                        // indicator and fires neither a success nor an error callback.
                        if (updateUserResponse != null) {
                            if (updateUserResponse.getStatus() == 200) {
                                view.onUpdateSuccess();
                            } else if (updateUserResponse.getStatus() == 500) {
                                view.showError(updateUserResponse.getMessage());
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                        // Transport failures go to NetworkErrorHandler with the generic
                        // network-error and retry-later strings, with the view cast to Context.
                        NetworkErrorHandler.handleError((Context) view, throwable, R.string.str_net_error_hint, R.string.str_retry_later);
                    }
                }));
    }

    @Override
    public void changePassword(String oldPwd, String newPwd) {
        view.showLoading();
        // The auth token is read from the session's current user at call time, so a user must be
        // signed in.
        subscriptions.add(userRepository.changePassword(
                oldPwd,
                newPwd,
                UserSessionManager.getInstance().getCurrentUser().getAuthToken())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<ChangePasswordResponse>() {
                    @Override
                    public void call(ChangePasswordResponse response) {
                        view.hideLoading();
                        // Unlike updateUserInfo, any non-200 status is shown as an error with the
                        // server's message.
                        if (response.getStatus() == 200) {
                            view.onPasswordChanged();
                        } else {
                            view.showError(response.getMessage());
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                        NetworkErrorHandler.handleError((Context) view, throwable, R.string.str_net_error_hint, R.string.str_retry_later);
                    }
                }));
    }

    /**
     * Both chains go into subscriptions, so destroy() cancels an upload in progress.
     */
    @Override
    public void uploadAvatar(final long userId, final String sId, final String avatarPath, final String authToken) {
        // Calling start() lets an upload run even if the presenter was never started. The local
        // copy keeps the inner chain on the same composite as the outer one; if destroy() has
        // already run, adding to that unsubscribed composite cancels the inner chain at once.
        start();
        final CompositeSubscription uploadSubscriptions = subscriptions;
        // The outer chain only turns the path into a File on an io thread and emits it once; it
        // does not check that the file exists.
        uploadSubscriptions.add(Observable.create(new Observable.OnSubscribe<File>() {
            @Override
            public void call(Subscriber<? super File> subscriber) {
                subscriber.onNext(new File(avatarPath));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io())
                .subscribe(new Action1<File>() {
                    @Override
                    public void call(File file) {
                        // The later subscribeOn(mainThread) makes showLoading run on the main
                        // thread, while the first subscribeOn keeps the upload on io.
                        uploadSubscriptions.add(userRepository.updateAvatar(userId, sId, authToken, file)
                                .subscribeOn(Schedulers.io())
                                .doOnSubscribe(new Action0() {
                                    @Override
                                    public void call() {
                                        view.showLoading();
                                    }
                                })
                                .subscribeOn(AndroidSchedulers.mainThread())
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Action1<UpdateAvatarResponse>() {
                                    @Override
                                    public void call(UpdateAvatarResponse response) {
                                        view.hideLoading();
                                        // Only status 200 passes the new avatar URL to the view;
                                        // any other status shows the server message.
                                        if (response.getStatus() == 200) {
                                            view.onAvatarUpdated(response.getAvatar_url());
                                        } else {
                                            view.showError(response.getMessage());
                                        }
                                    }
                                }, new Action1<Throwable>() {
                                    @Override
                                    public void call(Throwable throwable) {
                                        view.hideLoading();
                                        NetworkErrorHandler.handleError((Context) view, throwable, R.string.str_net_error_hint, R.string.str_retry_later);
                                    }
                                }));
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // Failures of the outer File step are only printed and never reach the
                        // view, so the loading indicator is not involved.
                        throwable.printStackTrace();
                    }
                }));
    }

    @Override
    public void loadUserInfo() {
        // Reads the cached session user synchronously: no request is made and no loading state is
        // shown.
        view.showUserInfo(UserSessionManager.getInstance().getCurrentUser());
    }
}
