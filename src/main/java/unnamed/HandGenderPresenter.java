/*
 * A presenter that loads a user for display and sends edited height, weight and handedness to the
 * server. loadUser and saveUser both add their work to a CompositeSubscription that exists only
 * between start and destroy, so they must be called after start. destroy unsubscribes anything
 * still running. Lookups and network work run on the io scheduler, and results come back on the
 * main thread.
 */
package unnamed;

import com.ixbetia.baseapp.data.dbentity.User;
import com.ixbetia.baseapp.net.request.UpdateUserRequest;
import com.ixbetia.baseapp.net.response.UpdateUserResponse;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

public class HandGenderPresenter implements HandGenderContract.Presenter {
    private HandGenderContract.View view;
    private final UserRepository userRepository;
    private CompositeSubscription subscriptions;
    private final long userId;

    public HandGenderPresenter(HandGenderContract.View view, long userId) {
        this.view = view;
        // The view gets a reference to this presenter as soon as the presenter is built.
        this.view.bindPresenter(this);
        userRepository = new UserRepository();
        this.userId = userId;
    }

    @Override
    public void start() {
        // Calling start again keeps the existing subscriptions.
        if (subscriptions == null) {
            subscriptions = new CompositeSubscription();
        }
    }

    @Override
    public void destroy() {
        if (subscriptions != null) {
            subscriptions.unsubscribe();
            // Set to null so a later start makes a fresh one. An unsubscribed
            // CompositeSubscription would unsubscribe anything added to it afterwards.
            subscriptions = null;
        }
    }

    @Override
    public void saveUser(User user) {
        // Only height, weight and handedness are copied from the User. No other fields are sent.
        UpdateUserRequest request = new UpdateUserRequest();
        UpdateUserRequest.User u = new UpdateUserRequest.User();
        u.height = user.getHeight();
        u.weight = user.getWeight();
        UpdateUserRequest.Settings settings = new UpdateUserRequest.Settings();
        settings.handed = user.getHanded();
        request.setSettings(settings);
        request.setUser(u);

        // The request is keyed by the user's SId. The reply is cast to UpdateUserResponse and
        // otherwise ignored, and errors are dropped, so the view never hears the outcome.
        subscriptions.add(userRepository.updateProfile(user.getSId(), request)
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Object>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Object o) {
                        handleUpdateResponse((UpdateUserResponse) o);
                    }

                    private void handleUpdateResponse(UpdateUserResponse response) {
                        // just update server
                    }
                }));
        // Reports the save as done right after the request is subscribed, before the server has
        // answered.
        view.onSaved();
    }

    @Override
    public void loadUser() {
        subscriptions.add(Observable.create(new Observable.OnSubscribe<User>() {
            @Override
            public void call(Subscriber<? super User> subscriber) {
                // When the ids match, the session's current user is returned directly. Any other
                // id is read through the repository on the io thread.
                if (userId == UserSessionManager.getInstance().getCurrentUser().getSId()) {
                    subscriber.onNext(UserSessionManager.getInstance().getCurrentUser());
                } else {
                    subscriber.onNext(userRepository.getUser(userId));
                }
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<User>() {
                    @Override
                    public void call(User user) {
                        view.showUser(user);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        // An exception from the lookup reaches this point, is logged and shows the
                        // error on the view.
                        throwable.printStackTrace();
                        view.showError();
                    }
                }));
    }
}
