/*
 * Base for the sign-up screens: it wraps each screen in a SlidingFrameLayout whose first child is
 * a full-screen background image. It also provides a blurred-background helper, one shared loading
 * dialog, navigation through a FragmentNavigator and a generic response subscriber. Subclasses
 * call super.onCreateView, add their content view as the next child, then call applyBlurBackground
 * from onViewCreated. Requests subscribe with ResponseSubscriber, which closes the dialog and
 * sends status 200 to onResponse and any other status to onHttpFailure.
 */
package unnamed;

import android.app.Fragment;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ixbetia.loginsystem.R;
import com.ixbetia.loginsystem.activity.LoginActivity;
import com.ixbetia.loginsystem.response.BaseResponse;
import com.ixbetia.loginsystem.view.SlidingFrameLayout;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

public class BaseFragment extends Fragment {

    /**
     * Set in onCreate from getTransitionType, so a subclass that overrides that method changes it
     * before onCreateView runs.
     */
    protected int transitionType;

    private final String tag = this.getClass().getSimpleName();
    private LoadingDialog progressDialog;

    /**
     * Obtained in onCreate, so navigateTo must not be called before onCreate.
     */
    private FragmentNavigator navigator;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        navigator = FragmentNavigator.getInstance(getFragmentManager());
        transitionType = getTransitionType();
    }

    /**
     * Transition animation between fragment.
     * @return style.
     */
    protected int getTransitionType() {
        return 2;
    }

    @Override
    @NonNull
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        // The background image is added first so it stays at index 0 under whatever a subclass
        // adds; applyBlurBackground depends on that order.
        SlidingFrameLayout rootView = new SlidingFrameLayout(getActivity());
        ImageView backgroundView = new ImageView(getActivity());
        backgroundView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        rootView.addView(backgroundView, DisplayUtil.getScreenWidth(getActivity()), DisplayUtil.getScreenHeight(getActivity()));
        return rootView;
    }

    /**
     * Shows a blurred background image and darkens the content view.
     * @param view root layout created in onCreateView.
     */
    protected void applyBlurBackground(View view) {
        // Assumes the layout from onCreateView with a subclass content view added at index 1; that
        // content view is what gets darkened.
        final SlidingFrameLayout root = (SlidingFrameLayout) view;
        final ImageView backgroundImg = (ImageView) root.getChildAt(0);
        final View maskView = root.getChildAt(1);

        Observable.create(new Observable.OnSubscribe<Bitmap>() {
            @Override
            public void call(Subscriber<? super Bitmap> subscriber) {
                // Runs on the io scheduler, so loading and blurring happen off the main thread and
                // only setImageBitmap is delivered back on the main thread.
                Bitmap bitmap = BitmapUtils.loadBitmap(getActivity(), LoginSession.getInstance().getTextColor());
                bitmap = ImageBlurUtils.blur(getActivity(), bitmap);
                subscriber.onNext(bitmap);
            }
        }).subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(new Action1<Bitmap>() {
                @Override
                public void call(Bitmap bitmap) {
                    backgroundImg.setImageBitmap(bitmap);
                }
            }, new Action1<Throwable>() {
                @Override
                public void call(Throwable throwable) {
                    throwable.printStackTrace();
                }
            });

        // Set at once on the main thread, apart from the async blur, so the content is darkened
        // even before the image arrives.
        maskView.setBackgroundColor(getResources().getColor(R.color.grey_black_alpha_70));
    }

    protected LoginActivity getLoginActivity() {
        return (LoginActivity) getActivity();
    }

    protected void showProgress() {
        // Built once and reused; its content view is hidden and neither back nor an outside touch
        // dismisses it, so only hideProgress closes it.
        if (progressDialog == null) {
            progressDialog = new LoadingDialog(getActivity());
            View progressBg = progressDialog.getContentView();
            progressBg.setVisibility(View.GONE);
            progressDialog.setCancelable(false);
            progressDialog.setCanceledOnTouchOutside(false);
        }
        progressDialog.show();
    }

    protected void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * @param clazz need navigate to.
     */
    protected void navigateTo(Class<? extends BaseFragment> clazz) {
        navigator.navigateTo(clazz);
    }

    /**
     * @param clazz need navigate to.
     * @param bundle data.
     */
    protected void navigateTo(Class<? extends BaseFragment> clazz, Bundle bundle) {
        navigator.navigateTo(clazz, bundle);
    }

    protected void popAllBackStack() {
        // Pops once per counted entry, e.g. a count of 3 issues three popBackStack calls.
        for (int i = getFragmentManager().getBackStackEntryCount(); i>0; i--) {
           getFragmentManager().popBackStack();
        }
    }

    /**
     * Extends raw Subscriber, so onNext receives Object and casts it to T.
     */
    public abstract class ResponseSubscriber<T extends BaseResponse> extends Subscriber {
        /**
         * Captured when the subscriber is constructed, so it is the activity attached at that
         * moment.
         */
        private Context context = getActivity();

        @Override
        public void onNext(Object o) {
            handleResponse((T) o);
        }

        @Override
        public void onCompleted() {
            onRequestCompleted();
        }

        @Override
        public void onError(Throwable e) {
            // Shows the generic network-error hints, then closes the dialog, then calls the
            // subclass hook.
            NetworkErrorHandler.handleError(context, e, R.string.str_net_error_hint, R.string.str_retry_later);
            hideProgress();
            onRequestError(e);
        }

        public void handleResponse(T response) {
            hideProgress();
            // Only 200 counts as success; e.g. 422 goes to onHttpFailure, which logs and shows the
            // server message unless it is overridden.
            if (response.getStatus() == 200) {
                onResponse((T) response);
            } else {
                onHttpFailure(response, response.getStatus());
            }
        }

        /**
         * execute when request is completed, called from onCompleted
         */
        protected void onRequestCompleted() {

        }

        /**
         * execute when request is failed, called from onError
         * @param error the failure
         */
        protected void onRequestError(Throwable error) {

        }

        protected void onHttpFailure(T response, int status) {
            Logger.logError(tag, "onHttpFail, status=%s, msg=%s", status, response.getMessage());
            SnackbarUtil.showSnackbar(getActivity(), response.getMessage(), null);

        }

        /**
         * execute when server response is successful
         * @param response response
         */
        abstract void onResponse(T response);
    }
}
