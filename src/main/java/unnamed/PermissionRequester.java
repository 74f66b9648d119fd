/*
 * Wraps PermissionManager so callers get plain callbacks instead of an Rx stream.
 * requestPermissions asks only for permissions not yet granted, reports each denial through
 * onPermissionResult, and calls onAllGranted once every named permission is granted. A single
 * shared instance, created lazily by the holder class on first use, serves all callers.
 */
package unnamed;

import android.content.Context;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action0;
import rx.functions.Action1;

public class PermissionRequester {


    private static final class SingletonHolder {

        public static final PermissionRequester instance = new PermissionRequester();

        private SingletonHolder() {

        }
    }

    /**
     * The context is ignored; both overloads return the same instance.
     */
    public static PermissionRequester getInstance(Context context) {
        return SingletonHolder.instance;
    }

    public static PermissionRequester getInstance() {
        return SingletonHolder.instance;
    }

    public interface PermissionCallback {

        void onPermissionResult(Permission permission);

        void onAllGranted();
    }



    public void requestPermissions(final Context context, final PermissionCallback callback, final String... permissions) {

        List<String> permissionList = new ArrayList<>();
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionManager.getInstance(context).isGranted(permissions[i])) {
                permissionList.add(permissions[i]);
            }
        }
        // With nothing left to ask for, including an empty argument list, onAllGranted fires at
        // once on the calling thread and no request is made.
        if (permissionList.size() == 0) {
            if (callback != null) {
                callback.onAllGranted();
            }
            return;
        }

        String In_str[] = new String[permissionList.size()];

        for (int i = 0; i < In_str.length; i++) {
            In_str[i] = permissionList.get(i);
        }

        PermissionManager.getInstance(context)
                .request(In_str)
                .subscribe(new Action1<Permission>() {
                    @Override
                    public void call(Permission permission) {
                        // Only denials reach the callback; granted results are dropped here.
                        if (permission != null) {
                            if (!permission.granted) {
                                if (callback != null) {
                                    callback.onPermissionResult(permission);
                                }
                            }
                        }
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        throwable.printStackTrace();
                    }
                }, new Action0() {
                    @Override
                    public void call() {

                        // On completion every originally named permission is checked again, not
                        // only those just requested. The loop stops at the first ungranted one, so
                        // reaching the last index means all are granted. For ["A","B"] with B
                        // denied, i=1 breaks and onAllGranted is not called.
                        for (int i = 0; i < permissions.length; i++) {
                            if (!PermissionManager.getInstance(context).isGranted(permissions[i])) {
                                break;
                            }

                            if (i == permissions.length - 1) {
                                if (callback != null) {
                                    callback.onAllGranted();
                                }
                            }
                        }
                    }
                });

    }

    public boolean hasPermissions(final Context context, final String...permissions){

        // Returns true for an empty list.
        for (int i = 0; i < permissions.length; i++) {
            if (!PermissionManager.getInstance(context).isGranted(permissions[i])) {
                return false;
            }
        }

        return true;
    }
}
