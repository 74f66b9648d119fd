/*
 * Backs the settings screen and reports each result through the SettingsView. Unit changes are
 * saved on an io thread, capture settings are written to preferences synchronously, and feedback
 * is uploaded through ReportUploader. Only sendFeedback uses the CompositeSubscription, so only it
 * needs start() first and only it is cancelled by destroy(). On failure the view is cast to
 * Context for NetworkErrorHandler.
 */
package unnamed;

import android.content.Context;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.response.CommonResponse;
import com.ixbetia.tennis.R;
import com.ixbetia.toolbox.util.UnitUtil;
import com.ixbetia.zplcommon.CommonEventEmitter;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class SettingsPresenterImpl implements MvpContracts.SettingsPresenter {

    MvpContracts.SettingsView view;
    private CompositeSubscription subscriptions;
    private final UserRepository userRepository = new UserRepository();
    private final ReportUploader feedbackRepository = new ReportUploader();

    public SettingsPresenterImpl(MvpContracts.SettingsView view) {
        this.view = view;
    }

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
        }
        subscriptions = null;
    }

    @Override
    public void saveUnit(UnitUtil.UNIT unit) {
        view.showLoading();
        // This chain is never added to subscriptions, so it works without start() and is not
        // cancelled by destroy().
        Observable.create(new Observable.OnSubscribe<Void>() {
            @Override
            public void call(Subscriber<? super Void> subscriber) {
                User user = UserSessionManager.getInstance().getCurrentUser();
                // Stores the enum ordinal (the second constant is saved as 1), then persists the
                // user and sets the global unit.
                user.setUnit(unit.ordinal());
                userRepository.updateUser(user);
                UnitUtil.setUnit(unit);

                CommonEventEmitter eventEmitter = CommonEventEmitter.getInstance();
                // The emitter may be absent; when present, it receives the unit read back from
                // UnitUtil.
                if (eventEmitter != null) eventEmitter.setCurrentUnit(UnitUtil.getUnit().ordinal());
                // Emits once without onCompleted, which is enough to trigger the success callback.
                subscriber.onNext(null);
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void o) {
                        view.onSaveSuccess();
                        view.hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                        NetworkErrorHandler.handleError((Context) view, throwable, R.string.str_net_error_hint, R.string.str_retry_later);
                    }
                });
    }

    @Override
    public void saveCaptureSettings(int showScoreLength, int manualCaptureQuality, int autoCaptureQuality) {
        // Writes the three preferences on the calling thread, so loading is shown and hidden
        // within this call and there is no error path.
        view.showLoading();

        SharedPrefs.getInstance().putInt(R.string.pref_capture_length, showScoreLength);
        SharedPrefs.getInstance().putInt(R.string.pref_manual_capture_quality, manualCaptureQuality);
        SharedPrefs.getInstance().putInt(R.string.pref_smart_capture_quality, autoCaptureQuality);
        view.onSaveSuccess();
        view.hideLoading();
    }

    @Override
    public void sendFeedback(String message, Context context) {
        view.showLoading();
        // Requires start(), because the chain is added to subscriptions; the device id is built
        // with a fixed app tag, and the last argument is the constant string "3".
        subscriptions.add(feedbackRepository
                .uploadReport(
                        message,
                        DeviceInfo.getDeviceId(context, "ZeppTennis"),
                        context.getPackageName(),
                        String.valueOf(3))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<CommonResponse>() {
                    @Override
                    public void call(CommonResponse response) {
                        // Status 200 reuses onSaveSuccess, and any other status shows the server
                        // message; in both cases loading is hidden only after that callback.
                        if (response.getStatus() == 200) {
                            view.onSaveSuccess();
                        } else {
                            view.showError(response.getMessage());
                        }
                        view.hideLoading();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        view.hideLoading();
                        NetworkErrorHandler.handleError((Context) view, throwable, R.string.str_net_error_hint, R.string.str_retry_later);
                    }
                }));
    }
}
